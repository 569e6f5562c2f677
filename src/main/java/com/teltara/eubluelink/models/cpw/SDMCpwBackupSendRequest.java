/*
 * Gson request body with a single vehicleId field, set through its setter. A null id is left out
 * of the JSON unless Gson is told to serialize nulls.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMCpwBackupSendRequest implements Serializable {

    @SerializedName("vehicleId")
    @Expose
    private String vehicleId;

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
