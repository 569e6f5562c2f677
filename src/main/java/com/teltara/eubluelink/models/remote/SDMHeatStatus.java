/*
 * Holds two heating status values, for side and back window heating and for steering wheel
 * heating, as strings read by Gson from the annotated keys; unlike the request and response
 * classes it extends no base class.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * EUR 제어대상정보
 */
public class SDMHeatStatus implements Serializable {

    @Expose
    @SerializedName("sideBackWindowHeat")
    private String sideBackWindowHeat;

    @Expose
    @SerializedName("steerWheelHeat")
    private String steerWheelHeat;

    public String getSideBackWindowHeat() {
        return sideBackWindowHeat;
    }

    public String getSteerWheelHeat() {
        return steerWheelHeat;
    }

    public void setSideBackWindowHeat(String sideBackWindowHeat) {
        this.sideBackWindowHeat = sideBackWindowHeat;
    }

    public void setSteerWheelHeat(String steerWheelHeat) {
        this.steerWheelHeat = steerWheelHeat;
    }
}
