/*
 * Carries a charge status query for an EV, adding only the arsNo string to the fields that
 * SDMRemoteBaseRequest already carries when Gson writes it out.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * EV의 충전 상태 조회 요청
 */
public class SDMEVChargeStatusRequest extends SDMRemoteBaseRequest implements Serializable {

    @Expose
    @SerializedName("arsNo")
    private String arsNo;

    public String getArsNo() {
        return arsNo;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }
}
