/*
 * Receives eight values that Gson parses from a JSON reply, seven strings plus downCount as an
 * int, alongside the fields of SDMBaseResponse. Callers read them through the getters. Nothing
 * here compares versions or acts on downloadURL, so any download or update decision lives in the
 * code that uses this object.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMVersionCheckResponse extends SDMBaseResponse implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("downCount")    @Expose
    private int downCount;

    @SerializedName("downloadURL")    @Expose
    private String downloadURL;

    @SerializedName("downloadVersion")    @Expose
    private String downloadVersion;

    /**
     * fileSize arrives as a string, so a value such as 1048576 stays text here. The reader must
     * parse it before any size arithmetic.
     */
    @SerializedName("fileSize")    @Expose
    private String fileSize;

    @SerializedName("genuineSign")    @Expose
    private String genuineSign;

    /**
     * This nativeVersion is a separate field from the nativeVersion sent by
     * SDMVersionCheckRequest. Nothing here compares the two.
     */
    @SerializedName("nativeVersion")    @Expose
    private String nativeVersion;

    @SerializedName("statusType")    @Expose
    private String statusType;

    /**
     * transactionID is kept exactly as received and is neither generated nor checked here.
     */
    @SerializedName("transactionID")    @Expose
    private String transactionID;


    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public int getDownCount() {
        // Returns 0 both when the reply sent zero and when it omitted downCount, because the
        // primitive field defaults to 0.
        return downCount;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getDownloadVersion() {
        return downloadVersion;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getGenuineSign() {
        return genuineSign;
    }

    public String getNativeVersion() {
        return nativeVersion;
    }

    public String getStatusType() {
        return statusType;
    }

    public String getTransactionID() {
        return transactionID;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setDownloadVersion(String downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setGenuineSign(String genuineSign) {
        this.genuineSign = genuineSign;
    }

    public void setNativeVersion(String nativeVersion) {
        this.nativeVersion = nativeVersion;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
