/*
 * Posts a mobile number to request a one-time code, with no path added to api_url here. The reply
 * reaches the OtpCallback on success; a failure only dismisses the loading dialog, logs and shows
 * the error toast.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.OTPInterface;
import com.valsalio.myhospital.callbacks.OtpCallback;
import com.valsalio.myhospital.otpsend.OtpResponse;

/**
 * Asks the server to send a one-time code to a mobile number.
 */
public class OtpApi {

    private final Context context;

    public OtpApi(Context context) {
        this.context = context;
    }

    public void requestOtp(String mobileNumber, final OtpCallback callback) {
        LoadingCallback.service(context, "", OTPInterface.class).postMobileNo(mobileNumber,
                new LoadingCallback<OtpResponse>(context) {
                    @Override
                    void onResult(OtpResponse response) {
                        callback.onResult(response);
                    }
                });
    }
}
