/*
 * Declares a form-encoded Retrofit POST that sends the mobile number as the mobile_number field;
 * the OTP reply arrives asynchronously through the callback.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.otpsend.OtpResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OTPInterface {

    @FormUrlEncoded
    @POST("/StoreMobileOtp")
    void postMobileNo(@Field("mobile_number")String mobileNumber, Callback<OtpResponse> responses);
}
