/*
 * Retrofit declarations for remote vehicle commands. Each command is a POST under the car's path,
 * with its details in the JSON body, and returns the raw ResponseBody through an Observable that
 * sends nothing until subscribed. doControlToken is the only call here without a car id. The other
 * calls use the value it supplies as their Authorization header, so it has to complete before any
 * command in this interface is sent.
 */
package teltara.euapi.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Control token and remote commands. Every command after the token takes the control token as
 * its Authorization value.
 */
public interface EUControlAPI {

    /**
     * The Authorization value here is one the caller already holds, since the control token does
     * not exist yet when this call is made.
     */
    @POST("api/v1/user/controltoken")
    Observable<ResponseBody> doControlToken(@Header("Authorization") String token, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carId}/control/window")
    Observable<ResponseBody> doWindow(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * Sits under control/charge, separate from the charge/target paths used for the target charge
     * level below.
     */
    @POST("api/v1/spa/vehicles/{carId}/control/charge")
    Observable<ResponseBody> doRemoteCharge(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carId}/control/temperature")
    Observable<ResponseBody> doRemoteClimate(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carId}/control/door")
    Observable<ResponseBody> doDoor(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carId}/control/engine")
    Observable<ResponseBody> doEngine(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * Follows the same shape as the other commands: token header, car id in the path, JSON body.
     */
    @POST("api/v1/spa/vehicles/{carId}/control/prewakeup")
    Observable<ResponseBody> doPrewakeup(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carId}/control/horn")
    Observable<ResponseBody> doHorn(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carId}/control/light")
    Observable<ResponseBody> doLights(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * Setting and reading the target share one path; only the POST carries a body.
     */
    @POST("api/v1/spa/vehicles/{carId}/charge/target")
    Observable<ResponseBody> doSetSOC(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * A GET with no body, so the car id and the token are all the request carries.
     */
    @GET("api/v1/spa/vehicles/{carId}/charge/target")
    Observable<ResponseBody> doGetSOC(@Header("Authorization") String token, @Path("carId") String carId);
}
