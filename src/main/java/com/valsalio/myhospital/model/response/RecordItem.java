/*
 * Gson model of one list entry, mapping JSON "id" and "name" onto recordId and recordName.
 */
package com.valsalio.myhospital.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Single entry of the List Api response
 */

public class RecordItem {

    @Expose
    @SerializedName("id")
    private Integer recordId;

    @Expose
    @SerializedName("name")
    private String recordName;

    /**
     * Boxed, so null when the entry had no id.
     */
    public Integer getRecordId() {
        return recordId;
    }

    public String getRecordName() {
        return recordName;
    }
}
