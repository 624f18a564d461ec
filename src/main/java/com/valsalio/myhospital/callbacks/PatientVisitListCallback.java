package com.valsalio.myhospital.callbacks;

import com.valsalio.myhospital.patientlist.PatientList;

/**
 * Receives the parsed reply of its api call on the main thread.
 */
public interface PatientVisitListCallback {

    void onResult(PatientList response);
}
