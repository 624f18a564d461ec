/*
 * Declares a Retrofit GET on the base URL root that delivers the patient list asynchronously
 * through the callback.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.patientlist.PatientList;

import retrofit.Callback;
import retrofit.http.GET;

public interface PatientListInterface {

    @GET("/")
    void getPatientList(Callback<PatientList> patientListResponseCallback);
}
