/*
 * Receives the push-version reply on top of SDMBaseResponse. Gson fills seven string fields from
 * their keys, and the class also overrides the accessors for the inherited resCode field. No field
 * has a default, so any key the reply leaves out reads as null.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMPushVersionResponse extends SDMBaseResponse implements Serializable {
    @SerializedName("msgEncKey")
    @Expose
    private String msgEncKey;

    @SerializedName("encKey")
    @Expose
    private String encKey;

    /**
     * The key "AppVer" maps to the lower-case field appVer. "NewAppVer" and "StoreAppVer" are
     * separate keys with their own fields.
     */
    @SerializedName("AppVer")
    @Expose
    private String appVer;

    @SerializedName("NewAppVer")
    @Expose
    private String newAppVer;

    @SerializedName("keySeq")
    @Expose
    private String keySeq;

    @SerializedName("StoreAppVer")
    @Expose
    private String storeAppVer;

    /**
     * The field is named URL in upper case and is read from the key "URL".
     */
    @SerializedName("URL")
    @Expose
    private String URL;

    public String getMsgEncKey() {
        return msgEncKey;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getNewAppVer() {
        return newAppVer;
    }

    public String getKeySeq() {
        return keySeq;
    }

    public String getStoreAppVer() {
        return storeAppVer;
    }

    public String getURL() {
        return URL;
    }

    /**
     * Returns the resCode field declared in SDMBaseResponse directly, which requires that field to
     * be visible to this subclass.
     */
    @Override
    public String getResCode() {
        return resCode;
    }

    public void setMsgEncKey(String msgEncKey) {
        this.msgEncKey = msgEncKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setNewAppVer(String newAppVer) {
        this.newAppVer = newAppVer;
    }

    public void setKeySeq(String keySeq) {
        this.keySeq = keySeq;
    }

    public void setStoreAppVer(String storeAppVer) {
        this.storeAppVer = storeAppVer;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    /**
     * Writes the inherited resCode field directly, matching the getter above.
     */
    @Override
    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
