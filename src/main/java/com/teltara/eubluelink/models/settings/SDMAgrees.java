/*
 * Read-only agreement id with a flag telling whether it was agreed.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMAgrees implements Serializable {
    private int id;
    private boolean agree;

    public int getId() {
        return this.id;
    }

    public boolean isAgree() {
        return this.agree;
    }
}
