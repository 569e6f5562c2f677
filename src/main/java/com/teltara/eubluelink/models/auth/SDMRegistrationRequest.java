/*
 * Holds the five string values arsNo, mtsNo, psNo, reArsNo and CCID, which Gson writes as a JSON
 * request body next to any fields that SDMBaseRequest declares. A caller fills the object through
 * the setters and passes it to a Gson serializer. Nothing is checked or derived. A field left
 * unset stays null, and Gson's default settings leave it out of the output.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMRegistrationRequest extends SDMBaseRequest implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("arsNo")   @Expose
    private String arsNo;

    @SerializedName("mtsNo")  @Expose
    private String mtsNo;

    @SerializedName("psNo")  @Expose
    private String psNo;

    @SerializedName("reArsNo")  @Expose
    private String reArsNo;

    /**
     * The JSON key is upper-case CCID, while the field and its accessors use cCID. Only the
     * annotation string decides the key on the wire.
     */
    @SerializedName("CCID")  @Expose
    private String cCID;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public String getArsNo() {
        return arsNo;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public String getPsNo() {
        return psNo;
    }

    public String getReArsNo() {
        return reArsNo;
    }

    public String getcCID() {
        return cCID;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setPsNo(String psNo) {
        this.psNo = psNo;
    }

    public void setReArsNo(String reArsNo) {
        this.reArsNo = reArsNo;
    }

    /**
     * Stores the value as given, with no trimming or validation. An empty string is sent as an
     * empty string, while null drops the key under Gson defaults.
     */
    public void setcCID(String cCID) {
        this.cCID = cCID;
    }
}
