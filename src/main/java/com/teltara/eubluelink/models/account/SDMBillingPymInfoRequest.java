/*
 * Describes a billing and payment info request that Gson writes out as JSON: the identifiers CCID,
 * carUno, mtsNO and SID plus month, request time and request type, all as Strings, together with
 * SDMBaseRequest's fields. Nothing is validated or formatted here, so callers must put each value
 * in the form the server expects.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMBillingPymInfoRequest extends SDMBaseRequest implements Serializable {
    @Expose
    @SerializedName("CCID")
    private String cCID;

    @Expose
    @SerializedName("carUno")
    private String carUno;

    @Expose
    @SerializedName("month")
    private String month;

    /**
     * Gson matches keys case-sensitively, and this field's key is mtsNO, not the mtsNo used by the
     * other requests in this package.
     */
    @Expose
    @SerializedName("mtsNO")
    private String mtsNo;

    @Expose
    @SerializedName("reqTime")
    private String reqTime;

    @Expose
    @SerializedName("reqTyoe")
    private String reqType;

    @Expose
    @SerializedName("SID")
    private String sid;

    public String getCCID() {
        return cCID;
    }

    public String getCarUno() {
        return carUno;
    }

    public String getMonth() {
        return month;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public String getReqTime() {
        return reqTime;
    }

    public String getReqType() {
        return reqType;
    }

    public String getSid() {
        return sid;
    }

    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public void setCarUno(String carUno) {
        this.carUno = carUno;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
