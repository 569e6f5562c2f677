/*
 * Carries the fields of the push-version request as strings on top of SDMBaseRequest. Gson writes
 * each field under the key in its @SerializedName, and callers fill them through the setters. The
 * request shares AppType, AppVer, CCID, LicenseKey, osType and osVer with SDMDoAuthRequest, using
 * the same keys, and adds PhoneType and TeleType.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMPushVersionRequest extends SDMBaseRequest implements Serializable {

    /**
     * The field is capitalised AppType. Its setter assigns it without this, because the parameter
     * appType differs only in case.
     */
    @SerializedName("AppType")
    @Expose
    private String AppType;

    @SerializedName("AppVer")
    @Expose
    private String AppVer;


    /**
     * The field cCID goes out as "CCID"; the accessors are getCCID and setCCID.
     */
    @SerializedName("CCID")
    @Expose
    private String cCID;

    @SerializedName("LicenseKey")
    @Expose
    private String licenseKey;

    @SerializedName("osType")
    @Expose
    private String osType;

    @SerializedName("osVer")
    @Expose
    private String osVer;

    /**
     * The key "PhoneType" is capitalised while the field is phoneType. The same pattern holds for
     * "TeleType".
     */
    @SerializedName("PhoneType")
    @Expose
    private String phoneType;

    @SerializedName("TeleType")
    @Expose
    private String teleType;

    public String getAppType() {
        return AppType;
    }

    public String getAppVer() {
        return AppVer;
    }

    public String getCCID() {
        return cCID;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getTeleType() {
        return teleType;
    }

    public void setAppType(String appType) {
        AppType = appType;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setTeleType(String teleType) {
        this.teleType = teleType;
    }
}
