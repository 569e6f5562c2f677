/*
 * Retrofit declarations for the user's calendar services, each returning a raw ResponseBody
 * Observable. Calls that read or set the linked calendar list, send OAuth data or read terms also
 * send an application id in its own header. The driver index call does not, and neither does
 * setting the terms.
 */
package teltara.euapi.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Calendar services of the user: driver index, linked calendar accounts and their terms. The
 * application id goes in its own header.
 */
public interface SPACalendarAPI {

    /**
     * Needs both a user id and a car id in the path; no application id header is sent.
     */
    @GET("api/v1/spa/calendar/users/{userId}/vehicles/{carId}/driver")
    Observable<ResponseBody> doGetDriverInfo(@Header("Authorization") String token, @Path("userId") String userId, @Path("carId") String carId);

    /**
     * oAuthSpace is inserted into the path as given; the OAuth data itself is in the body.
     */
    @POST("api/v1/spa/calendar/oauth/{oAuthSpace}")
    Observable<ResponseBody> doSendOAuthInfo(@Header("Authorization") String token, @Header("ccsp-application-id") String appId, @Path("oAuthSpace") String oAuthSpace, @Body RequestBody requestBody);

    /**
     * The list is set and read on one path; only the POST carries a body.
     */
    @POST("api/v1/spa/calendar/services")
    Observable<ResponseBody> doSetCalendarList(@Header("Authorization") String token, @Header("ccsp-application-id") String appId, @Body RequestBody requestBody);

    @GET("api/v1/spa/calendar/services")
    Observable<ResponseBody> doGetCalendarList(@Header("Authorization") String token, @Header("ccsp-application-id") String appId);

    /**
     * country becomes a query parameter, and Retrofit leaves it out when the value is null; unlike
     * the GET, no application id header is sent here.
     */
    @POST("api/v1/spa/calendar/terms")
    Observable<ResponseBody> doSetTerms(@Header("Authorization") String token, @Query("country") String countryCode, @Body RequestBody requestBody);

    @GET("api/v1/spa/calendar/terms")
    Observable<ResponseBody> doGetTerms(@Header("Authorization") String token, @Query("country") String countryCode, @Header("ccsp-application-id") String appId);
}
