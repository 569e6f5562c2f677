/*
 * Carries a target charge level together with a plug type and a driving-distance object, all
 * exposed to Gson. The two numbers are stored as Integer, so a key missing from the JSON leaves
 * them null, while the accessors convert to and from int.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMTargetSOC implements Serializable {
    @Expose
    @SerializedName("drvDistance")
    private SDMDrvDistance drvDistance;
    @Expose
    @SerializedName("plugType")
    private Integer plugType;
    @Expose
    @SerializedName("targetSOClevel")
    private Integer targetSOClevel;

    public SDMTargetSOC() {
    }

    public SDMDrvDistance getDrvDistance() {
        return this.drvDistance;
    }

    /**
     * Unboxes the stored Integer, so a value must have been set or read from JSON before this
     * call. The same rule holds for getTargetSOClevel.
     */
    public int getPlugType() {
        return this.plugType.intValue();
    }

    public int getTargetSOClevel() {
        return this.targetSOClevel.intValue();
    }

    public void setDrvDistance(SDMDrvDistance drvDistance) {
        this.drvDistance = drvDistance;
    }

    public void setPlugType(int plugType) {
        this.plugType = Integer.valueOf(plugType);
    }

    public void setTargetSOClevel(int targetSOClevel) {
        this.targetSOClevel = Integer.valueOf(targetSOClevel);
    }
}
