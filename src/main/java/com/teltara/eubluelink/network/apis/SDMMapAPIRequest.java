package com.teltara.eubluelink.network.apis;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SDMMapAPIRequest {

    @POST("push/carfindoption.do")
    Observable<ResponseBody> doCarFindOption(@Body RequestBody requestBody);

    /**
     * token goes as-is into the Authorization header and carid into the path, so carid "abc" gives
     * api/v1/spa/vehicles/abc/location/park with pin in the query string.
     */
    @GET("api/v1/spa/vehicles/{carid}/location/park")
    Observable<ResponseBody> doCarFinderRequest(@Header("Authorization") String token, @Path("carid") String carid, @Query("pin") String pin);

    @POST("push/currentroute.do")
    Observable<ResponseBody> doCurrentRoute(@Body RequestBody requestBody);

    @POST("push/evchargestationtot.do")
    Observable<ResponseBody> doEVChargeStation(@Body RequestBody requestBody);

    @POST("push/futureroute.do")
    Observable<ResponseBody> doFutureRoute(@Body RequestBody requestBody);

    @POST("push/poi.do")
    Observable<ResponseBody> doPOI(@Body RequestBody requestBody);

    @POST("push/poi2.do")
    Observable<ResponseBody> doPOI2(@Body RequestBody requestBody);

    @POST("push/poi3.do")
    Observable<ResponseBody> doPOI3(@Body RequestBody requestBody);
}
