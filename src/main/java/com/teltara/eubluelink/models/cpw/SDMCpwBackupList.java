/*
 * One entry of a backup list: the vehicle it is listed under, the backup's id and title, and
 * creation and update times in local and UTC form. Every field is a string mapped by Gson from the
 * same-named JSON key and read or written through plain accessors with no checks.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMCpwBackupList implements Serializable {

    @SerializedName("vehicleId")
    @Expose
    private String vehicleId;
    @SerializedName("vehicleName")
    @Expose
    private String vehicleName;
    @SerializedName("backupId")
    @Expose
    private String backupId;
    /**
     * Times stay raw strings: nothing here parses them or checks a format, and each local and UTC
     * pair is set separately, so nothing keeps them in step.
     */
    @SerializedName("regDate")
    @Expose
    private String regDate;
    @SerializedName("backupTitle")
    @Expose
    private String backupTitle;
    @SerializedName("utcRegDate")
    @Expose
    private String utcRegDate;
    /**
     * updateDate and utcUpdateDate follow the same rule and are null when the JSON lacks them.
     */
    @SerializedName("updateDate")
    @Expose
    private String updateDate;
    @SerializedName("utcUpdateDate")
    @Expose
    private String utcUpdateDate;

    public String getBackupId() {
        return backupId;
    }

    public String getBackupTitle() {
        return backupTitle;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUtcRegDate() {
        return utcRegDate;
    }

    public String getUtcUpdateDate() {
        return utcUpdateDate;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setBackupId(String backupId) {
        this.backupId = backupId;
    }

    public void setBackupTitle(String backupTitle) {
        this.backupTitle = backupTitle;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUtcRegDate(String utcRegDate) {
        this.utcRegDate = utcRegDate;
    }

    public void setUtcUpdateDate(String utcUpdateDate) {
        this.utcUpdateDate = utcUpdateDate;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }




}
