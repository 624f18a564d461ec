package com.valsalio.myhospital.patientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the visit list call. getVisitList and getPatients return the same list.
 */
public class PatientList {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("hosp_list")
    private List<PatientVisit> visitList = null;

    public Integer getStatus() {
        return status;
    }

    public List<PatientVisit> getVisitList() {
        return visitList;
    }

    public List<PatientVisit> getPatients() {
        return visitList;
    }
}
