/*
 * Holds the OTP check reply, of which Gson reads only the status key.
 */
package com.valsalio.myhospital.otpverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpVerifyResponse {

    @Expose
    @SerializedName("status")
    private Integer status;

    public Integer getStatus() {
        return status;
    }

}
