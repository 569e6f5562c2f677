/*
 * Plain Gson data holder for one backup record: Gson fills the eight fields from JSON keys of the
 * same names, and the getters and setters read and write them with no checks or conversion.
 */
package com.teltara.eubluelink.models.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CCSPBackupInfo {

    @SerializedName("backupId")
    @Expose
    private int backupId;

    @SerializedName("backupTitle")
    @Expose
    private String backupTitle;

    @SerializedName("carName")
    @Expose
    private String carName;

    @SerializedName("profilePicture")
    @Expose
    private String profilePicture;

    /**
     * regDate and updateDate stay as the raw strings from the JSON, and no date parsing or format
     * check happens here.
     */
    @SerializedName("regDate")
    @Expose
    private String regDate;

    @SerializedName("tmuNum")
    @Expose
    private String tmuNum;

    @SerializedName("updateDate")
    @Expose
    private String updateDate;

    @SerializedName("vehicleId")
    @Expose
    private String vehicleId;

    public int getBackupId() {
        return backupId;
    }

    public String getBackupTitle() {
        return backupTitle;
    }

    public String getCarName() {
        return carName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getTmuNum() {
        return tmuNum;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * Setters assign directly, so null or any int is accepted and later reads return it unchanged.
     */
    public void setBackupId(int backupId) {
        this.backupId = backupId;
    }

    public void setBackupTitle(String backupTitle) {
        this.backupTitle = backupTitle;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setTmuNum(String tmuNum) {
        this.tmuNum = tmuNum;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
