/*
 * Holds the decoded reply to a target charge level request: two identifier strings, read by Gson
 * from "SID" and "svnSID", next to the base response fields.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

/**
 * EUR 배터리 목표 SOC 설정 응답
 */
public class SDMEV4SetSOCResponse extends SDMBaseResponse implements Serializable {

    @Expose
    @SerializedName("SID")
    private String sid;

    /**
     * Read from the key spelled "svnSID", so changing the annotation would change which JSON value
     * lands here.
     */
    @Expose
    @SerializedName("svnSID")
    private String svnSID;

    public String getSid() {
        return sid;
    }

    public String getSvnSID() {
        return svnSID;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSvnSID(String svnSID) {
        this.svnSID = svnSID;
    }
}
