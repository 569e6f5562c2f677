package com.teltara.eubluelink.models.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of a car-profile call: resultType "S" is success, resultCode tells the failure.
 */
public class SDMCpwBaseResponse implements Serializable {

    @SerializedName("resultType")
    @Expose
    private String resultType;
    @SerializedName("resultCode")
    @Expose
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultType() {
        return resultType;
    }
}
