/*
 * Fetches the feedback question set for one language index and passes the parsed reply to the
 * caller's callback. The index is written into the endpoint, and LoadingCallback shows the loading
 * dialog while the request runs and shows its error toast on failure without calling the callback.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.FeedbackQuestionsInterface;
import com.valsalio.myhospital.callbacks.FeedbackQuestionsCallback;
import com.valsalio.myhospital.feedbackquestions.FeedbackQuestionsResponse;

/**
 * Fetches the feedback questions and choices in a language (the stored spinner position).
 */
public class FeedbackQuestionsApi {

    public FeedbackQuestionsApi(Context context) {
    }

    public static void fetchFeedbackQuestions(Context context, int language, final FeedbackQuestionsCallback callback) {
        // Example: language 2 gives the endpoint api_url + "/GetQuestions/2", and the interface
        // method's own path is added after it.
        LoadingCallback.service(context, "/GetQuestions/" + language, FeedbackQuestionsInterface.class).getQuestions(
                new LoadingCallback<FeedbackQuestionsResponse>(context) {
                    @Override
                    void onResult(FeedbackQuestionsResponse response) {
                        callback.onResult(response);
                    }
                });
    }
}
