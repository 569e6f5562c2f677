/*
 * One vehicle as returned by the service: its id, a nickname and a vehicle name, each a string
 * mapped by Gson from the same JSON key.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMCpwVehiclesResponse implements Serializable {

    @SerializedName("vehicleId")
    @Expose
    private String vehicleId;
    /**
     * nickName and vehicleName are separate fields with no fallback between them; a missing
     * nickname is returned as null.
     */
    @SerializedName("nickName")
    @Expose
    private String nickName;
    @SerializedName("vehicleName")
    @Expose
    private String vehicleName;

    public String getNickName() {
        return nickName;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }




}
