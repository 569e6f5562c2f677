/*
 * Wraps the single string read from the JSON key heating1. The login and auth responses each hold
 * a list of these under "HeatingList".
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMHeating implements Serializable {

    @SerializedName("heating1")
    @Expose
    private String heating1;

    public String getHeating1() {
        return heating1;
    }

    public void setHeating1(String heating1) {
        this.heating1 = heating1;
    }

}
