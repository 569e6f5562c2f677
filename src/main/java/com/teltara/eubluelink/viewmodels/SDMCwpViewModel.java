/*
 * Wraps the CpwApiClient endpoints for backups, pictures, vehicles and profile POI or address-book
 * data for screens and fragments. Each request method returns at once in demo mode without calling
 * back, and several also stop when isCarIdPresent rejects the stored car id. Each then follows the
 * same pattern: if the session has expired, it refreshes the access token through the base view
 * model and sends the request from that refresh's success handler; otherwise it sends the request
 * at once. The value returned by each call is stored in the inherited subscription field,
 * replacing the previous one. buildPoiRequest turns a profile-present response into a POI upload
 * by Base64-encoding the changed previous-destination and address-book data.
 */
package com.teltara.eubluelink.viewmodels;

import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupListResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupSendRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwPOIRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwPictureRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwPictureResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwVehiclesResponse;
import com.teltara.eubluelink.models.cpw.SDMPresentSetup;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.cpw.SDMResponseEntity;
import com.teltara.eubluelink.models.cpw.SDMSavedTime;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.CpwApiClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import teltara.euapi.model.auth.EURefreshTokenResponse;

public class SDMCwpViewModel extends SDMBaseViewModel {

    /**
     * The client is created once, when the view model is built; its flag records whether a control
     * token existed at that moment, and a token obtained later does not change it.
     */
    private CpwApiClient cwpClient = new CpwApiClient(EUUserInfo.getInstance().getControlToken() != null);
    public SDMCwpViewModel(Fragment activity) {
        super(activity);
    }

