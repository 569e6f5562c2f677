/*
 * Gson wrapper that nests one SDMPreviousDestModel under the JSON key "add"; the field is null
 * until set or read from JSON.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMAddPreviousDestModel  implements Serializable {

    @SerializedName("add")
    @Expose
    private SDMPreviousDestModel add;

    public SDMPreviousDestModel getAdd() {
        return add;
    }

    public void setAdd(SDMPreviousDestModel add) {
        this.add = add;
    }


}
