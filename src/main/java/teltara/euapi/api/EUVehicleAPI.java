/*
 * Retrofit declarations for one car's status, valet mode, destination, driving reports and
 * version. Every call takes a car id in the path and returns the raw ResponseBody through an
 * Observable that sends nothing until subscribed. Some reads are POSTs because their query values
 * travel in the body.
 */
package teltara.euapi.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Vehicle status, valet mode, destination and driving reports of one car.
 */
public interface EUVehicleAPI {

    /**
     * The two status GETs differ only by the trailing latest segment.
     */
    @GET("api/v1/spa/vehicles/{carId}/status/latest")
    Observable<ResponseBody> doGetVehicleStatusLatest(@Header("Authorization") String token, @Path("carId") String carId);

    @GET("api/v1/spa/vehicles/{carId}/status")
    Observable<ResponseBody> doGetVehicleStatus(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Valet mode is switched under the control path but read under the status path, so the two
     * calls do not share a URL.
     */
    @POST("api/v1/spa/vehicles/{carId}/control/valet")
    Observable<ResponseBody> doValetControl(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @GET("api/v1/spa/vehicles/{carId}/status/valet")
    Observable<ResponseBody> doValetStatus(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Reading and clearing the destination share one path and differ only by HTTP method.
     */
    @GET("api/v1/spa/vehicles/{carId}/finaldestination")
    Observable<ResponseBody> doFinaldestination(@Header("Authorization") String token, @Path("carId") String carId);

    @DELETE("api/v1/spa/vehicles/{carId}/finaldestination")
    Observable<ResponseBody> doFinaldestinationDelete(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * The GET returns the list of reports, while one report is fetched by POST with its selection
     * in the body.
     */
    @GET("api/v1/spa/vehicles/{carId}/monthlyreportlist")
    Observable<ResponseBody> doGetMVRInfoList(@Header("Authorization") String token, @Path("carId") String carId);

    @POST("api/v1/spa/vehicles/{carId}/monthlyreport")
    Observable<ResponseBody> doPostMVRInfo(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * Trip and driving history are also read by POST, with their query values in the body.
     */
    @POST("api/v1/spa/vehicles/{carId}/tripinfo")
    Observable<ResponseBody> doPostTripInfo(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @POST("api/v1/spa/vehicles/{carId}/drvhistory")
    Observable<ResponseBody> doPostECOInfo(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * A plain GET with only the car id in the path.
     */
    @GET("api/v1/spa/vehicles/{carId}/version")
    Observable<ResponseBody> doGetVersion(@Header("Authorization") String token, @Path("carId") String carId);
}
