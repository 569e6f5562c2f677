/*
 * Holds a saved time as the raw utc string and an integer offset, exactly as Gson reads them.
 * Nothing here parses or combines the two, and either may be null.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMSavedTime implements Serializable {
    @SerializedName("offset")
    @Expose
    private Integer offset;
    @SerializedName("utc")
    @Expose
    private String utc;

    public Integer getOffset() {
        return offset;
    }

    public String getUtc() {
        return utc;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

}
