/*
 * Describes one selectable language entry with a display name, a language value string and an int
 * icon field. It has no logic, and the fields stay 0 or null until set.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMLanguageItem implements Serializable {
    private int icon;
    private String languageValue;
    private String name;

    public SDMLanguageItem() {
    }

    public int getIcon() {
        return this.icon;
    }

    public String getLanguageValue() {
        return this.languageValue;
    }

    public String getName() {
        return this.name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLanguageValue(String languageValue) {
        this.languageValue = languageValue;
    }

    public void setName(String name) {
        this.name = name;
    }
}
