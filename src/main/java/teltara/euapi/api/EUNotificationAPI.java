/*
 * Retrofit declarations for push and device-level settings, grouped by which id they take.
 * Register calls and the message load put a device id in the path. Service settings, inbox lists
 * and the new-message count are keyed by car id. Agreements need both ids. Guides and agreement
 * texts are looked up by name, and confirmations by record or message id. Every call returns the
 * raw ResponseBody through an Observable that sends nothing until subscribed, and each takes the
 * Authorization value as a caller-supplied string.
 */
package teltara.euapi.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Push registration, device settings, service settings and agreements, and the inbox.
 */
public interface EUNotificationAPI {

    /**
     * The only register call without a device id in the path; everything it sends is in the body.
     */
    @POST("api/v1/spa/notifications/register")
    Observable<ResponseBody> doPushRegister(@Header("Authorization") String token, @Body RequestBody requestBody);

    /**
     * Registers the device named in the path and sends no body.
     */
    @POST("api/v1/spa/notifications/{deviceId}/register")
    Observable<ResponseBody> doDeviceRegister(@Header("Authorization") String token, @Path("deviceId") String deviceId);

    /**
     * Register and unregister for cars differ only by the last path segment; which cars are meant
     * is in the body.
     */
    @POST("api/v1/spa/notifications/{deviceId}/vehicles/register")
    Observable<ResponseBody> doCarRegister(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Body RequestBody requestBody);

    @POST("api/v1/spa/notifications/{deviceId}/vehicles/unregister")
    Observable<ResponseBody> doCarUnregister(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Body RequestBody requestBody);

    /**
     * Needs both the device id and the message id, filled into the path in that order.
     */
    @GET("api/v1/spa/notifications/{deviceId}/messages/{msgId}")
    Observable<ResponseBody> doLoadMessage(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Path("msgId") String msgId);

    /**
     * Setting and reading service settings share one path keyed by car id, not device id.
     */
    @POST("api/v1/spa/vehicles/{carId}/setting/service")
    Observable<ResponseBody> dePostserviceSetting(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @GET("api/v1/spa/vehicles/{carId}/setting/service")
    Observable<ResponseBody> deGetserviceSetting(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Agreements are kept per device and car pair, so both path values are needed for PUT and GET
     * alike.
     */
    @PUT("api/v1/spa/devices/{deviceId}/vehicles/{carId}/agreements")
    Observable<ResponseBody> doPutserviceAgreement(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Path("carId") String carId, @Body RequestBody requestBody);

    @GET("api/v1/spa/devices/{deviceId}/vehicles/{carId}/agreements")
    Observable<ResponseBody> deGetserviceAgreement(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Path("carId") String carId);

    /**
     * Language is read and changed on the same device path; only the POST sends a body.
     */
    @GET("api/v1/spa/devices/{deviceId}/setting/language")
    Observable<ResponseBody> doLanguage(@Header("Authorization") String token, @Path("deviceId") String deviceId);

    @POST("api/v1/spa/devices/{deviceId}/setting/language")
    Observable<ResponseBody> doLanguageChange(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Body RequestBody requestBody);

    /**
     * Posts version data for the device named in the path; the version itself is in the body.
     */
    @POST("api/v1/spa/devices/{deviceId}/version")
    Observable<ResponseBody> doSetDeviceVersion(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Body RequestBody requestBody);

    /**
     * Push settings use one device path for write and read; only the POST carries a body.
     */
    @POST("api/v1/spa/devices/{deviceId}/setting/push")
    Observable<ResponseBody> doSetPushSettings(@Header("Authorization") String token, @Path("deviceId") String deviceId, @Body RequestBody requestBody);

    @GET("api/v1/spa/devices/{deviceId}/setting/push")
    Observable<ResponseBody> doGetPushSettings(@Header("Authorization") String token, @Path("deviceId") String deviceId);

    /**
     * guideName is inserted into the path as given, URL-encoded by Retrofit.
     */
    @GET("api/v1/spa/guides/{guideName}")
    Observable<ResponseBody> doGetGuide(@Header("Authorization") String token, @Path("guideName") String guideName);

    /**
     * version becomes a query parameter; Retrofit leaves it out when the value is null.
     */
    @GET("api/v1/spa/agreements/{agreementName}")
    Observable<ResponseBody> doGetAgreement(@Header("Authorization") String token, @Path("agreementName") String agreementName, @Query("version") String version);

    /**
     * Records and messages are confirmed on separate paths with their own ids, so a record id must
     * not be sent to the message path.
     */
    @POST("api/v1/spa/notifications/records/{id}/confirm")
    Observable<ResponseBody> doNotificationConfirm(@Header("Authorization") String token, @Path("id") String id, @Body RequestBody requestBody);

    @POST("api/v1/spa/notifications/messages/{messageId}/confirm")
    Observable<ResponseBody> doMessageConfirm(@Header("Authorization") String token, @Path("messageId") String messageId, @Body RequestBody requestBody);

    /**
     * The segment after notifications here is a car id, while the register calls put a device id
     * in the same position.
     */
    @GET("api/v1/spa/notifications/{carId}/records")
    Observable<ResponseBody> doPushOutBox(@Header("Authorization") String token, @Path("carId") String carId);

    @GET("api/v1/spa/notifications/{carId}/messages")
    Observable<ResponseBody> doPushMessageOutBox(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Returns only a count of new entries for the car, not the entries.
     */
    @GET("api/v1/spa/notifications/{carId}/count/new")
    Observable<ResponseBody> doPushOutBoxCount(@Header("Authorization") String token, @Path("carId") String carId);
}
