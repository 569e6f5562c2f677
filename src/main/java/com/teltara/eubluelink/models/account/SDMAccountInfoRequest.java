/*
 * Carries the CCID, mtsNo and SID values that Gson writes into an account-info request, on top of
 * whatever SDMBaseRequest contributes.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMAccountInfoRequest extends SDMBaseRequest implements Serializable {

    @Expose
    @SerializedName("CCID")
    private String cCID;

    /**
     * Gson uses the annotated key, so the JSON key is mtsNo while the getter and setter spell it
     * MtsNO.
     */
    @Expose
    @SerializedName("mtsNo")
    private String mtsNO;

    @Expose
    @SerializedName("SID")
    private String sid;


    public String getCCID() {
        return cCID;
    }

    public String getMtsNO() {
        return mtsNO;
    }

    public String getSid() {
        return sid;
    }

    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public void setMtsNO(String mtsNO) {
        this.mtsNO = mtsNO;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
