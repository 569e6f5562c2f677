/*
 * Driving history request that adds one "periodTarget" string to the remote base request. Gson
 * writes it under that key and leaves it out while it is null.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMEV4DrivingHisRequest extends SDMRemoteBaseRequest implements Serializable {

    @SerializedName("periodTarget")
    @Expose
    private String periodTarget;

    public String getPeriodTarget() {
        return periodTarget;
    }

    public void setPeriodTarget(String periodTarget) {
        this.periodTarget = periodTarget;
    }
}
