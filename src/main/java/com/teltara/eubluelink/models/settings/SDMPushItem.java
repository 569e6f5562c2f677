/*
 * Pairs a name with an on/off flag. The flag's accessors are isON and setON, so bean-style tools
 * see the property as ON.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMPushItem implements Serializable {
    private boolean isON;
    private String name;

    public SDMPushItem() {
    }

    public String getName() {
        return this.name;
    }

    public boolean isON() {
        return this.isON;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setON(boolean isON) {
        this.isON = isON;
    }
}
