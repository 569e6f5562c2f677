/*
 * Carries the three strings of the registration-confirm request, CCID, mtsNo and psNo, on top of
 * SDMBaseRequest. Gson writes each one under the key named in its annotation.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMRegistrationConfirmRequest extends SDMBaseRequest implements Serializable {

    /**
     * The field cCID is sent as "CCID"; the accessors follow the getcCID and setcCID spelling.
     */
    @SerializedName("CCID")
    @Expose
    private String cCID;

    @SerializedName("mtsNo")
    @Expose
    private String mtsNo;

    @SerializedName("psNo")
    @Expose
    private String psNo;


    public String getMtsNo() {
        return mtsNo;
    }

    public String getPsNo() {
        return psNo;
    }

    public String getcCID() {
        return cCID;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setPsNo(String psNo) {
        this.psNo = psNo;
    }

    public void setcCID(String cCID) {
        this.cCID = cCID;
    }
}
