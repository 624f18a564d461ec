/*
 * Holds one hospital entry from the hospital list reply; Gson fills the name and district from the
 * hospital_name and district_name keys.
 */
package com.valsalio.myhospital.hospital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hospital {
    @Expose
    @SerializedName("hospital_name")
    private String hospitalName;
    @Expose
    @SerializedName("district_name")
    private String  districtName;

    public String getHospitalName() {
        return hospitalName;
    }



    public String getDistrictName() {
        return districtName;
    }


}
