/*
 * Holds one service category as an int identifier paired with an on/off status. The only
 * constructor takes both values, so each instance built in code starts with both supplied, and the
 * setters then replace them one at a time.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMServiceSettingObject implements Serializable {
    private int categoryName;
    private boolean categoryStatus;

    public SDMServiceSettingObject(int categoryName, boolean categoryStatus) {
        this.categoryName = categoryName;
        this.categoryStatus = categoryStatus;
    }

    public int getCategoryName() {
        return this.categoryName;
    }

    public boolean isCategoryStatus() {
        return this.categoryStatus;
    }

    public void setCategoryName(int categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryStatus(boolean categoryStatus) {
        this.categoryStatus = categoryStatus;
    }
}
