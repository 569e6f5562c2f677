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

public interface SDMRemoteAPIRequest {

    /**
     * This is the only GET in the api/v1/spa family, and it sends pin in the query, while the
     * control calls POST a body instead.
     */
    @GET("api/v1/spa/vehicles/{carid}/status")
    Observable<ResponseBody> doGetVehicleStatus(@Header("Authorization") String token, @Path("carid") String carId, @Query("pin") String pin);

    @POST("push/carstatus.do")
    Observable<ResponseBody> doCarStatus(@Body RequestBody requestBody);

    @POST("push/session.do")
    Observable<ResponseBody> doSession(@Body RequestBody requestBody);

    /**
     * The control calls share one shape: an Authorization header, a carid path segment and a body
     * whose contents the caller decides. Door, engine, horn, light, charge and temperature differ
     * only in the last path segment.
     */
    @POST("api/v1/spa/vehicles/{carid}/control/door")
    Observable<ResponseBody> doDoor(@Header("Authorization") String token, @Path("carid") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carid}/control/engine")
    Observable<ResponseBody> doEngine(@Header("Authorization") String token, @Path("carid") String carId, @Body RequestBody requestBody);

    @POST("push/pollevstatuscharge.do")
    Observable<ResponseBody> doPollPhev1StatusCharge(@Body RequestBody requestBody);

    /**
     * Unlike the surrounding methods, this path has no push/ prefix, so it resolves directly under
     * the base URL.
     */
    @POST("pollevsetcharge.do")
    Observable<ResponseBody> doPollPhev1SetCharge(@Body RequestBody requestBody);

    @POST("push/ev2statuscharge.do")
    Observable<ResponseBody> doEv2StatusCharge(@Body RequestBody requestBody);

    @POST("push/ev2setcharge.do")
    Observable<ResponseBody> doEv2SetCharge(@Body RequestBody requestBody);

    @POST("push/evsetclimate.do")
    Observable<ResponseBody> doEvSetCliamte(@Body RequestBody requestBody);

    @POST("push/evstatuscharge.do")
    Observable<ResponseBody> doPhev1StatusCharge(@Body RequestBody requestBody);

    @POST("push/evsetcharge.do")
    Observable<ResponseBody> doPhev1SetCharge(@Body RequestBody requestBody);

    @POST("push/pollev2statuscharge.do")
    Observable<ResponseBody> doPollEv2StatusCharge(@Body RequestBody requestBody);

    @POST("push/pollev2setcharge.do")
    Observable<ResponseBody> doPollEv2SetCharge(@Body RequestBody requestBody);

    @POST("push/pollevsetclimate.do")
    Observable<ResponseBody> doPollEvSetClimate(@Body RequestBody requestBody);

    @POST("push/recentcarstatus.do")
    Observable<ResponseBody> doRecentCarStatus(@Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carid}/control/horn")
    Observable<ResponseBody> doHorn(@Header("Authorization") String token, @Path("carid") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carid}/control/light")
    Observable<ResponseBody> doLights(@Header("Authorization") String token, @Path("carid") String carId, @Body RequestBody requestBody);

    @POST("push/ev4setsoc.do")
    Observable<ResponseBody> doEv4SetSoc(@Body RequestBody requestBody);

    @POST("push/ev4statussoc.do")
    Observable<ResponseBody> doEv4StatusSoc(@Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carid}/control/charge")
    Observable<ResponseBody> doRemoteCharge(@Header("Authorization") String token, @Path("carid") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carid}/control/temperature")
    Observable<ResponseBody> doRemoteClimate(@Header("Authorization") String token, @Path("carid") String carId, @Body RequestBody requestBody);

    @POST("push/ev4drivinghis.do")
    Observable<ResponseBody> doEv4DrivingHistory(@Body RequestBody requestBody);
}
