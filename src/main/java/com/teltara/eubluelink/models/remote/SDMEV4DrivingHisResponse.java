/*
 * Holds the decoded reply to a driving history query. Gson fills the two lists of driving records
 * and the SID string from the JSON keys named in each annotation, and the remaining fields come
 * from SDMBaseResponse.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * EUR 차량 주행 이력 조회 응답
 */
public class SDMEV4DrivingHisResponse extends SDMBaseResponse implements Serializable {

    @Expose
    @SerializedName("drivingInfo")
    private List<SDMDrivingInfo> drivingInfo;

    @Expose
    @SerializedName("drivingInfoDetail")
    private List<SDMDrivingInfoDetail> drivingInfoDetail;

    /**
     * Read from the key "SID" in capitals, so a reply that lacks that exact key leaves this null.
     */
    @Expose
    @SerializedName("SID")
    private String sid;

    public List<SDMDrivingInfo> getDrivingInfo() {
        return drivingInfo;
    }

    public List<SDMDrivingInfoDetail> getDrivingInfoDetail() {
        return drivingInfoDetail;
    }

    public String getSid() {
        return sid;
    }

    public void setDrivingInfo(List<SDMDrivingInfo> drivingInfo) {
        this.drivingInfo = drivingInfo;
    }

    public void setDrivingInfoDetail(List<SDMDrivingInfoDetail> drivingInfoDetail) {
        this.drivingInfoDetail = drivingInfoDetail;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
