/*
 * Request body for a car health call that adds three Gson-mapped strings to the base request
 * fields. The JSON keys "CCID" and "SID" are upper-case even though the Java fields are not, so
 * the annotations, not the field names, decide what the server sees.
 */
package com.teltara.eubluelink.models.mycar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMCarHealthRequest extends SDMBaseRequest implements Serializable {

    @SerializedName("CCID")
    @Expose
    private String cCID;
    @SerializedName("mtsNo")
    @Expose
    private String mtsNo;
    @SerializedName("SID")
    @Expose
    private String sid;

    public String getCCID() {
        return cCID;
    }

    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
