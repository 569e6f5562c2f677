/*
 * Gson model that pairs a nested "distanceType" object with an int read from the key "Type" with a
 * capital T. A lower-case "type" key in the JSON is not matched and leaves the field at 0.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMDrvDistance implements Serializable {

    @SerializedName("distanceType")
    @Expose
    private SDMDistanceType distanceType;
    @SerializedName("Type")
    @Expose
    private int type;

    public SDMDistanceType getDistanceType() {
        return distanceType;
    }

    public void setDistanceType(SDMDistanceType distanceType) {
        this.distanceType = distanceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
