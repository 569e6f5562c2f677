/*
 * Serializable row model for one feature result: its codes, group and display names, two icon
 * resource ids and a status. SDMMVRGroupListItem compares mvrGroupName with its own name to decide
 * which parent shows this row.
 */
package com.teltara.eubluelink.models.mvr;

import java.io.Serializable;

public class SDMMVRListItem implements Serializable {

    private String[] codes;
    private String mvrGroupName;
    private String mvrName;
    /**
     * Holds an int resource id, the kind of value SDMMVRFeature.getMVRFeatureIcon returns, where 0
     * means no icon. statusIcon below is an int resource id in the same way.
     */
    private int mvrIcon;
    private int statusIcon;
    /**
     * Starts at -1, so a row whose status was never set can be told apart from one that was.
     */
    private int status = -1;

    public String[] getCodes() {
        return codes;
    }

    public String getMvrGroupName() {
        return mvrGroupName;
    }

    public int getMvrIcon() {
        return mvrIcon;
    }

    public String getMvrName() {
        return mvrName;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public void setMvrGroupName(String mvrGroupName) {
        this.mvrGroupName = mvrGroupName;
    }

    public void setMvrIcon(int mvrIcon) {
        this.mvrIcon = mvrIcon;
    }

    public void setMvrName(String mvrName) {
        this.mvrName = mvrName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }
}
