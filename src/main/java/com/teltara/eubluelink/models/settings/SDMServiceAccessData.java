/*
 * Holds five on/off service access flags, all exposed, which Gson reads and writes under
 * snake_case keys identical to the field names. The only constructor requires every flag, so there
 * is no no-arg constructor. The underscore-named accessors just read or replace single flags.
 */
package com.teltara.eubluelink.models.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMServiceAccessData implements Serializable {
    @Expose
    @SerializedName("alert_security")
    private boolean alert_security;
    @Expose
    @SerializedName("data_gathering")
    private boolean data_gathering;
    @Expose
    @SerializedName("gis")
    private boolean gis;
    @Expose
    @SerializedName("info_health")
    private boolean info_health;
    @Expose
    @SerializedName("remote")
    private boolean remote;

    /**
     * Arguments come in the order remote, gis, info_health, alert_security, data_gathering, which
     * differs from the alphabetical field order. All five are booleans, so a swapped argument
     * still compiles; match call sites to this order.
     */
    public SDMServiceAccessData(boolean remote, boolean gis, boolean info_health, boolean alert_security, boolean data_gathering) {
        this.remote = remote;
        this.gis = gis;
        this.info_health = info_health;
        this.alert_security = alert_security;
        this.data_gathering = data_gathering;
    }

    public boolean isAlert_security() {
        return this.alert_security;
    }

    public boolean isData_gathering() {
        return this.data_gathering;
    }

    public boolean isGis() {
        return this.gis;
    }

    public boolean isInfo_health() {
        return this.info_health;
    }

    public boolean isRemote() {
        return this.remote;
    }

    public void setAlert_security(boolean alert_security) {
        this.alert_security = alert_security;
    }

    public void setData_gathering(boolean data_gathering) {
        this.data_gathering = data_gathering;
    }

    public void setGis(boolean gis) {
        this.gis = gis;
    }

    public void setInfo_health(boolean info_health) {
        this.info_health = info_health;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }
}
