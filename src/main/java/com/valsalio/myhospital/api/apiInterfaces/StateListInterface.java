/*
 * Declares the state list request, a GET of /GetStateList/ added to the service's endpoint.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.model.response.ListResponse;

import retrofit.Callback;
import retrofit.http.GET;

public interface StateListInterface {

    @GET("/GetStateList/")
    void getStateList(Callback<ListResponse> response);
}
