/*
 * Bundles six string values, AppVer, AuthKey, autoLogin, CCID, mtsNo and osVer, into a JSON
 * request body through Gson annotations, added to any fields from SDMBaseRequest. A caller sets
 * them and passes the object to the serializer. The class does no validation and keeps no state
 * beyond these fields, and unset values stay null.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMValidationRequest extends SDMBaseRequest implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("AppVer")    @Expose
    private String appVer;

    @SerializedName("AuthKey")   @Expose
    private String authKey;

    /**
     * autoLogin is a String rather than a boolean. Whatever text the caller sets is sent verbatim,
     * and Gson writes it as a JSON string, not as true or false.
     */
    @SerializedName("autoLogin")   @Expose
    private String autoLogin;

    @SerializedName("CCID")   @Expose
    private String cCID;

    @SerializedName("mtsNo")   @Expose
    private String mtsNo;

    @SerializedName("osVer")    @Expose
    private String osVer;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public String getAppVer() {
        return appVer;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getAutoLogin() {
        return autoLogin;
    }

    public String getCCID() {
        return cCID;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public String getOsVer() {
        return osVer;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setAutoLogin(String autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * Unlike the other request classes, the accessors here are named getCCID and setCCID. The
     * field stays cCID and the key stays CCID.
     */
    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }
}
