/*
 * Holds the decoded reply to a reserved charging command: the batteryPlugin number and two
 * identifier strings, next to the base response fields.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

/**
 * EV의 예약충전 명령 응답
 */
public class SDMPollEv2SetChargeResponse extends SDMBaseResponse implements Serializable {

    /**
     * A primitive int, so a reply without "batteryPlugin" reads as 0, the same as an explicit 0.
     */
    @Expose
    @SerializedName("batteryPlugin")
    private int batteryPlugin;

    /**
     * Read from the key "SID" in capitals, separate from "svcSID" below.
     */
    @Expose
    @SerializedName("SID")
    private String sid;

    @Expose
    @SerializedName("svcSID")
    private String svcSID;

    public int getBatteryPlugin() {
        return batteryPlugin;
    }

    public String getSid() {
        return sid;
    }

    public String getSvcSID() {
        return svcSID;
    }

    public void setBatteryPlugin(int batteryPlugin) {
        this.batteryPlugin = batteryPlugin;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSvcSID(String svcSID) {
        this.svcSID = svcSID;
    }
}
