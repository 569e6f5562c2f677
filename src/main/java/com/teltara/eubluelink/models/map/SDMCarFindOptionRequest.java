/*
 * Request body for a car-find option call, extending the remote base request with an ars number, a
 * coordinate type and a position.
 */
package com.teltara.eubluelink.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.remote.SDMRemoteBaseRequest;

import java.io.Serializable;

public class SDMCarFindOptionRequest extends SDMRemoteBaseRequest implements Serializable
{
    @SerializedName("arsNo")
	@Expose
	private String arsNo;
    @SerializedName("coorditype")
	@Expose
	private String coorditype;
    /**
     * Latitude and longitude are strings sent under capitalised "Lat" and "Lon", so callers must
     * turn numbers into text before setting them.
     */
    @SerializedName("Lat")
	@Expose
	private String lat;
    @SerializedName("Lon")
	@Expose
	private String lon;

	public String getArsNo()
	{
		return arsNo;
	}

	public String getCoorditype()
	{
		return coorditype;
	}

	public String getLat()
	{
		return lat;
	}

	public String getLon()
	{
		return lon;
	}

	public void setArsNo(String arsNo)
	{
		this.arsNo = arsNo;
	}

	public void setCoorditype(String coorditype)
	{
		this.coorditype = coorditype;
	}

	public void setLat(String lat)
	{
		this.lat = lat;
	}

	public void setLon(String lon)
	{
		this.lon = lon;
	}
}
