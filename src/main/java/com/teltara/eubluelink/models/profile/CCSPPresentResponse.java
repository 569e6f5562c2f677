/*
 * Response model that Gson fills from the "ccid" and "url" keys, on top of the fields of the base
 * response. A key absent from the reply leaves its string null.
 */
package com.teltara.eubluelink.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class CCSPPresentResponse extends SDMBaseResponse implements Serializable {

    @SerializedName("ccid")
    @Expose
    private String ccid;
    @SerializedName("url")
    @Expose
    private String url;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
