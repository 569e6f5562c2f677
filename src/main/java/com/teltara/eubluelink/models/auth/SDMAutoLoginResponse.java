/*
 * Receives the reply to an auto-login call. Gson fills each field from the JSON key in its
 * @SerializedName, callers read the values through the getters, and the setters build or adjust an
 * instance by hand. Every value except hvacTempType and the two lists is a String, so dates and
 * flags stay as the server's text and any parsing falls to the caller. When a key is absent, the
 * field keeps its Java default: null for strings, 0 for hvacTempType and an empty list for each
 * list.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMAutoLoginResponse extends SDMBaseResponse implements Serializable {

    @SerializedName("custId")
    @Expose
    private String custId;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * The JSON key is upper-case "SID" while the field and accessors use sid, so a lower-case
     * "sid" in the payload would not be read.
     */
    @SerializedName("SID")
    @Expose
    private String sid;

    @SerializedName("appMode")
    @Expose
    private String appMode;

    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    @SerializedName("currentDate")
    @Expose
    private String currentDate;

    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;

    @SerializedName("remoteFlag")
    @Expose
    private String remoteFlag;

    @SerializedName("noticeFlag")
    @Expose
    private String noticeFlag;

    @SerializedName("notiFlag")
    @Expose
    private String notiFlag;

    @SerializedName("serviceFlag")
    @Expose
    private String serviceFlag;

    @SerializedName("mktFlag")
    @Expose
    private String mktFlag;

    @SerializedName("msgFlag")
    @Expose
    private String msgFlag;

    /**
     * Read from the capitalised key "Agree"; the field itself is lower-case agree.
     */
    @SerializedName("Agree")
    @Expose
    private String agree;

    /**
     * This is a primitive int, so a missing key reads as 0 and callers cannot tell that apart from
     * an explicit 0 sent by the server.
     */
    @SerializedName("hvacTempType")
    @Expose
    private int hvacTempType;

    /**
     * Starts as an empty ArrayList, so getServiceList returns a usable list when "ServiceList" is
     * missing. The getter hands back this same list object, so adding or removing entries through
     * it changes the response itself.
     */
    @SerializedName("ServiceList")
    @Expose
    private List<SDMServiceCode> serviceList = new ArrayList<>();

    /**
     * Each entry is an SDMHeating holding a single heating1 string. The list defaults to empty in
     * the same way as serviceList.
     */
    @SerializedName("HeatingList")
    @Expose
    private List<SDMHeating> heatingList = new ArrayList<>();

    public String getCustId() {
        return custId;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSid() {
        return sid;
    }

    public String getAppMode() {
        return appMode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getRemoteFlag() {
        return remoteFlag;
    }

    public String getNoticeFlag() {
        return noticeFlag;
    }

    public String getNotiFlag() {
        return notiFlag;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public String getMktFlag() {
        return mktFlag;
    }

    public String getMsgFlag() {
        return msgFlag;
    }

    public String getAgree() {
        return agree;
    }

    public int getHvacTempType() {
        return hvacTempType;
    }

    public List<SDMServiceCode> getServiceList() {
        return serviceList;
    }

    public List<SDMHeating> getHeatingList() {
        return heatingList;
    }


    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRemoteFlag(String remoteFlag) {
        this.remoteFlag = remoteFlag;
    }

    public void setNoticeFlag(String noticeFlag) {
        this.noticeFlag = noticeFlag;
    }

    public void setNotiFlag(String notiFlag) {
        this.notiFlag = notiFlag;
    }

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public void setMktFlag(String mktFlag) {
        this.mktFlag = mktFlag;
    }

    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setHvacTempType(int hvacTempType) {
        this.hvacTempType = hvacTempType;
    }

    /**
     * Stores the reference exactly as given. Passing null replaces the empty default, and later
     * getServiceList calls then return null.
     */
    public void setServiceList(List<SDMServiceCode> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Like setServiceList, this keeps the caller's list object, so later changes to that list show
     * through getHeatingList.
     */
    public void setHeatingList(List<SDMHeating> heatingList) {
        this.heatingList = heatingList;
    }

}