    public SDMCwpViewModel(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Builds the upload from a profile-present response. The response's present-setup list must
     * not be null, and every entry in it must have a non-null category, because equals is called
     * on each one. The result holds zero, one or two changed entries, depending on which change
     * sets are present.
     */
    private SDMCpwPOIRequest buildPoiRequest(SDMProfilePresentResponse poiRequest){
        // log change notifications
        if(poiRequest.getPreviousDestChanged() != null){
            LogUtil.logErrorAndRecord("hcsim", "change update: previousDestChange = " + new Gson().toJson(poiRequest.getPreviousDestChanged()));
        }
        if(poiRequest.getAddressbookChanged() != null){
            LogUtil.logErrorAndRecord("hcsim", "change update: addressBookChange = " + new Gson().toJson(poiRequest.getAddressbookChanged()));
        }

        SDMCpwPOIRequest request = new SDMCpwPOIRequest();
        SDMSavedTime savedTime = new SDMSavedTime();
        // The offset string is parsed as a decimal and then cast to int, which truncates toward
        // zero: "5.5" becomes 5 and "-3.5" becomes -3.
        savedTime.setOffset((int)Double.parseDouble(AppUtil.getTimezoneOffset()));
        savedTime.setUtc(AppUtil.getUtcTimestamp());

        // These defaults are used only when no present-setup entry has the matching category.
        String poiMetadataVersion = "1.0.0";
        String addressbookMetadataVersion = "1.0.0";

        // When several entries share a category, the last one wins. For example, entries
        // "40"/"1.1" then "40"/"1.2" leave the POI version at "1.2", and with no "30" entry the
        // address-book version stays "1.0.0".
        for(SDMPresentSetup item: poiRequest.getPresentSetupList()){
            if (item.getCategory().equals("30")){
                addressbookMetadataVersion = item.getMetaDataVersion();
            } else if (item.getCategory().equals("40")) {
                poiMetadataVersion = item.getMetaDataVersion();
            }
        }

        // Entries are added in a fixed order: the previous-destination (POI) entry first, then the
        // address-book entry; either one may be missing.
        List<SDMPresentSetup> resultList = new ArrayList<>();

        if (poiRequest.getPreviousDestChanged() != null){
            String previousDestChange = new Gson().toJson(poiRequest.getPreviousDestChanged());
            LogUtil.logErrorAndRecord("hcsim", "previousDestChange = " + previousDestChange);
            //Base64 encode previousDestChange
            String previousDestChangedEncoded = null;
            try {
                // NO_WRAP keeps the Base64 output on one line, so the whole JSON is carried as a
                // single unbroken string in the setup file field.
                previousDestChangedEncoded = Base64.encodeToString(previousDestChange.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The entry is added only when encoding produced a string; if encoding fails, this
            // change set is silently left out of the upload.
            if (previousDestChangedEncoded != null) {
                //now we have the previous dest
                SDMPresentSetup previousDest = new SDMPresentSetup();
                // Category "40" is paired with the version read from "40" entries above, so the
                // uploaded file keeps the metadata version the server reported for it.
                previousDest.setCategory("40");
                previousDest.setFileName("naviPOIListData.json");
                previousDest.setMetaDataVersion(poiMetadataVersion);
                // The POI and address-book entries share one savedTime object, so both carry the
                // same timestamp.
                previousDest.setSavedTime(savedTime);
                previousDest.setSetupFile(previousDestChangedEncoded);

                resultList.add(previousDest);
            }
        }

        if (poiRequest.getAddressbookChanged() != null){
            String addressBookChange = new Gson().toJson(poiRequest.getAddressbookChanged());
            // Every empty JSON object "{}" is rewritten as "{" followed by two newlines and "}",
            // so {"a":{}} is sent as {"a":{ plus two line breaks and }}, which changes the bytes
            // that are then Base64-encoded.
            addressBookChange = addressBookChange.replaceAll("\\{\\}", "\\{\n\n\\}");
            LogUtil.logErrorAndRecord("hcsim", "addressBookChange = " + addressBookChange);
            //Base64 encode addressBookChange
            String addressBookChangeEncoded = null;
            try {
                addressBookChangeEncoded = Base64.encodeToString(addressBookChange.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (addressBookChangeEncoded != null) {
                //now we have the address book change
                SDMPresentSetup addressBookChanged = new SDMPresentSetup();
                // Category "30" takes the address-book metadata version found in the loop above.
                addressBookChanged.setCategory("30");
                addressBookChanged.setFileName("naviAddressBookData.json");
                addressBookChanged.setMetaDataVersion(addressbookMetadataVersion);
                addressBookChanged.setSavedTime(savedTime);
                addressBookChanged.setSetupFile(addressBookChangeEncoded);

                resultList.add(addressBookChanged);
            }
        }

        request.setChangedSetupList(resultList);

        return request;
    }

    /**
     * The car id check runs before the session check, so when it fails, no token refresh is
     * started and no request is sent.
     */
    public void sendBackup(SDMCpwBackupRequest request, ErrorHandlingObserver<SDMCpwBaseResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        String vin = EUUserInfo.getInstance().getCarId();
        // The car id read here is used only for this check; the backup request itself does not
        // receive it.
        if (!isCarIdPresent(vin, callback)) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    // Inside the refresh path, subscription is assigned only when the refresh
                    // succeeds, which is after sendBackup has already returned.
                    subscription = cwpClient.postBackup(request, callback);
                }
            });
        } else {
            subscription = cwpClient.postBackup(request, callback);
        }
    }

    public void sendPicture(SDMCpwPictureRequest request, ErrorHandlingObserver<SDMCpwBaseResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        String vin = EUUserInfo.getInstance().getCarId();
        if (!isCarIdPresent(vin, callback)) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.postPicture(request, callback);
                }
            });
        } else {
            subscription = cwpClient.postPicture(request, callback);
        }
    }

    public void sendProfilePresent(SDMProfilePresentResponse poiResponse, ErrorHandlingObserver<SDMCpwBaseResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    // The upload is built inside the success handler, so its saved timestamp is
                    // taken after the refresh completes, not when sendProfilePresent was called.
                    subscription = cwpClient.postPoi(buildPoiRequest(poiResponse), callback);
                }
            });
        } else {
            subscription = cwpClient.postPoi(buildPoiRequest(poiResponse), callback);
        }
    }

    public void fetchBackupList(ErrorHandlingObserver<SDMResponseEntity<SDMCpwBackupListResponse>> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        String vin = EUUserInfo.getInstance().getCarId();
        if (!isCarIdPresent(vin, callback)) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.getBackupList(callback);
                }
            });
        } else {
            subscription = cwpClient.getBackupList(callback);
        }
    }

    /**
     * Unlike sendBackup, this method has no car id check; the caller's userId is passed straight
     * to postBackupSend.
     */
    public void sendBackupFile(String userId, SDMCpwBackupSendRequest request, ErrorHandlingObserver<SDMCpwBaseResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;

        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.postBackupSend(userId, request, callback);
                }
            });
        } else {
            subscription = cwpClient.postBackupSend(userId, request, callback);
        }
    }

    /**
     * Sends the backup with putBackup under the given userId, while sendBackup uses postBackup and
     * checks the car id first.
     */
    public void sendBackupToCar(String userId, SDMCpwBackupRequest request, ErrorHandlingObserver<SDMCpwBaseResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.putBackup(userId, request, callback);
                }
            });
        } else {
            subscription = cwpClient.putBackup(userId, request, callback);
        }
    }

    /**
     * Fetches by userId through getBackupPicture; fetchPictureList instead checks the stored car
     * id and calls getPicture with no id.
     */
    public void fetchPicture(String userId, ErrorHandlingObserver<SDMResponseEntity<SDMCpwPictureResponse>> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.getBackupPicture(userId, callback);
                }
            });
        } else {
            subscription = cwpClient.getBackupPicture(userId, callback);
        }
    }

    public void fetchVehicles(ErrorHandlingObserver<SDMResponseEntity<SDMCpwVehiclesResponse>> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        String vin = EUUserInfo.getInstance().getCarId();
        if (!isCarIdPresent(vin, callback)) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.getVehicles(callback);
                }
            });
        } else {
            subscription = cwpClient.getVehicles(callback);
        }
    }

    /**
     * Reads profile-present data for the given userId through getBackupPoi, with no car id check;
     * fetchProfilePresentList uses getPoi instead.
     */
    public void fetchProfilePresent(String userId, ErrorHandlingObserver<SDMResponseEntity<SDMProfilePresentResponse>> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.getBackupPoi(userId, callback);
                }
            });
        } else {
            subscription = cwpClient.getBackupPoi(userId, callback);
        }
    }

    public void fetchPictureList(ErrorHandlingObserver<SDMResponseEntity<SDMCpwPictureResponse>> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        String vin = EUUserInfo.getInstance().getCarId();
        if (!isCarIdPresent(vin, callback)) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.getPicture(callback);
                }
            });
        } else {
            subscription = cwpClient.getPicture(callback);
        }
    }

    /**
     * The vin comes from the caller rather than from the stored car id and is passed to
     * deleteBackup; no presence check is made on it.
     */
    public void deletePicture(String vin, ErrorHandlingObserver<SDMCpwBaseResponse> callback){
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;

        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.deleteBackup(vin, callback);
                }
            });
        } else {
            subscription = cwpClient.deleteBackup(vin, callback);
        }
    }

    /**
     * The check needs a stored car id, but getPoi is called with only the callback.
     */
    public void fetchProfilePresentList(ErrorHandlingObserver<SDMResponseEntity<SDMProfilePresentResponse>> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) return;
        String vin = EUUserInfo.getInstance().getCarId();
        if (!isCarIdPresent(vin, callback)) return;
        if(SDMBaseActivity.isSessionExpired()){
            //session token expired
            super.refreshAccessToken(new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object result) {
                    onTokenRefreshed((EURefreshTokenResponse)result);
                }

                public void onTokenRefreshed(EURefreshTokenResponse result){
                    super.onCallbackSuccess(result);
                    subscription = cwpClient.getPoi(callback);
                }
            });
        } else {
            subscription = cwpClient.getPoi(callback);
        }
    }
}
