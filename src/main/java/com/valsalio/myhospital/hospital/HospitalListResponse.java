/*
 * Wraps the hospital list reply: a status code plus the hospitals under the data key. The list
 * stays null when the reply lacks that key.
 */
package com.valsalio.myhospital.hospital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HospitalListResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private List<Hospital> data = null;


    public Integer getStatus() {
        return status;
    }


    public List<Hospital> getData() {
        return data;
    }



}
