/*
 * Uses the same /GetVisits/<mobile>/<type> endpoint as PatientVisitListApi but parses the reply as
 * a RecentFeedbackResponse. The type the caller passes decides which visits come back, and this
 * class decides only the reply's shape. Success goes to the callback; failure shows
 * LoadingCallback's toast instead.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.RecentFeedbackInterface;
import com.valsalio.myhospital.callbacks.PatientVisitSummaryCallback;
import com.valsalio.myhospital.recentfeedback.RecentFeedbackResponse;

/**
 * Fetches a mobile number's visits of one type (2: feedback given) with their top answer.
 */
public class PatientVisitSummaryApi {

    public PatientVisitSummaryApi(Context context) {
    }

    public static void fetchPatientVisitSummary(Context context, long mobileNumber, int type, final PatientVisitSummaryCallback callback) {
        LoadingCallback.service(context, "/GetVisits/" + mobileNumber + "/" + type, RecentFeedbackInterface.class).getRecentFeedbackList(
                new LoadingCallback<RecentFeedbackResponse>(context) {
                    @Override
                    void onResult(RecentFeedbackResponse response) {
                        callback.onResult(response);
                    }
                });
    }
}
