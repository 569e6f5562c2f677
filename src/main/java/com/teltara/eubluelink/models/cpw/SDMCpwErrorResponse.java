/*
 * Error body mapped by Gson from the keys errId, errMsg and errCode, each kept as a string with
 * plain accessors.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMCpwErrorResponse implements Serializable {

    @SerializedName("errId")
    @Expose
    private String errId;
    @SerializedName("errMsg")
    @Expose
    private String errMsg;
    /**
     * errCode is a string here, unlike the int errorCode in SDMBaseError, so moving one into the
     * other needs an explicit conversion.
     */
    @SerializedName("errCode")
    @Expose
    private String errCode;


    public String getErrCode() {
        return errCode;
    }

    public String getErrId() {
        return errId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }





}
