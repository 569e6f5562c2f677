/*
 * Holds a result with errCode and errText plus a nested SDMPresentCpwCcid under the ProfileCcid
 * key, as read by Gson.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPresentCpwUrl implements Serializable {

    @Expose
    @SerializedName("errCode")
    private String errCode;

    @Expose
    @SerializedName("errText")
    private String errText;

    /**
     * Starts as an empty SDMPresentCpwCcid, so getProfileCcid returns a non-null object unless
     * null is stored; note the capitalized ProfileCcid key.
     */
    @Expose
    @SerializedName("ProfileCcid")
    private SDMPresentCpwCcid profileCcid = new SDMPresentCpwCcid();

    public String getErrCode() {
        return errCode;
    }

    public String getErrText() {
        return errText;
    }

    public SDMPresentCpwCcid getProfileCcid() {
        return profileCcid;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrText(String errText) {
        this.errText = errText;
    }

    public void setProfileCcid(SDMPresentCpwCcid profileCcid) {
        this.profileCcid = profileCcid;
    }

}
