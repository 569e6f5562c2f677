/*
 * Carries a request to set target battery charge levels: the arsNo string and a list of
 * SDMTargetSOC entries, written by Gson alongside whatever SDMRemoteBaseRequest contributes.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EUR 배터리 목표 SOC 설정 요청
 */
public class SDMEV4SetSOCRequest extends SDMRemoteBaseRequest implements Serializable {

    @Expose
    @SerializedName("arsNo")
    private String arsNo;

    /**
     * Starts as an empty list, so callers can add entries through getTargetSOC without a null
     * check.
     */
    @Expose
    @SerializedName("targetSOC")
    private List<SDMTargetSOC> targetSOC = new ArrayList<>();

    public String getArsNo() {
        return arsNo;
    }

    public List<SDMTargetSOC> getTargetSOC() {
        return targetSOC;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public void setTargetSOC(List<SDMTargetSOC> targetSOC) {
        this.targetSOC = targetSOC;
    }
}
