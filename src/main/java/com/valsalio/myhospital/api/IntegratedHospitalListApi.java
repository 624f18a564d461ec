/*
 * Fetches the integrated hospitals of the given state id, which is placed in the endpoint itself
 * as /GetIntegratedHospitals/<stateId>. HospitalListInterface then asks for that endpoint's root,
 * and the parsed list goes to handleHospitalList only after a successful reply.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.HospitalListCallback;
import com.valsalio.myhospital.api.apiInterfaces.HospitalListInterface;
import com.valsalio.myhospital.hospital.HospitalListResponse;

/**
 * Fetches the integrated hospitals of one state.
 */
public class IntegratedHospitalListApi {

    public static void fetchIntegratedHospitals(Context context, int stateId, final HospitalListCallback callback) {
        LoadingCallback.service(context, "/GetIntegratedHospitals/" + stateId, HospitalListInterface.class).getHospitalList(
                new LoadingCallback<HospitalListResponse>(context) {
                    @Override
                    void onResult(HospitalListResponse response) {
                        callback.handleHospitalList(response);
                    }
                });
    }
}
