/*
 * Collects ten string values for a JSON request body, next to any fields from SDMBaseRequest. Each
 * is bound to its wire key by @SerializedName and kept under @Expose filtering. The keys mix
 * cases: CCID, OS, OSVersion and PKGVersion are upper case, while gubun, mtsGubun, nativeVersion
 * and phoneModelNo are camel case, and only the annotation strings decide what the receiver sees.
 * The setters store values unchecked, so versions and numbers are sent as the exact text the
 * caller provides.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMVersionCheckRequest extends SDMBaseRequest implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("CCID")   @Expose
    private String cCID;

    @SerializedName("gubun")   @Expose
    private String gubun;

    @SerializedName("mtsGubun")   @Expose
    private String mtsGubun;

    @SerializedName("mtsNo")   @Expose
    private String mtsNo;

    /**
     * nativeVersion is a string, so a version such as 1.10 is sent as written. It is not reduced
     * to a number such as 1.1.
     */
    @SerializedName("nativeVersion")   @Expose
    private String nativeVersion;

    /**
     * The fields oS, oSVersion and pKGVersion start with a lower-case letter, while their
     * accessors are getOS, getOSVersion and getPKGVersion. Renaming a field needs no change to its
     * key as long as the annotation stays.
     */
    @SerializedName("OS")   @Expose
    private String oS;

    @SerializedName("OSVersion")   @Expose
    private String oSVersion;

    @SerializedName("PKGVersion")   @Expose
    private String pKGVersion;

    @SerializedName("phoneModelNo")   @Expose
    private String phoneModelNo;

    @SerializedName("phoneNo")   @Expose
    private String phoneNo;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public String getCCID() {
        return cCID;
    }

    public String getGubun() {
        return gubun;
    }

    public String getMtsGubun() {
        return mtsGubun;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public String getNativeVersion() {
        return nativeVersion;
    }

    public String getOS() {
        return oS;
    }

    public String getOSVersion() {
        return oSVersion;
    }

    public String getPKGVersion() {
        return pKGVersion;
    }

    public String getPhoneModelNo() {
        return phoneModelNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public void setGubun(String gubun) {
        this.gubun = gubun;
    }

    public void setMtsGubun(String mtsGubun) {
        this.mtsGubun = mtsGubun;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setNativeVersion(String nativeVersion) {
        this.nativeVersion = nativeVersion;
    }

    public void setOS(String oS) {
        this.oS = oS;
    }

    public void setOSVersion(String oSVersion) {
        this.oSVersion = oSVersion;
    }

    public void setPKGVersion(String pKGVersion) {
        this.pKGVersion = pKGVersion;
    }

    public void setPhoneModelNo(String phoneModelNo) {
        this.phoneModelNo = phoneModelNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
