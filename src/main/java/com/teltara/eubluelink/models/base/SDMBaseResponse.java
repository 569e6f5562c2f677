/*
 * Serializable base for response models: an error string plus return code, service number and
 * result code, each a plain string with a getter and setter.
 */
package com.teltara.eubluelink.models.base;

import java.io.Serializable;

public class SDMBaseResponse implements Serializable {
    private String error;
    /**
     * RetCode, ServiceNo and resCode are protected so subclasses can set them directly; error is
     * private and reachable only through its accessors.
     */
    protected String RetCode;
    protected String ServiceNo;
    protected String resCode;


    public SDMBaseResponse() {
    }

    public String getError() {
        return this.error;
    }

    public String getResCode() {
        return this.resCode;
    }

    public String getRetCode() {
        return this.RetCode;
    }

    public String getServiceNo() {
        return this.ServiceNo;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setRetCode(String retCode) {
        this.RetCode = retCode;
    }

    public void setServiceNo(String sservice) {
        this.ServiceNo = sservice;
    }
}
