/*
 * Carries one SDMPreviousDest under the JSON key previousDest with no default value. It stays null
 * when the key is absent, unlike the pre-filled field in SDMPreviousDestDel.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPreviousDestModel implements Serializable {

    @SerializedName("previousDest")
    @Expose
    private SDMPreviousDest previousDest;


    public SDMPreviousDest getPreviousDest() {
        return previousDest;
    }

    public void setPreviousDest(SDMPreviousDest previousDest) {
        this.previousDest = previousDest;
    }

}
