/*
 * Holds two strings, authTime and authType, which Gson reads from a JSON reply on top of the
 * fields SDMBaseResponse provides. Both are kept as raw text, so authTime is not parsed into a
 * time value here, and any arithmetic on it needs conversion by the reader. A reply missing either
 * key leaves the matching field null, so readers must check before use.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMSmsNoResponse extends SDMBaseResponse implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    @SerializedName("authTime")   @Expose
    private String authTime;

    @SerializedName("authType")  @Expose
    private String authType;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public String getAuthTime() {
        return authTime;
    }

    public String getAuthType() {
        return authType;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
