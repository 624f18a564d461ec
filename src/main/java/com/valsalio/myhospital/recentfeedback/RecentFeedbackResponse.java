/*
 * Wraps the recent feedback reply: a status code plus entries read from the hosp_list key. The
 * list stays null when the reply lacks that key.
 */
package com.valsalio.myhospital.recentfeedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentFeedbackResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("hosp_list")
    private List<RecentFeedback> feedbackList = null;

    public Integer getStatus() {
        return status;
    }

    public List<RecentFeedback> getFeedbackList() {
        return feedbackList;
    }

}
