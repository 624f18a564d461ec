/*
 * Gson model of the list reply: a numeric status and a list of RecordItem entries.
 */
package com.valsalio.myhospital.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of List Api
 */

public class ListResponse {

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("data")
    private List<RecordItem> data = null;

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns null, not an empty list, when the reply had no data field.
     */
    public List<RecordItem> getData() {
        return data ;
    }
}
