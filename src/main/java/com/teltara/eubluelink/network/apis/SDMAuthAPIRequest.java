/*
 * Retrofit interface for sign-in and account-setup calls. Every method POSTs a RequestBody that
 * the caller builds and returns the raw ResponseBody, so building the request and parsing the
 * reply both happen in calling code. All paths except one resolve against the Retrofit base URL.
 */
package com.teltara.eubluelink.network.apis;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SDMAuthAPIRequest {

    @POST("push/autologin.do")
    Observable<ResponseBody> doAutoLogin(@Body RequestBody requestBody);

    @POST("push/auth.do")
    Observable<ResponseBody> doAuth(@Body RequestBody requestBody);

    /**
     * An absolute URL here overrides the base URL, so the version check goes to its own host
     * whatever base this interface is built with.
     */
    @POST("https://updates.example/UpdateServer/checkVersion.do")
    Observable<ResponseBody> doCheckVersion(@Body RequestBody requestBody);

    @POST("push/license.do")
    Observable<ResponseBody> doLicense(@Body RequestBody requestBody);

    @POST("push/login.do")
    Observable<ResponseBody> doLogin(@Body RequestBody requestBody);

    @POST("push/logout.do")
    Observable<ResponseBody> doLogout(@Body RequestBody requestBody);

    @POST("push/passwordRegistration.do")
    Observable<ResponseBody> doRegistration(@Body RequestBody requestBody);

    @POST("push/passwordRegistrationConfirm.do")
    Observable<ResponseBody> doRegistrationConfirm(@Body RequestBody requestBody);

    @POST("push/smsAuth.do")
    Observable<ResponseBody> doSMSAuth(@Body RequestBody requestBody);

    @POST("push/smsNo.do")
    Observable<ResponseBody> doSMSNo(@Body RequestBody requestBody);

    @POST("push/validation.do")
    Observable<ResponseBody> doValidation(@Body RequestBody requestBody);
}
