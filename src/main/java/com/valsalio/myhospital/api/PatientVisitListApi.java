/*
 * Fetches the visits of a mobile number filtered by a type code, with both values placed in the
 * endpoint as /GetVisits/<mobile>/<type>. The parsed PatientList reaches the callback only on
 * success.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.PatientListInterface;
import com.valsalio.myhospital.callbacks.PatientVisitListCallback;
import com.valsalio.myhospital.patientlist.PatientList;

/**
 * Fetches a mobile number's visits of one type (1: waiting for feedback).
 */
public class PatientVisitListApi {

    public PatientVisitListApi(Context context) {
    }

    /**
     * Example: mobile 12345 and type 1 give the endpoint api_url + "/GetVisits/12345/1".
     */
    public static void fetchPatientVisitList(Context context, long mobileNumber, int type, final PatientVisitListCallback callback) {
        LoadingCallback.service(context, "/GetVisits/" + mobileNumber + "/" + type, PatientListInterface.class).getPatientList(
                new LoadingCallback<PatientList>(context) {
                    @Override
                    void onResult(PatientList response) {
                        callback.onResult(response);
                    }
                });
    }
}
