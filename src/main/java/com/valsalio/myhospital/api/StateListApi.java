/*
 * Requests the state list at api_url followed by StateListInterface's /GetStateList/ path, since
 * no endpoint path is added here, and gives the parsed ListResponse to handleResult. A failure
 * leaves the callback uncalled.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.ResultCallback;
import com.valsalio.myhospital.api.apiInterfaces.StateListInterface;
import com.valsalio.myhospital.model.response.ListResponse;

/**
 * Fetches the states that have integrated hospitals.
 */
public class StateListApi {

    public static void fetchStateList(Context context, final ResultCallback callback) {
        LoadingCallback.service(context, "", StateListInterface.class).getStateList(
                new LoadingCallback<ListResponse>(context) {
                    @Override
                    void onResult(ListResponse response) {
                        callback.handleResult(response);
                    }
                });
    }
}
