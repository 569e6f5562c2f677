/*
 * Wraps an SDMPreviousDestDel under the JSON key "del"; unlike SDMAddressbookChanged it has no
 * "add" part, and the field is null until set.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPreviousDestChanged  implements Serializable {

    @SerializedName("del")
    @Expose
    private SDMPreviousDestDel del;

    public SDMPreviousDestDel getDel() {
        return del;
    }

    public void setDel(SDMPreviousDestDel del) {
        this.del = del;
    }

}
