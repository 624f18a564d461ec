/*
 * Posts a mobile number, as a long, and a typed code, as an int, for checking on the server, and
 * passes the parsed OtpVerifyResponse to the callback. The request shares LoadingCallback's
 * loading dialog and failure toast, and the callback is not called on failure.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.OTPVerificationInterface;
import com.valsalio.myhospital.callbacks.OtpVerificationCallback;
import com.valsalio.myhospital.otpverify.OtpVerifyResponse;

/**
 * Checks a typed one-time code against the last one sent to the number.
 */
public class OtpVerificationApi {

    private final Context context;

    public OtpVerificationApi(Context context) {
        this.context = context;
    }

    public void verifyOtp(long mobileNumber, int otp, final OtpVerificationCallback callback) {
        LoadingCallback.service(context, "", OTPVerificationInterface.class).verifyOtpNo(mobileNumber, otp,
                new LoadingCallback<OtpVerifyResponse>(context) {
                    @Override
                    void onResult(OtpVerifyResponse response) {
                        callback.onResult(response);
                    }
                });
    }
}
