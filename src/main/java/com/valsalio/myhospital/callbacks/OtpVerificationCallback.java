package com.valsalio.myhospital.callbacks;

import com.valsalio.myhospital.otpverify.OtpVerifyResponse;

/**
 * Receives the parsed reply of its api call on the main thread.
 */
public interface OtpVerificationCallback {

    void onResult(OtpVerifyResponse response);
}
