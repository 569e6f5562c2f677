/*
 * Request body whose only field, action, Gson writes under the JSON key action; it can be set but
 * not read.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SDMValetControlRequest {

    @SerializedName("action")
    @Expose
    private String action;

    public void setAction(String action) {
        this.action = action;
    }
}
