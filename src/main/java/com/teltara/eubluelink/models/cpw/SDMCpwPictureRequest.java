/*
 * Gson request body holding one profilePicture string under that JSON key.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The picture as Base64 text.
 */
public class SDMCpwPictureRequest implements Serializable {

    /**
     * Stored as given; the setter neither encodes nor checks the text.
     */
    @SerializedName("profilePicture")
    @Expose
    private String profilePicture;

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
