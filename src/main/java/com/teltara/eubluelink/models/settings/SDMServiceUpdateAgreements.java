/*
 * Write-only agreement id and agreed flag, the settable counterpart of the read-only SDMAgrees.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMServiceUpdateAgreements implements Serializable {
    private int id;
    private boolean agree;

    public void setId(int id) {
        this.id = id;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
