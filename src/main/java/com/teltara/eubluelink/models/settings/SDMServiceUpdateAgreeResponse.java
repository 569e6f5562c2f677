/*
 * Wraps a list of SDMServiceUpdateAgreements. Unlike the other agreement responses here, it
 * extends nothing, and the list is null until setAgreements is called.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;
import java.util.List;

public class SDMServiceUpdateAgreeResponse implements Serializable {
    private List<SDMServiceUpdateAgreements> agreements;

    public SDMServiceUpdateAgreeResponse() {
    }

    public List<SDMServiceUpdateAgreements> getAgreements() {
        return this.agreements;
    }

    public void setAgreements(List<SDMServiceUpdateAgreements> agreements) {
        this.agreements = agreements;
    }
}
