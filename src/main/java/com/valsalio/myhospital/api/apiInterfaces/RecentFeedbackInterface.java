/*
 * Declares a Retrofit GET on the base URL root; the recent feedback list arrives asynchronously
 * through the callback.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.recentfeedback.RecentFeedbackResponse;

import retrofit.Callback;
import retrofit.http.GET;

public interface RecentFeedbackInterface {

    @GET("/")
    void getRecentFeedbackList(Callback<RecentFeedbackResponse>recentFeedbackListResponseCallback);

}
