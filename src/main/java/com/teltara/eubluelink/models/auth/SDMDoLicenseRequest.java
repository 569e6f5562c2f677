/*
 * Carries the two values of the license request, LicenseKey and CCID, on top of SDMBaseRequest,
 * under the JSON keys named below.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMDoLicenseRequest extends SDMBaseRequest implements Serializable {

    @SerializedName("LicenseKey")
    @Expose
    private String licenseKey;

    /**
     * The field cCID is sent under the key "CCID"; the accessors are getCCID and setCCID.
     */
    @SerializedName("CCID")
    @Expose
    private String cCID;



    public String getLicenseKey() {
        return licenseKey;
    }

    public String getCCID() {
        return cCID;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setCCID(String cCID) {
        this.cCID = cCID;
    }
}
