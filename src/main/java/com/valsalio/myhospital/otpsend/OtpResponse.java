/*
 * Holds the reply to the OTP send request, mapping the status and otp keys through Gson. It can be
 * passed between Android components as a Parcelable.
 */
package com.valsalio.myhospital.otpsend;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResponse implements Parcelable {


    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("otp")
    private String otp;

    // Only the OTP is carried through the parcel; the status is not restored.
    protected OtpResponse(Parcel in) {
        otp = in.readString();
    }

    public static final Creator<OtpResponse> CREATOR = new Creator<OtpResponse>() {
        // CREATOR lets Android rebuild a reply, or an array of them, from a Parcel, using the
        // OTP-only constructor.
        @Override
        public OtpResponse createFromParcel(Parcel in) {
            return new OtpResponse(in);
        }

        @Override
        public OtpResponse[] newArray(int size) {
            return new OtpResponse[size];
        }
    };

    public Integer getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the OTP, matching the constructor that reads it back. As a result, getStatus
        // returns null on a copy rebuilt from a Parcel.
        dest.writeString(otp);
    }
}
