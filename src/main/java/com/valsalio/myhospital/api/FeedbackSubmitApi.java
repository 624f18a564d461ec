/*
 * Sends one visit's answers to the server. The three ids are read out of the map and turned into
 * text, source, step and language pass as they are, and the answers JSON goes as its compact
 * string form. Only a successful reply reaches the caller's callback.
 */
package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.api.apiInterfaces.FeedbackSubmitInterface;
import com.valsalio.myhospital.callbacks.FeedbackSubmitCallback;
import com.valsalio.myhospital.model.status.StatusResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a visit's feedback: ids holds "ninID", "visitID" and "mobile", and the answers go as the
 * JSON text of response.
 */
public class FeedbackSubmitApi {

    private final Context context;

    public FeedbackSubmitApi(Context context) {
        this.context = context;
    }

    public void submitFeedback(HashMap<String, Long> ids, int source, int step, int language,
                               JSONObject response, final FeedbackSubmitCallback callback) {
        // A missing key gives null, which String.valueOf turns into the text "null". Example: a
        // JSONObject holding {"response":{"1":"[1]"}} is sent as that exact string.
        LoadingCallback.service(context, "", FeedbackSubmitInterface.class).postFeedbacks(
                String.valueOf(ids.get("ninID")), String.valueOf(ids.get("visitID")),
                String.valueOf(ids.get("mobile")), source, step, language, response.toString(),
                new LoadingCallback<StatusResponse>(context) {
                    @Override
                    void onResult(StatusResponse status) {
                        callback.onResult(status);
                    }
                });
    }
}
