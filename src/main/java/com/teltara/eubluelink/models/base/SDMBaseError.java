/*
 * Throwable carrying failure details: either a numeric code with a message, or a result code with
 * an optional return code or the response body that came with it.
 */
package com.teltara.eubluelink.models.base;

import java.io.Serializable;

/**
 * Constructors do not pass a message to Throwable, so getMessage() stays null; read the details
 * through the getters.
 */
public class SDMBaseError extends Throwable implements Serializable {

    SDMBaseResponse body;
    int errorCode;

    String errorMsg;
    String retCode;


    String resCode;


    /**
     * The other constructors leave errorCode at 0 and errorMsg null.
     */
    public SDMBaseError(int iCode, String sMsg) {
        errorCode = iCode;
        errorMsg = sMsg;
    }

    public SDMBaseError(String resCode) {
        this.resCode = resCode;
    }

    public SDMBaseError(String resCode, SDMBaseResponse baseResponse) {
        this.resCode = resCode;
        this.body = baseResponse;
    }

    public SDMBaseError(String retCode, String resCode) {
        this.retCode = retCode;
        this.resCode = resCode;
    }

    public SDMBaseResponse getBody() {
        return body;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResCode() {
        return resCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setBody(SDMBaseResponse body) {
        this.body = body;
    }

    public void setErrorCode(int er) {
        errorCode = er;
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
    }
}
