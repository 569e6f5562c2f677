/*
 * Pairs a ccid value with a url, both Strings read by Gson; it is the ProfileCcid object inside
 * SDMPresentCpwUrl.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPresentCpwCcid implements Serializable {
    @Expose
    @SerializedName("ccid")
    private String ccid;

    /**
     * Kept as received; nothing checks that it is a well-formed URL.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getCcid() {
        return ccid;
    }

    public String getUrl() {
        return url;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
