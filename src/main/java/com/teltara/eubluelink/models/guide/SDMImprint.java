/*
 * Holder of six imprint strings with getters only, so code here cannot change the values once the
 * object exists.
 */
package com.teltara.eubluelink.models.guide;

import java.io.Serializable;

/**
 * Company details shown on the imprint page; any field may be null.
 */
public class SDMImprint implements Serializable {
    private String address;
    private String company;
    private String email;
    private String phone;
    private String register;
    private String vat;

    public String getAddress() {
        return this.address;
    }

    public String getCompany() {
        return this.company;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getRegister() {
        return this.register;
    }

    public String getVat() {
        return this.vat;
    }
}
