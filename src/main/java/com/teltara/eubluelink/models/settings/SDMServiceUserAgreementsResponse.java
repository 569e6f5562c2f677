/*
 * Holds SDMAgrees records in a field named agrees, while the accessors are named getAgreements and
 * setAgreements. Bean-style tools see a property named agreements, and field-based mappers see
 * agrees.
 */
package com.teltara.eubluelink.models.settings;

import com.teltara.eubluelink.network.api.CallbackObserver;

import java.io.Serializable;
import java.util.List;

public class SDMServiceUserAgreementsResponse extends CallbackObserver implements Serializable {
    private List<SDMAgrees> agrees;

    public SDMServiceUserAgreementsResponse() {
    }

    public List<SDMAgrees> getAgreements() {
        return this.agrees;
    }

    public void setAgreements(List<SDMAgrees> agrees) {
        this.agrees = agrees;
    }
}
