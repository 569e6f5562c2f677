/*
 * Holds the customer-support contact strings from a guides reply, which Gson fills from the keys
 * "dpo", "hotline", "phone" and "phoneDpo" and plain getters read back.
 */
package com.teltara.eubluelink.models.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMCustomerSupport implements Serializable
{
    @SerializedName("dpo")
	@Expose
	private String dpo;
    @SerializedName("hotline")
	@Expose
	private String hotline;
    @SerializedName("phone")
	@Expose
	private String phone;
    @SerializedName("phoneDpo")
	@Expose
	private String phoneDpo;

	public String getDpo()
	{
		return dpo;
	}

	public String getHotline()
	{
		return hotline;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getPhoneDpo()
	{
		return phoneDpo;
	}

	public void setDpo(String dpo)
	{
		this.dpo = dpo;
	}

	public void setHotline(String hotline)
	{
		this.hotline = hotline;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setPhoneDpo(String phoneDpo)
	{
		this.phoneDpo = phoneDpo;
	}
}
