/*
 * Carries the fields Gson writes for the password-change request: arsNo, newArsNo, reNewArsNo,
 * cvntSmsNo, CCID and SID, beside SDMBaseRequest's fields.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMPasswordChangeRequest extends SDMBaseRequest implements Serializable {
    /**
     * Each field is null until its setter runs, and Gson by default leaves null fields out of the
     * JSON unless the Gson instance is set to serialize nulls.
     */
    @Expose
    @SerializedName("arsNo")
    private String arsNo;

    @Expose
    @SerializedName("CCID")
    private String cCID;

    @Expose
    @SerializedName("cvntSmsNo")
    private String cvntSmsNo;

    @Expose
    @SerializedName("newArsNo")
    private String newArsNo;
    /**
     * Nothing here compares reNewArsNo with newArsNo; any check that they match must happen before
     * the request is built.
     */
    @Expose
    @SerializedName("reNewArsNo")
    private String reNewArsNo;

    @Expose
    @SerializedName("SID")
    private String sid;

    public String getArsNo() {
        return arsNo;
    }

    public String getCCID() {
        return cCID;
    }

    public String getCvntSmsNo() {
        return cvntSmsNo;
    }

    public String getNewArsNo() {
        return newArsNo;
    }

    public String getReNewArsNo() {
        return reNewArsNo;
    }

    public String getSid() {
        return sid;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setCCID(String cCID) {
        this.cCID = cCID;
    }

    public void setCvntSmsNo(String cvntSmsNo) {
        this.cvntSmsNo = cvntSmsNo;
    }

    public void setNewArsNo(String newArsNo) {
        this.newArsNo = newArsNo;
    }

    public void setReNewArsNo(String reNewArsNo) {
        this.reNewArsNo = reNewArsNo;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
