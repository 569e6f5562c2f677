/*
 * Gathers ten string values that Gson writes as a JSON request body. Each field is tied to its
 * wire key by @SerializedName and marked @Expose, so it is kept even by a Gson instance that
 * serializes only exposed fields. Any fields declared in SDMBaseRequest are written alongside
 * these. The class only stores what the setters receive: it checks nothing, fills no defaults and
 * needs no call order. A field the caller never sets stays null and is dropped from the JSON under
 * Gson's default null handling.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMSmsAuthRequest extends SDMBaseRequest implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("arsNo")   @Expose
    private String arsNo;

    @SerializedName("mtsNo")  @Expose
    private String mtsNo;

    /**
     * oldArsNo and reArsNo are separate keys from arsNo, so each must be set on its own. Setting
     * arsNo does not fill either of them.
     */
    @SerializedName("oldArsNo")  @Expose
    private String oldArsNo;

    @SerializedName("smsNo")  @Expose
    private String smsNo;

    @SerializedName("cvntSmsNo")  @Expose
    private String cvntSmsNo;

    @SerializedName("reArsNo")  @Expose
    private String reArsNo;

    @SerializedName("appKey")  @Expose
    private String appKey;

    @SerializedName("uuid")  @Expose
    private String uuid;

    @SerializedName("workType")  @Expose
    private String workType;

    /**
     * The wire key is upper-case CCID, while the accessors are named getcCID and setcCID after the
     * field.
     */
    @SerializedName("CCID")  @Expose
    private String cCID;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */

    public String getAppKey() {
        return appKey;
    }

    public String getArsNo() {
        return arsNo;
    }

    public String getCvntSmsNo() {
        return cvntSmsNo;
    }

    public String getMtsNo() {
        return mtsNo;
    }

    public String getOldArsNo() {
        return oldArsNo;
    }

    public String getReArsNo() {
        return reArsNo;
    }

    public String getSmsNo() {
        return smsNo;
    }

    public String getUuid() {
        return uuid;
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
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setCvntSmsNo(String cvntSmsNo) {
        this.cvntSmsNo = cvntSmsNo;
    }

    public void setMtsNo(String mtsNo) {
        this.mtsNo = mtsNo;
    }

    public void setOldArsNo(String oldArsNo) {
        this.oldArsNo = oldArsNo;
    }

    public void setReArsNo(String reArsNo) {
        this.reArsNo = reArsNo;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Any string is accepted here. This class places no limit on which workType values are sent.
     */
    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setcCID(String cCID) {
        this.cCID = cCID;
    }
}
