/*
 * Carries a list of SDMServiceAgree records in agrees, stored and returned as the same reference
 * without copying. The field is null until set.
 */
package com.teltara.eubluelink.models.settings;

import com.teltara.eubluelink.network.api.CallbackObserver;

import java.io.Serializable;
import java.util.List;

public class SDMServiceAgreesResponse extends CallbackObserver implements Serializable {
    private List<SDMServiceAgree> agrees;

    public SDMServiceAgreesResponse() {
    }

    public List<SDMServiceAgree> getAgrees() {
        return this.agrees;
    }

    public void setAgrees(List<SDMServiceAgree> agrees) {
        this.agrees = agrees;
    }
}
