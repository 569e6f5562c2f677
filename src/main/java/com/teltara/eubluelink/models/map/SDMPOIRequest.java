/*
 * Request body for a place search, sending a category, a position, and title, phone and address
 * strings on top of the remote base request.
 */
package com.teltara.eubluelink.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.remote.SDMRemoteBaseRequest;

import java.io.Serializable;

public class SDMPOIRequest extends SDMRemoteBaseRequest implements Serializable
{
    @SerializedName("Category")
	@Expose
	private String category;
    @SerializedName("Lat")
	@Expose
	private String lat;
    @SerializedName("Lon")
	@Expose
	private String lon;
    /**
     * Gson writes these keys exactly as annotated, so the mixed case of "S_phone" beside "S_Title"
     * and "U_Address" goes out unchanged.
     */
    @SerializedName("S_phone")
	@Expose
	private String sPhone;
    @SerializedName("S_Title")
	@Expose
	private String sTitle;
    @SerializedName("U_Address")
	@Expose
	private String uAddress;

	public String getCategory()
	{
		return category;
	}

	public String getLat()
	{
		return lat;
	}

	public String getLon()
	{
		return lon;
	}

	/**
	 * These accessors keep the fields' lower-case prefix: getsPhone, getsTitle and getuAddress.
	 */
	public String getsPhone()
	{
		return sPhone;
	}

	public String getsTitle()
	{
		return sTitle;
	}

	public String getuAddress()
	{
		return uAddress;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public void setLat(String lat)
	{
		this.lat = lat;
	}

	public void setLon(String lon)
	{
		this.lon = lon;
	}

	public void setsPhone(String sPhone)
	{
		this.sPhone = sPhone;
	}

	public void setsTitle(String sTitle)
	{
		this.sTitle = sTitle;
	}

	public void setuAddress(String uAddress)
	{
		this.uAddress = uAddress;
	}
}
