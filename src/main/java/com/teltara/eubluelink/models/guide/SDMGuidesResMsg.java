/*
 * Top-level payload of the guides reply: a country string plus imprint, customer-support,
 * account-document and profile parts, each mapped from its JSON key. Each object part starts as an
 * empty instance, so a reply that leaves out a key still gives the getters a non-null value.
 */
package com.teltara.eubluelink.models.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.settings.SDMDocumentsAgreements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMGuidesResMsg implements Serializable {
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Gson builds this class through its implicit no-argument constructor, so these initializers
     * run first and stay when the JSON lacks the key. A setter called with null still replaces
     * them.
     */
    @SerializedName("imprint")
    @Expose
    private SDMImprint imprint = new SDMImprint();
    @SerializedName("customerSupport")
    @Expose
    private SDMCustomerSupport customerSupport = new SDMCustomerSupport();
    @SerializedName("account")
    @Expose
    private List<SDMDocumentsAgreements> account = new ArrayList<SDMDocumentsAgreements>();
    @SerializedName("profile")
    @Expose
    private SDMProfile profile = new SDMProfile();

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove items change this
     * message.
     */
    public List<SDMDocumentsAgreements> getAccount() {
        return account;
    }

    public String getCountry() {
        return country;
    }

    public SDMCustomerSupport getCustomerSupport() {
        return customerSupport;
    }

    public SDMImprint getImprint() {
        return imprint;
    }

    public SDMProfile getProfile() {
        return profile;
    }

    public void setAccount(List<SDMDocumentsAgreements> account) {
        this.account = account;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomerSupport(SDMCustomerSupport customerSupport) {
        this.customerSupport = customerSupport;
    }

    public void setImprint(SDMImprint imprint) {
        this.imprint = imprint;
    }

    public void setProfile(SDMProfile profile) {
        this.profile = profile;
    }
}
