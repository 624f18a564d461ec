package com.valsalio.myhospital.callbacks;

import com.valsalio.myhospital.model.status.StatusResponse;

/**
 * Receives the parsed reply of its api call on the main thread.
 */
public interface FeedbackSubmitCallback {

    void onResult(StatusResponse response);
}
