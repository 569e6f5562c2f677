/*
 * Door request body that adds the "arsNo" and "ctrl" string keys to the remote base request. Both
 * are stored and sent exactly as set, with no checking of their values.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMDoorRequest extends SDMRemoteBaseRequest implements Serializable {

    @SerializedName("arsNo")
    @Expose
    private String arsNo;
    @SerializedName("ctrl")
    @Expose
    private String ctrl;

    public String getArsNo() {
        return arsNo;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public String getCtrl() {
        return ctrl;
    }

    public void setCtrl(String ctrl) {
        this.ctrl = ctrl;
    }
}
