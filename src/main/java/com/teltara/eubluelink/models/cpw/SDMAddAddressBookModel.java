/*
 * Gson wrapper that nests one SDMAddressbookModel under the JSON key "add"; with @Expose the field
 * still counts when Gson keeps only exposed fields.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMAddAddressBookModel  implements Serializable {

    @SerializedName("add")
    @Expose
    private SDMAddressbookModel add;

    public SDMAddressbookModel getAdd() {
        return add;
    }

    public void setAdd(SDMAddressbookModel add) {
        this.add = add;
    }

}
