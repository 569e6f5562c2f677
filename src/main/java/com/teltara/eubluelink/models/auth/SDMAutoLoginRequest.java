/*
 * Carries the string fields of an auto-login request on top of whatever SDMBaseRequest adds. Gson
 * writes each field under the JSON key named in its @SerializedName. @Expose keeps the field in
 * the output when Gson is set to honour only exposed fields.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMAutoLoginRequest extends SDMBaseRequest implements Serializable {

    @SerializedName("AuthKey")
    @Expose
    private String AuthKey;

    @SerializedName("appKey")
    @Expose
    private String appKey;


    /**
     * Written and read under the key "CCID", not "cCID". The wire name comes only from the
     * annotation string, so renaming the field or its getter leaves the JSON unchanged.
     */
    @SerializedName("CCID")
    @Expose
    private String cCID;

    @SerializedName("mtsNo")
    @Expose
    private String mtsNo;

    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;

    @SerializedName("uuid")
    @Expose
    private String uuid;


    public String getAppKey() {
        return appKey;
    }

    public String getAuthKey() {
        return AuthKey;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUuid() {
        return uuid;
    }

    public String getcCID() {
        return cCID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The field is spelled AuthKey and the parameter authKey, so the bare assignment reaches the
     * field without this.
     */
    public void setAuthKey(String authKey) {
        AuthKey = authKey;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setcCID(String cCID) {
        this.cCID = cCID;
    }
}
