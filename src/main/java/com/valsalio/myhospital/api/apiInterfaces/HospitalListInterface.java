package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.hospital.HospitalListResponse;

import retrofit.Callback;
import retrofit.http.GET;

public interface HospitalListInterface {

    /**
     * Requests the endpoint root, which already names the state.
     */
    @GET("/")
    void getHospitalList(Callback<HospitalListResponse> response);
}
