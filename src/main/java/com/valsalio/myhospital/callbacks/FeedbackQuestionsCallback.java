package com.valsalio.myhospital.callbacks;

import com.valsalio.myhospital.feedbackquestions.FeedbackQuestionsResponse;

/**
 * Receives the parsed reply of its api call on the main thread.
 */
public interface FeedbackQuestionsCallback {

    void onResult(FeedbackQuestionsResponse response);
}
