/*
 * Carries the fields of the auth request as strings on top of SDMBaseRequest. Gson maps each field
 * to the key in its @SerializedName, and the setters fill the instance before it is sent.
 * Mixed-case keys such as "AppType", "LicenseKey" and "osType" must match the server exactly,
 * since Gson compares names case by case.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMDoAuthRequest extends SDMBaseRequest implements Serializable {

    /**
     * AppType and AppVer are capitalised fields. Their setters assign them without this, because
     * the parameters appType and appVer differ in case.
     */
    @SerializedName("AppType")
    @Expose
    private String AppType;

    @SerializedName("AppVer")
    @Expose
    private String AppVer;


    @SerializedName("arsNo")
    @Expose
    private String arsNo;

    /**
     * The field is cCID and its accessors are getCCID and setCCID. The login requests spell the
     * same accessors getcCID and setcCID, so code moving between these classes must use each
     * class's spelling.
     */
    @SerializedName("CCID")
    @Expose
    private String cCID;


    @SerializedName("LicenseKey")
    @Expose
    private String licenseKey;

    @SerializedName("mtsNo")
    @Expose
    private String mtsNo;


    @SerializedName("osType")
    @Expose
    private String osType;


    @SerializedName("osVer")
    @Expose
    private String osVer;



    /**
     * The key "psNo" is lower-case, unlike "LicenseKey" and "CCID" in the same request.
     */
    @SerializedName("psNo")
    @Expose
    private String psNo;



    public String getAppType() {
        return AppType;
    }

    public String getAppVer() {
        return AppVer;
    }

    public String getArsNo() {
        return arsNo;
    }

    public String getCCID() {
        return cCID;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPsNo() {
        return psNo;
    }

    public void setAppType(String appType) {
        AppType = appType;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPsNo(String psNo) {
        this.psNo = psNo;
    }
}
