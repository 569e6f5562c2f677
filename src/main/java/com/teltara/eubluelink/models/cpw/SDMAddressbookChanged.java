/*
 * Pairs a "del" and an "add" part, each wrapping an SDMAddressbook under "addressbook", so one
 * JSON object can carry both sides of an address book change; either part is null when absent.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMAddressbookChanged  implements Serializable {

    @SerializedName("del")
    @Expose
    private SDMAddressbookDel del;

    @SerializedName("add")
    @Expose
    private SDMAddressbookAdd    add;


    public SDMAddressbookDel getDel() {
        return del;
    }


    public SDMAddressbookAdd getAdd() {
        return add;
    }

    public void setDel(SDMAddressbookDel del) {
        this.del = del;
    }

    public void setAdd(SDMAddressbookAdd add) {
        this.add = add;
    }





}
