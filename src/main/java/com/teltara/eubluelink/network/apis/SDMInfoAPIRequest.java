package com.teltara.eubluelink.network.apis;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every endpoint takes a prebuilt RequestBody and returns the raw ResponseBody, so encoding and
 * parsing belong to the caller. Paths resolve against the base URL.
 */
public interface SDMInfoAPIRequest {

    @POST("push/accountInfo.do")
    Observable<ResponseBody> doAccountInfo(@Body RequestBody requestBody);

    @POST("push/billingPymInfo.do")
    Observable<ResponseBody> doBillPaymentInfo(@Body RequestBody requestBody);

    @POST("push/inspectionReport.do")
    Observable<ResponseBody> doInspectionUrl(@Body RequestBody requestBody);

    @POST("push/passwordChange.do")
    Observable<ResponseBody> doPasswordChange(@Body RequestBody requestBody);

    @POST("push/remotelist.do")
    Observable<ResponseBody> doRemoteHistory(@Body RequestBody requestBody);

    @POST("push/tripInfo.do")
    Observable<ResponseBody> doTripInfo(@Body RequestBody requestBody);
}
