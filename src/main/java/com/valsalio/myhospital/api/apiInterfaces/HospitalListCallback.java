/*
 * Callback contract through which a parsed hospital list reply is handed over.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.hospital.HospitalListResponse;

public interface HospitalListCallback {
    void handleHospitalList(HospitalListResponse response);
}
