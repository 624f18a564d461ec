/*
 * Gson model of the synchronization reply, holding only its numeric status, which
 * SplashScreen.onResult compares with 1.
 */
package com.valsalio.myhospital.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response for Synchronization API
 */

public class StatusResponse {

    @Expose
    @SerializedName("status")
    private Integer status;


    public Integer getStatus() {
        return status;
    }
}
