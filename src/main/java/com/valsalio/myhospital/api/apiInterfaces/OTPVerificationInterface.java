/*
 * Declares a form-encoded Retrofit POST to /CheckOtp that sends the number and code as fields. The
 * number is a long and the code an int, so leading zeros are not kept.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import com.valsalio.myhospital.otpverify.OtpVerifyResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OTPVerificationInterface {

    @FormUrlEncoded
    @POST("/CheckOtp")
    void verifyOtpNo(@Field("mobile_number")long mobileNumber, @Field("otp") int otp, Callback<OtpVerifyResponse> responses);
}
