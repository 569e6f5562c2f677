/*
 * Gson wrapper putting one SDMAddressbook under the key "addressbook"; SDMAddAddressBookModel
 * nests it under "add", giving JSON of the form {"add":{"addressbook":{...}}}.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMAddressbookModel  implements Serializable {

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
