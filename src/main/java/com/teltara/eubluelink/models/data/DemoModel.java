/*
 * Gathers one response object per API path in a single object. Gson binds each top-level JSON key,
 * written as an API path, to a field of that endpoint's response type, so one document yields
 * every response at once. Each getter logs the JSON of its value through logValue before returning
 * it, while setters store without logging. The class also extends EUBaseResponse, so the base
 * fields sit beside the path keys.
 */
package com.teltara.eubluelink.models.data;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.models.remote.SDMValetStatusResponse;
import com.teltara.eubluelink.models.settings.SDMLanguageResponse;
import com.teltara.eubluelink.models.settings.SDMServiceSettingResponse;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EUPushRegisterResponse;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.auth.EUVehicleProfileResponse;
import teltara.euapi.model.inbox.EURecordInboxCountResponse;
import teltara.euapi.model.inbox.EURecordInboxResponse;
import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.vehicle.EUCarResponse;
import teltara.euapi.model.vehicle.EUFMCResponse;
import teltara.euapi.model.vehicle.EUFinalDestinationResponse;
import teltara.euapi.model.vehicle.EUMVRListResponse;
import teltara.euapi.model.vehicle.EUMVRResponse;
import teltara.euapi.model.vehicle.EUTripInfoResponse;
import teltara.euapi.model.vehicle.EUVehicleStatusInfoResponse;
import teltara.euapi.model.vehicle.EUVehicleStatusLatestResponse;

/**
 * Java serialization of an instance also requires every response object assigned to these fields
 * to be Serializable.
 */
public class DemoModel extends EUBaseResponse implements Serializable {

    /**
     * The keys are literal strings, not URL templates: nothing here substitutes carId or deviceId,
     * so the JSON must use these exact spellings.
     */
    @Expose
    @SerializedName("api/v1/user/oauth2/token")
    private EURefreshTokenResponse token;

    @Expose
    @SerializedName("api/v1/spa/vehicles")
    private EUCarResponse vehicles;

    /**
     * latest and status are distinct keys that differ only by the /latest suffix, and they bind to
     * different response types.
     */
    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/status/latest")
    private EUVehicleStatusLatestResponse latest;

    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/location/park")
    private EUFMCResponse park;

    /**
     * engine, service, language and valetStatus use this app's SDM response types, while the rest
     * use teltara.euapi types; Gson binds both kinds the same way.
     */
    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/control/engine")
    private SDMRemoteResponse engine;

    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/profile")
    private EUVehicleProfileResponse carId_profile;

    @Expose
    @SerializedName("api/v1/user/profile")
    private EUUserProfileResponse user_profile;

    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/status")
    private EUVehicleStatusInfoResponse status;

    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/tripinfo")
    private EUTripInfoResponse tripinfo;

    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/monthlyreport")
    private EUMVRResponse monthlyreport;

    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/monthlyreportlist")
    private EUMVRListResponse monthlyreportlist;

    @Expose
    @SerializedName("api/v1/spa/vehicles/carId/setting/service")
    private SDMServiceSettingResponse service;

    @Expose
    @SerializedName("api/v1/spa/devices/deviceId/setting/language")
    private SDMLanguageResponse language;

    /**
     * version and deviceId_register are both declared as plain EUBaseResponse, so Gson reads only
     * the base fields for those two paths.
     */
    @Expose
    @SerializedName("api/v1/spa/devices/deviceId/version")
    private EUBaseResponse version;

    @Expose
    @SerializedName("api/v1/spa/notifications/deviceId/register")
    private EUBaseResponse deviceId_register;

    /**
     * The notifications/register and notifications/deviceId/register keys are separate and have
     * different types, so a document may supply one without the other.
     */
    @Expose
    @SerializedName("api/v1/spa/notifications/register")
    private EUPushRegisterResponse notifications_register;

    @Expose
    @SerializedName("api/v1/spa/notifications/carId/count/new")
    private EURecordInboxCountResponse count_new;

    /**
     * messages and records share EURecordInboxResponse but come from different keys, so each holds
     * its own instance.
     */
    @Expose
    @SerializedName("api/v1/spa/notifications/carId/messages")
    private EURecordInboxResponse messages;

    @Expose
    @SerializedName("api/v1/spa/notifications/carId/records")
    private EURecordInboxResponse records;
    /**
     * Lowercase carid here and on valetStatus, unlike carId elsewhere; Gson keys are
     * case-sensitive, so the JSON must use carid for these two.
     */
    @Expose
    @SerializedName("api/v1/spa/vehicles/carid/finaldestination")
    private EUFinalDestinationResponse finaldestination;
    @Expose
    @SerializedName("api/v1/spa/vehicles/carid/status/valet")
    private SDMValetStatusResponse valetStatus;
    private String TAG = "newDemo.json";


    private void logValue(Object o) {
        LogUtil.logErrorAndRecord("newDemo", o.getClass().getName() + " --> " + new Gson().toJson(o));
    }

