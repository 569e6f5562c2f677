/*
 * Carries a list of SDMServiceAgreements in agreements. The setter stores the given list reference
 * and the getter returns that same reference, which is null until set.
 */
package com.teltara.eubluelink.models.settings;

import com.teltara.eubluelink.network.api.CallbackObserver;

import java.io.Serializable;
import java.util.List;

public class SDMServiceAgreementsResponse extends CallbackObserver implements Serializable {
    private List<SDMServiceAgreements> agreements;

    public SDMServiceAgreementsResponse() {
    }

    public List<SDMServiceAgreements> getAgreements() {
        return this.agreements;
    }

    public void setAgreements(List<SDMServiceAgreements> agreements) {
        this.agreements = agreements;
    }
}
