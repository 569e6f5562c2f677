/*
 * Groups the privacy and terms documents of the guides reply under the keys "privacy" and "terms",
 * both typed as the settings agreement model.
 */
package com.teltara.eubluelink.models.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.settings.SDMDocumentsAgreements;

import java.io.Serializable;

public class SDMProfile implements Serializable
{
    /**
     * Unlike the parts in the guides message, these fields start null, so a missing key leaves the
     * getter returning null.
     */
    @SerializedName("privacy")
	@Expose
	private SDMDocumentsAgreements privacy;
    @SerializedName("terms")
	@Expose
	private SDMDocumentsAgreements terms;

	public SDMDocumentsAgreements getPrivacy()
	{
		return privacy;
	}

	public SDMDocumentsAgreements getTerms()
	{
		return terms;
	}

	public void setPrivacy(SDMDocumentsAgreements privacy)
	{
		this.privacy = privacy;
	}

	public void setTerms(SDMDocumentsAgreements terms)
	{
		this.terms = terms;
	}
}