    /**
     * Every getter passes its field to logValue before returning it, so a getter whose field was
     * absent from the JSON throws instead of returning null. Setters do not log.
     */
    public EUVehicleProfileResponse getCarId_profile() {
        // Logging runs on every call, not only the first, so each repeated read repeats the JSON
        // serialisation and the log entry.
        logValue(carId_profile);
        return carId_profile;


    }

    public EURecordInboxCountResponse getCount_new() {
        logValue(count_new);
        return count_new;
    }

    public EUBaseResponse getDeviceId_register() {
        logValue(deviceId_register);
        return deviceId_register;
    }

    public SDMRemoteResponse getEngine() {
        logValue(engine);
        return engine;
    }

    public EUFinalDestinationResponse getFinaldestination() {
        logValue(finaldestination);
        return finaldestination;
    }

    public SDMLanguageResponse getLanguage() {
        logValue(language);
        return language;
    }

    public EUVehicleStatusLatestResponse getLatest() {
        logValue(latest);
        return latest;
    }

    public EURecordInboxResponse getMessages() {
        logValue(messages);
        return messages;
    }

    public EUMVRResponse getMonthlyreport() {
        logValue(monthlyreport);
        return monthlyreport;
    }

    public EUMVRListResponse getMonthlyreportlist() {
        logValue(monthlyreportlist);
        return monthlyreportlist;
    }

    public EUPushRegisterResponse getNotifications_register() {
        logValue(notifications_register);
        return notifications_register;


    }

    public EUFMCResponse getPark() {
        logValue(park);
        return park;


    }

    public EURecordInboxResponse getRecords() {
        logValue(records);
        return records;
    }

    public SDMServiceSettingResponse getService() {
        logValue(service);
        return service;
    }

    public EUVehicleStatusInfoResponse getStatus() {
        logValue(status);
        return status;
    }

    public EURefreshTokenResponse getToken() {
        logValue(token);
        return token;


    }

    public EUTripInfoResponse getTripinfo() {
        logValue(tripinfo);
        return tripinfo;


    }

    public EUUserProfileResponse getUser_profile() {
        logValue(user_profile);
        return user_profile;


    }

    public SDMValetStatusResponse getValetStatus() {
        logValue(valetStatus);
        return valetStatus;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the returned response show
     * up in later reads and in later log output.
     */
    public EUCarResponse getVehicles() {
        logValue(vehicles);
        return vehicles;


    }

    public EUBaseResponse getVersion() {
        logValue(version);
        return version;
    }

    /**
     * Setters only store the given reference, with no copy and no logging, so a value set here is
     * logged only when its getter is next called.
     */
    public void setCarId_profile(EUVehicleProfileResponse carId_profile) {
        this.carId_profile = carId_profile;
    }

    public void setCount_new(EURecordInboxCountResponse count_new) {
        this.count_new = count_new;
    }

    public void setDeviceId_register(EUBaseResponse deviceId_register) {
        this.deviceId_register = deviceId_register;
    }

    public void setEngine(SDMRemoteResponse engine) {
        this.engine = engine;
    }

    public void setFinaldestination(EUFinalDestinationResponse finaldestination) {
        this.finaldestination = finaldestination;
    }

    public void setLanguage(SDMLanguageResponse language) {
        this.language = language;
    }

    public void setLatest(EUVehicleStatusLatestResponse latest) {
        this.latest = latest;
    }

    public void setMessages(EURecordInboxResponse messages) {
        this.messages = messages;
    }

    public void setMonthlyreport(EUMVRResponse monthlyreport) {
        this.monthlyreport = monthlyreport;
    }

    public void setMonthlyreportlist(EUMVRListResponse monthlyreportlist) {
        this.monthlyreportlist = monthlyreportlist;
    }

    public void setNotifications_register(EUPushRegisterResponse notifications_register) {
        this.notifications_register = notifications_register;
    }

    public void setPark(EUFMCResponse park) {
        this.park = park;
    }

    public void setRecords(EURecordInboxResponse records) {
        this.records = records;
    }

    public void setService(SDMServiceSettingResponse service) {
        this.service = service;
    }

    public void setStatus(EUVehicleStatusInfoResponse status) {
        this.status = status;
    }

    public void setToken(EURefreshTokenResponse token) {
        this.token = token;
    }

    public void setTripinfo(EUTripInfoResponse tripinfo) {
        this.tripinfo = tripinfo;
    }

    public void setUser_profile(EUUserProfileResponse user_profile) {
        this.user_profile = user_profile;
    }

    public void setValetStatus(SDMValetStatusResponse valetStatus) {
        this.valetStatus = valetStatus;
    }

    public void setVehicles(EUCarResponse vehicles) {
        this.vehicles = vehicles;
    }

    public void setVersion(EUBaseResponse version) {
        this.version = version;
    }


}
