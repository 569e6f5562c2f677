/*
 * Car status request that adds a single "arsNo" string to the remote base request fields; Gson
 * writes it under that key.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMCarStatusRequest extends SDMRemoteBaseRequest implements Serializable {

    @SerializedName("arsNo")
    @Expose
    private String arsNo;

    public String getArsNo() {
        return arsNo;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }
}
