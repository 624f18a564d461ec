package com.valsalio.myhospital.callbacks;

import com.valsalio.myhospital.recentfeedback.RecentFeedbackResponse;

/**
 * Receives the parsed reply of its api call on the main thread.
 */
public interface PatientVisitSummaryCallback {

    void onResult(RecentFeedbackResponse response);
}
