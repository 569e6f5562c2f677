/*
 * Returns a list of agreement documents together with a separate count. setCount ignores the list
 * and setAgrees does not update the count, so callers must keep the two consistent themselves.
 */
package com.teltara.eubluelink.models.settings;

import com.teltara.eubluelink.network.api.CallbackObserver;

import java.io.Serializable;
import java.util.List;

public class SDMDocumentsAgreementsResponse extends CallbackObserver implements Serializable {
    private List<SDMDocumentsAgreements> agrees;
    private int count;

    public SDMDocumentsAgreementsResponse() {
    }

    public List<SDMDocumentsAgreements> getAgrees() {
        return this.agrees;
    }

    public int getCount() {
        return this.count;
    }

    public void setAgrees(List<SDMDocumentsAgreements> agrees) {
        this.agrees = agrees;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
