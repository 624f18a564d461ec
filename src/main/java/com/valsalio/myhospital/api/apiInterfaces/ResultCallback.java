/*
 * Callback contract that receives a parsed list response once it is available.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.model.response.ListResponse;

public interface ResultCallback {

    void handleResult(ListResponse listResponse);
}
