/*
 * Declares a Retrofit GET for the language list, delivered untyped as Object.
 */
package com.valsalio.myhospital.api.apiInterfaces;

import retrofit.Callback;
import retrofit.http.GET;

public interface LanguageListInterface {

    @GET("/GetLangList/")
    void getLanguage(Callback<Object> response);
}
