/*
 * One setup record, as used in the changedSetupList of SDMCpwPOIRequest: category, metadata
 * version, file name and setup file as strings, plus a nested SDMSavedTime object, all mapped by
 * Gson from the same-named keys.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPresentSetup implements Serializable {

    @SerializedName("category")
    @Expose
    private String category;
    /**
     * metaDataVersion is a plain string; nothing here compares or parses versions.
     */
    @SerializedName("metaDataVersion")
    @Expose
    private String metaDataVersion;
    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("setupFile")
    @Expose
    private String setupFile;
    /**
     * Read as a nested JSON object into SDMSavedTime, not a string like the other fields; null
     * when absent.
     */
    @SerializedName("savedTime")
    @Expose
    private SDMSavedTime savedTime;

    public String getCategory() {
        return category;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMetaDataVersion() {
        return metaDataVersion;
    }

    public SDMSavedTime getSavedTime() {
        return savedTime;
    }

    public String getSetupFile() {
        return setupFile;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMetaDataVersion(String metaDataVersion) {
        this.metaDataVersion = metaDataVersion;
    }

    public void setSavedTime(SDMSavedTime savedTime) {
        this.savedTime = savedTime;
    }

    public void setSetupFile(String setupFile) {
        this.setupFile = setupFile;
    }


}
