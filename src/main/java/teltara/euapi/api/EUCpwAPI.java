/*
 * Retrofit declarations for car profile backups, using two kinds of id. Calls under cpw/vehicles
 * take a car id and work on that car's live settings, points of interest and picture. Calls under
 * cpw/backups take a backup id and work on a stored copy. doGetBackup takes no id and lists the
 * backups that the per-backup calls then address. Every call returns the raw ResponseBody through
 * an Observable that sends nothing until subscribed.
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

import rx.Observable;

/**
 * Car profile backups: settings, points of interest and the profile picture of a car, and the
 * backups kept of them.
 */
public interface EUCpwAPI {

    /**
     * Creates a backup from the car in the path; from then on the stored copy is addressed by
     * backup id, not car id.
     */
    @POST("api/v1/cpw/vehicles/{carId}/backups")
    Observable<ResponseBody> doPostBackup(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * Reads the car's current data directly rather than from a backup.
     */
    @GET("api/v1/cpw/vehicles/{carId}")
    Observable<ResponseBody> doGetVehicles(@Header("Authorization") String token, @Path("carId") String carId);

    @GET("api/v1/cpw/vehicles/{carId}/poi")
    Observable<ResponseBody> doGetPoi(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * POI and picture each use one path for GET and POST; only the POST sends a body.
     */
    @POST("api/v1/cpw/vehicles/{carId}/poi")
    Observable<ResponseBody> doPostPoi(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    @GET("api/v1/cpw/vehicles/{carId}/picture")
    Observable<ResponseBody> doGetPicture(@Header("Authorization") String token, @Path("carId") String carId);

    @POST("api/v1/cpw/vehicles/{carId}/picture")
    Observable<ResponseBody> doPostPicture(@Header("Authorization") String token, @Path("carId") String carId, @Body RequestBody requestBody);

    /**
     * Takes no id, so which backups are listed depends only on the token.
     */
    @GET("api/v1/cpw/backups")
    Observable<ResponseBody> doGetBackup(@Header("Authorization") String token);

    /**
     * Update and delete share the backup path and differ only by HTTP method.
     */
    @PUT("api/v1/cpw/backups/{backupId}")
    Observable<ResponseBody> doPutBackup(@Header("Authorization") String token, @Path("backupId") String backupId, @Body RequestBody requestBody);

    @DELETE("api/v1/cpw/backups/{backupId}")
    Observable<ResponseBody> doDeleteBackup(@Header("Authorization") String token, @Path("backupId") String backupId);

    /**
     * Posts to a send segment under the backup, with the body describing the send.
     */
    @POST("api/v1/cpw/backups/{backupId}/send")
    Observable<ResponseBody> doPostBackupISSSend(@Header("Authorization") String token, @Path("backupId") String backupId, @Body RequestBody requestBody);

    /**
     * Picture and POI of a stored backup, the counterparts of the car-scoped GETs above.
     */
    @GET("api/v1/cpw/backups/{backupId}/picture")
    Observable<ResponseBody> doGetBackupPicture(@Header("Authorization") String token, @Path("backupId") String backupId);

    @GET("api/v1/cpw/backups/{backupId}/poi")
    Observable<ResponseBody> doGetBackupPoi(@Header("Authorization") String token, @Path("backupId") String backupId);
}
