/*
 * Declares a Retrofit GET on the base URL root; the parsed questions reply arrives asynchronously
 * through the callback.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.feedbackquestions.FeedbackQuestionsResponse;

import retrofit.Callback;
import retrofit.http.GET;

public interface FeedbackQuestionsInterface {

    @GET("/")
    void getQuestions(Callback<FeedbackQuestionsResponse> response);
}
