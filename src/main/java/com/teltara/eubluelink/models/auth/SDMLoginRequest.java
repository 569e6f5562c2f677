/*
 * Carries the string fields of a login request on top of SDMBaseRequest. Gson writes each one
 * under the key in its @SerializedName. Compared with SDMAutoLoginRequest, it adds arsNo and has
 * no timeStamp.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMLoginRequest extends SDMBaseRequest implements Serializable {

    @SerializedName("appKey")
    @Expose
    private String appKey;

    @SerializedName("arsNo")
    @Expose
    private String arsNo;

    /**
     * Sent under "AuthKey" with a capital A. The setter assigns the field without this, because
     * the parameter is the lower-case authKey.
     */
    @SerializedName("AuthKey")
    @Expose
    private String AuthKey;

    @SerializedName("mtsNo")
    @Expose
    private String mtsNo;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    /**
     * The field cCID is sent as "CCID". Its accessors are getcCID and setcCID, matching
     * SDMAutoLoginRequest but not the getCCID spelling in the auth, license and push-version
     * requests.
     */
    @SerializedName("CCID")
    @Expose
    private String cCID;


    public String getAppKey() {
        return appKey;
    }

    public String getArsNo() {
        return arsNo;
    }

    public String getAuthKey() {
        return AuthKey;
    }

    public String getMtsNo() {
        return mtsNo;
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

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setAuthKey(String authKey) {
        AuthKey = authKey;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setcCID(String cCID) {
        this.cCID = cCID;
    }
}
