/*
 * Maps four JSON keys of a profile entry onto fields for Gson. Gson fills and writes all four by
 * reflection, while Java code reaches only profileIndex, which may be null because it is a boxed
 * Integer.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMProfileInfo implements Serializable {
    @SerializedName("profileIndex")
    @Expose
    private Integer profileIndex;
    @SerializedName("phoneNum")
    @Expose
    private String phoneNum;
    @SerializedName("profileName")
    @Expose
    private String profileName;
    @SerializedName("profileID")
    @Expose
    private String profileID;

    public Integer getProfileIndex() {
        return profileIndex;
    }

    public void setProfileIndex(Integer profileIndex) {
        this.profileIndex = profileIndex;
    }
}
