/*
 * Carries four string values, mtsNo, phoneNo, workType and CCID, as a Gson-serialized request body
 * that also includes any fields SDMBaseRequest declares. Each field has @SerializedName for its
 * key and @Expose, so it survives a Gson instance that serializes only exposed fields. The setters
 * store values unchecked, so the format of phoneNo and the choice of workType rest entirely with
 * the caller.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMSmsNoRequest extends SDMBaseRequest implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("mtsNo")   @Expose
    private String mtsNo;

    @SerializedName("phoneNo")  @Expose
    private String phoneNo;

    @SerializedName("workType")  @Expose
    private String workType;

    /**
     * As in the other request classes, the key is upper-case CCID while the accessors use cCID.
     */
    @SerializedName("CCID")  @Expose
    private String cCID;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */

    public String getMtsNo() {
        return mtsNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getWorkType() {
        return workType;
    }

    public String getcCID() {
        return cCID;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setcCID(String cCID) {
        this.cCID = cCID;
    }
}
