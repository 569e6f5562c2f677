/*
 * Calls the backup, picture, POI and vehicle endpoints of EUCpwAPI and turns each raw response
 * body into an app model. Each public method builds a new service with a 20-second client and
 * passes the access token from EUUserInfo plus either the car id or a backup id. It parses the
 * body with Gson inside map on the io scheduler, delivers the model to the callback on the Android
 * main thread, and adds the returned Subscription to the inherited composite. Write calls yield
 * SDMCpwBaseResponse. Read calls yield SDMResponseEntity wrappers parsed through a TypeToken, and
 * the two POI reads also run merge steps on the parsed entity before delivery.
 */
package com.teltara.eubluelink.network.api2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupListResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupSendRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwPOIRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwPictureRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwPictureResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwVehiclesResponse;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.cpw.SDMResponseEntity;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import teltara.euapi.api.EUCpwAPI;

public class CpwApiClient extends BaseApiClient {
    /**
     * Shared instance built with skipTokenRequest false. It is created when the class is loaded.
     */
    private static final CpwApiClient defaultInstance = new CpwApiClient(false);

    /**
     * Uses the parent's default base URL. The flag is stored in skipTokenRequest, which
     * subscribeWithControlToken reads.
     */
    public CpwApiClient(boolean skipTokenAction) {
        super();
        this.skipTokenRequest = skipTokenAction;
    }

