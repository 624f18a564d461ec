/*
 * Declares a form-encoded Retrofit POST to /StoreFeedback that sends one feedback step for a
 * visit. Each annotated parameter becomes a form field, and the status reply arrives
 * asynchronously through the callback.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.model.status.StatusResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface FeedbackSubmitInterface {
    @FormUrlEncoded
    @POST("/StoreFeedback")
    void postFeedbacks(@Field("ninID") String ninID,@Field("visitID") String visitID,@Field("mobile") String mobile,@Field("source") int source,@Field("step") int step,@Field("language") int language,@Field("response") String response,Callback<StatusResponse>responses);
}
