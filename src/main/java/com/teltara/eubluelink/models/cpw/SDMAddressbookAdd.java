/*
 * Gson wrapper placing one SDMAddressbook under the JSON key "addressbook"; SDMAddressbookChanged
 * holds it under "add".
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMAddressbookAdd  implements Serializable {

    @SerializedName("addressbook")
    @Expose
    private SDMAddressbook addressbook;

    public SDMAddressbook getAddressbook() {
        return addressbook;
    }

    public void setAddressbook(SDMAddressbook addressbook) {
        this.addressbook = addressbook;
    }


}
