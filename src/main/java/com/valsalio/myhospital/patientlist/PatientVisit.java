/*
 * Describes one patient visit from the patient list reply. Gson fills the patient, visit, hospital
 * and location fields from the JSON keys shown. It is a Parcelable, so a visit can be passed
 * between Android components. The Parcel constructor and writeToParcel handle all ten string
 * fields in one fixed order, and both must keep that order.
 */
package com.valsalio.myhospital.patientlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientVisit implements Parcelable {

    @Expose
    @SerializedName("patientName")
    private String patientName;
    @Expose
    @SerializedName("visitDate")
    private String visitDate;
    @Expose
    @SerializedName("visitTime")
    private String visitTime;
    @Expose
    @SerializedName("visitID")
    private String visitId;
    @Expose
    @SerializedName("patientTypeID")
    private String patientTypeId;
    @Expose
    @SerializedName("template")
    private String template;
    @Expose
    @SerializedName("hosp_name")
    private String hospitalName;
    @Expose
    @SerializedName("hosp_id")
    private String hospitalId;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("district")
    private String district;

    protected PatientVisit(Parcel in) {
        patientName = in.readString();
        visitDate = in.readString();
        visitTime = in.readString();
        visitId = in.readString();
        patientTypeId = in.readString();
        template = in.readString();
        hospitalName = in.readString();
        hospitalId = in.readString();
        state = in.readString();
        district = in.readString();
    }

    /**
     * CREATOR lets Android rebuild a visit, or an array of visits, from a Parcel.
     */
    public static final Creator<PatientVisit> CREATOR = new Creator<PatientVisit>() {
        @Override
        public PatientVisit createFromParcel(Parcel in) {
            return new PatientVisit(in);
        }

        @Override
        public PatientVisit[] newArray(int size) {
            return new PatientVisit[size];
        }
    };

    public String getPatientName() {
        return patientName;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getVisitTime() {
        return visitTime;
    }

    /**
     * String.valueOf turns a null visitId into the four-letter text "null" rather than returning
     * null, so callers always get a non-null String. The same holds for the template, patient type
     * and hospital id getters.
     */
    public String getVisitId() {
        return String.valueOf(visitId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTemplate() {
        return String.valueOf(template);
    }

    public String getPatientTypeId() {
        return String.valueOf(patientTypeId);
    }

    public String getHospitalName() {
        return hospitalName;
    }
    public String getHospitalId() {
        return String.valueOf(hospitalId);
    }

    /**
     * writeString accepts null, so absent fields come back as null. Adding a field means appending
     * it at the same position here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patientName);
        dest.writeString(visitDate);
        dest.writeString(visitTime);
        dest.writeString(visitId);
        dest.writeString(patientTypeId);
        dest.writeString(template);
        dest.writeString(hospitalName);
        dest.writeString(hospitalId);
        dest.writeString(state);
        dest.writeString(district);
    }
}
