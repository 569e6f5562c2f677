/*
 * Retrofit declarations for the account side of the service. Each returns an RxJava Observable of
 * the raw ResponseBody, so callers parse the JSON themselves, and no request is sent until the
 * Observable is subscribed. Every call except doToken takes the Authorization header value as a
 * caller-supplied string, passed through unchanged. Per-car calls put the car id in the path, so
 * they need an id of the kind the car list returns.
 */
package teltara.euapi.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Tokens, user profile, the user's cars and the account-level checks (terms, store version).
 */
public interface EUAccountAPI {

    /**
     * One endpoint for the code, GA code and refresh grants; the body tells them apart.
     */
    @POST("api/v1/user/oauth2/token")
    Observable<ResponseBody> doToken(@Body RequestBody requestBody);

    /**
     * GET and PUT share the profile path; only the PUT carries a body.
     */
    @GET("api/v1/user/profile")
    Observable<ResponseBody> doGetUserProfile(@Header("Authorization") String token);

    @PUT("api/v1/user/profile")
    Observable<ResponseBody> doPutUpdateProfile(@Header("Authorization") String token, @Body RequestBody requestBody);

    @GET("api/v1/user/terms")
    Observable<ResponseBody> doLoadTerms(@Header("Authorization") String token);

    @GET("api/v1/user/privacy")
    Observable<ResponseBody> doLoadPrivacy(@Header("Authorization") String token);

    @GET("api/v1/user/notices")
    Observable<ResponseBody> doLoadNotices(@Header("Authorization") String token);

    /**
     * Retrofit appends the three values as lang, carId and termsNo query parameters, and leaves
     * out any parameter whose value is null.
     */
    @GET("api/v1/user/terms/check")
    Observable<ResponseBody> doCheckAgreeTerms(@Header("Authorization") String token, @Query("lang") String lang, @Query("carId") String carId, @Query("termsNo") String termsNo);

    /**
     * A POST even though it is a check, because the version data travels in the body rather than
     * the query.
     */
    @POST("api/v1/spa/app/version")
    Observable<ResponseBody> doCheckStoreVersion(@Header("Authorization") String token, @Body RequestBody requestBody);

    @GET("api/v1/spa/vehicles")
    Observable<ResponseBody> doGetCarList(@Header("Authorization") String token);

    /**
     * Sits under the same vehicles path as update and delete but adds a profile segment, so it
     * reads a different resource.
     */
    @GET("api/v1/spa/vehicles/{carId}/profile")
    Observable<ResponseBody> doGetVehicleProfile(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Update and delete share one path and differ only by HTTP method; only the update sends a
     * body.
     */
    @PUT("api/v1/spa/vehicles/{carId}")
    Observable<ResponseBody> doUpdateVehicle(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @DELETE("api/v1/spa/vehicles/{carId}")
    Observable<ResponseBody> doDeleteVehicle(@Header("Authorization") String token, @Path("carId") String carId);
}
