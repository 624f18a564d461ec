package com.valsalio.myhospital.callbacks;

import com.valsalio.myhospital.otpsend.OtpResponse;

/**
 * Receives the parsed reply of its api call on the main thread.
 */
public interface OtpCallback {

    void onResult(OtpResponse response);
}
