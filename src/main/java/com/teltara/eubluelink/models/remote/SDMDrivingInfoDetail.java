/*
 * Adds a "drivingDate" string to the inherited driving figures. Gson fills the fields of this
 * class and of SDMDrivingInfo from the same JSON object.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMDrivingInfoDetail extends SDMDrivingInfo implements Serializable {

    @SerializedName("drivingDate")
    @Expose
    private String drivingDate;

    public String getDrivingDate() {
        return drivingDate;
    }

    public void setDrivingDate(String drivingDate) {
        this.drivingDate = drivingDate;
    }
}
