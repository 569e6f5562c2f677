/*
 * Wraps one SDMPreviousDest under the JSON key previousDest. The field starts as an empty
 * instance, so Gson input that lacks that key still leaves a non-null object here.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPreviousDestDel implements Serializable {

    @SerializedName("previousDest")
    @Expose
    private SDMPreviousDest previousDest = new SDMPreviousDest();


    public SDMPreviousDest getPreviousDest() {
        return previousDest;
    }

    public void setPreviousDest(SDMPreviousDest previousDest) {
        this.previousDest = previousDest;
    }
}
