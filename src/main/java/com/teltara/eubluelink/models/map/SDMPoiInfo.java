/*
 * One place entry of the list carried by the POI3 request. It holds language, position, note,
 * rating, source, type, link and waypoint strings, plus title, phone and address.
 */
package com.teltara.eubluelink.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPoiInfo implements Serializable
{
    @SerializedName("lang")
	@Expose
	private String lang;
    /**
     * The position keys are "Lat" and "Lon", as in the other place requests. Both are strings, so
     * nothing here checks their range or format.
     */
    @SerializedName("Lat")
	@Expose
	private String lat;
    @SerializedName("Lon")
	@Expose
	private String lon;
    @SerializedName("note")
	@Expose
	private String note;
    /**
     * The rating is a string as well, so any numeric parsing falls to the code that reads it.
     */
    @SerializedName("rating")
	@Expose
	private String rating;
    @SerializedName("src")
	@Expose
	private String src;
    @SerializedName("type")
	@Expose
	private String type;
    @SerializedName("url")
	@Expose
	private String url;
    /**
     * The waypoint id goes under the key "waypointID", with the case as written.
     */
    @SerializedName("waypointID")
	@Expose
	private String waypointID;
    /**
     * These three keys match those in the place-search request, so both classes give the same JSON
     * names for title, phone and address.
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

	public String getLang()
	{
		return lang;
	}

	public String getLat()
	{
		return lat;
	}

	public String getLon()
	{
		return lon;
	}

	public String getNote()
	{
		return note;
	}

	public String getRating()
	{
		return rating;
	}

	public String getSrc()
	{
		return src;
	}

	public String getType()
	{
		return type;
	}

	public String getUrl()
	{
		return url;
	}

	public String getWaypointID()
	{
		return waypointID;
	}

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

	public void setLang(String lang)
	{
		this.lang = lang;
	}

	public void setLat(String lat)
	{
		this.lat = lat;
	}

	public void setLon(String lon)
	{
		this.lon = lon;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setRating(String rating)
	{
		this.rating = rating;
	}

	public void setSrc(String src)
	{
		this.src = src;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setWaypointID(String waypointID)
	{
		this.waypointID = waypointID;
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
