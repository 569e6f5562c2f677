/*
 * Holds the decoded reply to a battery charge level status query: a count, two identifier strings,
 * a service time and the list of target charge levels, all read by Gson from the keys in the
 * annotations.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EUR 배터리 SOC 상태 조회 응답
 */
public class SDMEV4StatusSOCResponse extends SDMBaseResponse implements Serializable {

    /**
     * Boxed, so a reply without "FncCnt" leaves null instead of 0, and callers can tell a missing
     * count from zero.
     */
    @Expose
    @SerializedName("FncCnt")
    private Integer fncCnt;

    @Expose
    @SerializedName("SID")
    private String sID;

    @Expose
    @SerializedName("svcSID")
    private String svcSID;

    @Expose
    @SerializedName("svcTime")
    private Integer svcTime;

    /**
     * Initialized empty, so a reply that omits "targetSOC" still yields a list callers can
     * iterate; the getter hands out this same list, not a copy.
     */
    @Expose
    @SerializedName("targetSOC")
    private List<SDMTargetSOC> targetSOC = new ArrayList<>();

    public Integer getFncCnt() {
        return fncCnt;
    }

    public String getSvcSID() {
        return svcSID;
    }

    public Integer getSvcTime() {
        return svcTime;
    }

    public List<SDMTargetSOC> getTargetSOC() {
        return targetSOC;
    }

    public String getsID() {
        return sID;
    }

    public void setFncCnt(Integer fncCnt) {
        this.fncCnt = fncCnt;
    }

    public void setSvcSID(String svcSID) {
        this.svcSID = svcSID;
    }

    public void setSvcTime(Integer svcTime) {
        this.svcTime = svcTime;
    }

    public void setTargetSOC(List<SDMTargetSOC> targetSOC) {
        this.targetSOC = targetSOC;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }
}