    /**
     * Sends a new backup for the current car. Both the access token and the car id are read from
     * the EUUserInfo singleton at the moment of the call.
     */
    public Subscription postBackup(SDMCpwBackupRequest request, ErrorHandlingObserver<SDMCpwBaseResponse> callback) {
        // Rebuilt on every call, with 20-second connect, read and write limits. The client's
        // interceptor also adds the remote headers built from the current token, device id and
        // timezone offset.
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doPostBackup(
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getCarId(),
                        toRequestBody(request)
                )
                .map(new Func1<ResponseBody, SDMCpwBaseResponse>() {
                    @Override
                    public SDMCpwBaseResponse call(ResponseBody responseBody) {
                        return toBaseResponse(responseBody);
                    }

                    // Starts from an empty SDMCpwBaseResponse, so a null body still gives the
                    // callback a non-null object.
                    public SDMCpwBaseResponse toBaseResponse(ResponseBody responseBody) {
                        SDMCpwBaseResponse result = new SDMCpwBaseResponse();
                        if (responseBody != null) {
                            try {
                                // string() reads and closes the body, so it can be read only once.
                                // If reading throws IOException, the trace is printed and the
                                // empty default above is returned.
                                String responseStr = responseBody.string();
                                Gson gson = new Gson();
                                // A malformed body makes Gson throw an unchecked exception that
                                // this catch does not handle. map then passes it to the callback's
                                // onError.
                                result = gson.fromJson(responseStr, SDMCpwBaseResponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        // The Subscription is kept in the shared composite and also returned, so a caller can
        // cancel this one request, or every request in the composite can be cancelled together.
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Same flow as postBackup, but against the POI endpoint for the current car.
     */
    public Subscription postPoi(SDMCpwPOIRequest request, ErrorHandlingObserver<SDMCpwBaseResponse> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doPostPoi(
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getCarId(),
                        toRequestBody(request)
                )
                .map(new Func1<ResponseBody, SDMCpwBaseResponse>() {
                    @Override
                    public SDMCpwBaseResponse call(ResponseBody responseBody) {
                        return toBaseResponse(responseBody);
                    }

                    public SDMCpwBaseResponse toBaseResponse(ResponseBody responseBody) {
                        SDMCpwBaseResponse result = new SDMCpwBaseResponse();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, SDMCpwBaseResponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    public Subscription postPicture(SDMCpwPictureRequest request, ErrorHandlingObserver<SDMCpwBaseResponse> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doPostPicture(
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getCarId(),
                        toPlainRequestBody(request)
                )
                .map(new Func1<ResponseBody, SDMCpwBaseResponse>() {
                    @Override
                    public SDMCpwBaseResponse call(ResponseBody responseBody) {
                        return toBaseResponse(responseBody);
                    }

                    // When reading the body throws IOException, the callback still gets onNext
                    // with the empty default response rather than onError.
                    public SDMCpwBaseResponse toBaseResponse(ResponseBody responseBody) {
                        SDMCpwBaseResponse result = new SDMCpwBaseResponse();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, SDMCpwBaseResponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Lists backups using only the access token. No car id is sent.
     */
    public Subscription getBackupList(ErrorHandlingObserver<SDMResponseEntity<SDMCpwBackupListResponse>> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doGetBackup(
                        EUUserInfo.getInstance().getAccessToken()
                )
                .map(new Func1<ResponseBody,
                        SDMResponseEntity<SDMCpwBackupListResponse>>() {
                    @Override
                    public SDMResponseEntity<SDMCpwBackupListResponse> call(ResponseBody responseBody) {
                        return toEntity(responseBody);
                    }

                    public SDMResponseEntity<SDMCpwBackupListResponse> toEntity(ResponseBody responseBody) {
                        // This empty entity is what the callback gets when the body is null or
                        // reading it fails.
                        SDMResponseEntity<SDMCpwBackupListResponse> result = new SDMResponseEntity<>();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                // The anonymous TypeToken subclass keeps the generic argument at
                                // runtime. Gson can then build SDMCpwBackupListResponse inside the
                                // wrapper instead of a generic map.
                                Type type = new TypeToken<SDMResponseEntity<SDMCpwBackupListResponse>>() {
                                }.getType();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, type);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Replaces the backup identified by backupId. The car id is not part of this call.
     */
    public Subscription putBackup(String backupId, SDMCpwBackupRequest request,
                                  ErrorHandlingObserver<SDMCpwBaseResponse> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doPutBackup(
                        EUUserInfo.getInstance().getAccessToken(),
                        backupId,
                        toRequestBody(request)
                )
                .map(new Func1<ResponseBody, SDMCpwBaseResponse>() {
                    @Override
                    public SDMCpwBaseResponse call(ResponseBody responseBody) {
                        return toBaseResponse(responseBody);
                    }

                    public SDMCpwBaseResponse toBaseResponse(ResponseBody responseBody) {
                        SDMCpwBaseResponse result = new SDMCpwBaseResponse();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, SDMCpwBaseResponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Posts a send request for the backup identified by backupId, with a default-escaped JSON
     * body.
     */
    public Subscription postBackupSend(String backupId, SDMCpwBackupSendRequest request,
                                       ErrorHandlingObserver<SDMCpwBaseResponse> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doPostBackupISSSend(
                        EUUserInfo.getInstance().getAccessToken(),
                        backupId,
                        toRequestBody(request)
                )
                .map(new Func1<ResponseBody, SDMCpwBaseResponse>() {
                    @Override
                    public SDMCpwBaseResponse call(ResponseBody responseBody) {
                        return toBaseResponse(responseBody);
                    }

                    public SDMCpwBaseResponse toBaseResponse(ResponseBody responseBody) {
                        SDMCpwBaseResponse result = new SDMCpwBaseResponse();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, SDMCpwBaseResponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        // The request starts when subscribe is called above. Adding the Subscription to the
        // composite afterwards does not delay it.
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Fetches the picture stored with one backup and parses it into the same wrapper type that
     * getPicture uses.
     */
    public Subscription getBackupPicture(String remoteBackupId,
                                         ErrorHandlingObserver<SDMResponseEntity<SDMCpwPictureResponse>> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doGetBackupPicture(
                        EUUserInfo.getInstance().getAccessToken(),
                        remoteBackupId
                )
                .map(new Func1<ResponseBody,
                        SDMResponseEntity<SDMCpwPictureResponse>>() {
                    @Override
                    public SDMResponseEntity<SDMCpwPictureResponse> call(ResponseBody responseBody) {
                        return toEntity(responseBody);
                    }

                    public SDMResponseEntity<SDMCpwPictureResponse> toEntity(ResponseBody responseBody) {
                        SDMResponseEntity<SDMCpwPictureResponse> result = new SDMResponseEntity<>();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                // Parses into a wrapper around SDMCpwPictureResponse.
                                Type type = new TypeToken<SDMResponseEntity<SDMCpwPictureResponse>>() {
                                }.getType();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, type);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Reads vehicle data for the car id currently held in EUUserInfo.
     */
    public Subscription getVehicles(ErrorHandlingObserver<SDMResponseEntity<SDMCpwVehiclesResponse>> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doGetVehicles(
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getCarId()
                )
                .map(new Func1<ResponseBody,
                        SDMResponseEntity<SDMCpwVehiclesResponse>>() {
                    @Override
                    public SDMResponseEntity<SDMCpwVehiclesResponse> call(ResponseBody responseBody) {
                        return toEntity(responseBody);
                    }

                    public SDMResponseEntity<SDMCpwVehiclesResponse> toEntity(ResponseBody responseBody) {
                        SDMResponseEntity<SDMCpwVehiclesResponse> result = new SDMResponseEntity<>();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                // Parses into a wrapper around SDMCpwVehiclesResponse.
                                Type type = new TypeToken<SDMResponseEntity<SDMCpwVehiclesResponse>>() {
                                }.getType();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, type);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Reads the POI data of one backup. initBackupPoiDataMerge runs on the parsed entity while
     * still on the io scheduler, so the callback receives the merged form.
     */
    public Subscription getBackupPoi(String remoteBackupId,
                                     ErrorHandlingObserver<SDMResponseEntity<SDMProfilePresentResponse>> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doGetBackupPoi(
                        EUUserInfo.getInstance().getAccessToken(),
                        remoteBackupId
                )
                .map(new Func1<ResponseBody,
                        SDMResponseEntity<SDMProfilePresentResponse>>() {
                    @Override
                    public SDMResponseEntity<SDMProfilePresentResponse> call(ResponseBody responseBody) {
                        return toEntity(responseBody);
                    }

                    public SDMResponseEntity<SDMProfilePresentResponse> toEntity(ResponseBody responseBody) {
                        SDMResponseEntity<SDMProfilePresentResponse> result = new SDMResponseEntity<>();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Type type = new TypeToken<SDMResponseEntity<SDMProfilePresentResponse>>() {
                                }.getType();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, type);
                                // When the JSON holds no entity, the merge is skipped and the
                                // wrapper is delivered exactly as parsed.
                                if(result.getResponseEntity() != null) {
                                    result.getResponseEntity().initBackupPoiDataMerge();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Reads the picture for the current car rather than for a backup.
     */
    public Subscription getPicture(ErrorHandlingObserver<SDMResponseEntity<SDMCpwPictureResponse>> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doGetPicture(
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getCarId()
                )
                .map(new Func1<ResponseBody,
                        SDMResponseEntity<SDMCpwPictureResponse>>() {
                    @Override
                    public SDMResponseEntity<SDMCpwPictureResponse> call(ResponseBody responseBody) {
                        return toEntity(responseBody);
                    }

                    public SDMResponseEntity<SDMCpwPictureResponse> toEntity(ResponseBody responseBody) {
                        SDMResponseEntity<SDMCpwPictureResponse> result = new SDMResponseEntity<>();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Type type = new TypeToken<SDMResponseEntity<SDMCpwPictureResponse>>() {
                                }.getType();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, type);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Deletes the backup with the given id. Any body that comes back is parsed like the other
     * write calls.
     */
    public Subscription deleteBackup(String remoteBackupId, ErrorHandlingObserver<SDMCpwBaseResponse> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doDeleteBackup(
                        EUUserInfo.getInstance().getAccessToken(),
                        remoteBackupId
                )
                .map(new Func1<ResponseBody, SDMCpwBaseResponse>() {
                    @Override
                    public SDMCpwBaseResponse call(ResponseBody responseBody) {
                        return toBaseResponse(responseBody);
                    }

                    public SDMCpwBaseResponse toBaseResponse(ResponseBody responseBody) {
                        SDMCpwBaseResponse result = new SDMCpwBaseResponse();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, SDMCpwBaseResponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Reads the current car's POI data and runs two merges on it before delivery: the address book
     * first, then previous destinations.
     */
    public Subscription getPoi(ErrorHandlingObserver<SDMResponseEntity<SDMProfilePresentResponse>> callback) {
        Subscription subscription = createServiceWithTimeout(EUCpwAPI.class, 20)
                .doGetPoi(
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getCarId()
                )
                .map(new Func1<ResponseBody,
                        SDMResponseEntity<SDMProfilePresentResponse>>() {
                    @Override
                    public SDMResponseEntity<SDMProfilePresentResponse> call(ResponseBody responseBody) {
                        return toEntity(responseBody);
                    }

                    public SDMResponseEntity<SDMProfilePresentResponse> toEntity(ResponseBody responseBody) {
                        SDMResponseEntity<SDMProfilePresentResponse> result = new SDMResponseEntity<>();
                        if (responseBody != null) {
                            try {
                                String responseStr = responseBody.string();
                                Type type = new TypeToken<SDMResponseEntity<SDMProfilePresentResponse>>() {
                                }.getType();
                                Gson gson = new Gson();
                                result = gson.fromJson(responseStr, type);
                                // Both merges run only when the entity is present. A response
                                // without one reaches the callback unchanged.
                                if(result.getResponseEntity() != null) {
                                    result.getResponseEntity().initAddressbookMerge();
                                    result.getResponseEntity().initPreviousDestMerge();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscriptions.add(subscription);
        return subscription;
    }
}
