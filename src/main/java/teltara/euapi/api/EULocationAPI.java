/*
 * Retrofit declarations for a car's parking location and for points sent to the car, each
 * returning a raw ResponseBody Observable.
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
 * Parking location of one car and points sent to its navigation.
 */
public interface EULocationAPI {

    /**
     * The two parking GETs differ only by the trailing latest segment.
     */
    @GET("api/v1/spa/vehicles/{carId}/location/park/latest")
    Observable<ResponseBody> doCarFinderLatestRequest(@Header("Authorization") String token, @Path("carId") String carId);

    @GET("api/v1/spa/vehicles/{carId}/location/park")
    Observable<ResponseBody> doCarFinderRequest(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * The only call here that carries a body.
     */
    @POST("api/v1/spa/vehicles/{carId}/location/send2car")
    Observable<ResponseBody> doSend2CarRequest(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);
}
