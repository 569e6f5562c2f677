/*
 * Holds fifteen values that Gson parses from a JSON reply: fourteen strings plus hvacTempType as
 * an int. Each is bound to its key by @SerializedName and sits next to the fields SDMBaseResponse
 * supplies. Gson fills the fields by reflection during parsing, and callers read them through the
 * getters; the setters let code build or alter an instance directly. Dates and flags are kept as
 * raw strings, so any parsing or comparison of them happens wherever they are read, not here.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMSmsAuthResponse extends SDMBaseResponse implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("AuthKey")   @Expose
    private String authKey;

    @SerializedName("code")  @Expose
    private String code;

    /**
     * currentDate, startDate and endDate arrive as text, with no format enforced. Comparing them
     * as strings orders them correctly only if every value uses the same fixed-width layout.
     */
    @SerializedName("currentDate")  @Expose
    private String currentDate;

    @SerializedName("custId")  @Expose
    private String custId;

    @SerializedName("endDate")  @Expose
    private String endDate;

    /**
     * hvacTempType is a primitive int, so it stays 0 when the key is absent. A JSON value with a
     * fraction, such as 1.5, makes Gson fail the parse instead of storing it.
     */
    @SerializedName("hvacTempType")  @Expose
    private int hvacTempType;

    /**
     * The key string is exactly mktFalg, matching the field. Changing the spelling here changes
     * which JSON key is read.
     */
    @SerializedName("mktFalg")  @Expose
    private String mktFalg;

    @SerializedName("msgFlag")  @Expose
    private String msgFlag;

    @SerializedName("notiFlag")  @Expose
    private String notiFlag;

    /**
     * notiFlag and noticeFlag are two distinct keys with separate fields. Each is filled only from
     * its own key and stays null when that key is missing.
     */
    @SerializedName("noticeFlag")  @Expose
    private String noticeFlag;

    @SerializedName("phoneNo")  @Expose
    private String phoneNo;

    @SerializedName("remoteFlag")  @Expose
    private String remoteFlag;

    @SerializedName("serviceFlag")  @Expose
    private String serviceFlag;

    /**
     * The key SID is upper case while the field sid is lower case, as with AuthKey above. Only the
     * annotation controls the mapping.
     */
    @SerializedName("SID")  @Expose
    private String sid;

    @SerializedName("startDate")  @Expose
    private String startDate;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public String getAuthKey() {
        return authKey;
    }

    public String getCode() {
        return code;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getCustId() {
        return custId;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getHvacTempType() {
        return hvacTempType;
    }

    public String getMktFalg() {
        return mktFalg;
    }

    public String getMsgFlag() {
        return msgFlag;
    }

    public String getNotiFlag() {
        return notiFlag;
    }

    public String getNoticeFlag() {
        return noticeFlag;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getRemoteFlag() {
        return remoteFlag;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public String getSid() {
        return sid;
    }

    public String getStartDate() {
        return startDate;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHvacTempType(int hvacTempType) {
        this.hvacTempType = hvacTempType;
    }

    public void setMktFalg(String mktFalg) {
        this.mktFalg = mktFalg;
    }

    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

    public void setNotiFlag(String notiFlag) {
        this.notiFlag = notiFlag;
    }

    public void setNoticeFlag(String noticeFlag) {
        this.noticeFlag = noticeFlag;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRemoteFlag(String remoteFlag) {
        this.remoteFlag = remoteFlag;
    }

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
