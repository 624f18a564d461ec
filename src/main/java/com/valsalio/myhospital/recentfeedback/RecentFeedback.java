/*
 * Holds one recent feedback entry: patient name, visit date, patient type, hospital name and
 * feedback text. Gson reads each value from its JSON key, and getters expose them read-only.
 */
package com.valsalio.myhospital.recentfeedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentFeedback {
    @Expose
    @SerializedName("patientName")
    private String patientName;
    @Expose
    @SerializedName("visitDate")
    private String visitDate;
    @Expose
    @SerializedName("patientTypeID")
    private String patientTypeId;
    @Expose
    @SerializedName("hosp_name")
    private String hospitalName;
    /**
     * The feedback text arrives as a single string under the feedback key.
     */
    @Expose
    @SerializedName("feedback")
    private String feedback;


    public String getPatientName() {
        return patientName;
    }


    public String getVisitDate() {
        return visitDate;
    }


    public String getPatientTypeId() {
        return patientTypeId;
    }

    public String getHospitalName() {
        return hospitalName;
    }


    public String getFeedback() {
        return feedback;
    }


}
