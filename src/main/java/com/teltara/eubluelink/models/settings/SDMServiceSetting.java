/*
 * Groups service category entries in a field typed as ArrayList. Because the accessors use that
 * declared type, callers holding another List implementation must convert it before calling the
 * setter.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;
import java.util.ArrayList;

public class SDMServiceSetting implements Serializable {
    private ArrayList<SDMServiceSettingObject> serviceCategorys;

    public SDMServiceSetting() {
    }

    public ArrayList<SDMServiceSettingObject> getServiceCategorys() {
        return this.serviceCategorys;
    }

    public void setServiceCategorys(ArrayList<SDMServiceSettingObject> serviceCategorys) {
        this.serviceCategorys = serviceCategorys;
    }
}
