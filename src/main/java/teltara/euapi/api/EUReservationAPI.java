/*
 * Two Retrofit calls on one charge-schedule path under the car: the POST sends a schedule in its
 * body and the GET reads it back, both returning raw ResponseBody Observables.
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
 * Charge schedule of one car, sent and read with the control token.
 */
public interface EUReservationAPI {

    @POST("api/v1/spa/vehicles/{carId}/reservation/charge")
    Observable<ResponseBody> doSetChargeReservationRequest(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @GET("api/v1/spa/vehicles/{carId}/reservation/charge")
    Observable<ResponseBody> doGetChargeReservationRequest(@Header("Authorization") String token, @Path("carId") String carId);
}
