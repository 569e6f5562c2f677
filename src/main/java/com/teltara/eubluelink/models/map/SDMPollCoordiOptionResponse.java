/*
 * Reply to a coordinate poll on the shared base response. It carries position strings, a return
 * status, a time, two identifiers and a list of EV distance entries. The map preferences store one
 * of these per vehicle through Hawk.
 */
package com.teltara.eubluelink.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.remote.SDMDistanceTypeEV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMPollCoordiOptionResponse extends SDMBaseResponse implements Serializable
{
    @SerializedName("Lat")
	@Expose
	private String lat;
    @SerializedName("Lon")
	@Expose
	private String lon;
    @SerializedName("retStatus")
	@Expose
	private String retStatus;
	private String time;
    @SerializedName("SID")
	@Expose
	private String sid;
    @SerializedName("svcSID")
	@Expose
	private String svcSID;
    /**
     * Starts as an empty list, so a reply without "distanceTypeEV" still gives callers a list to
     * loop over.
     */
    @SerializedName("distanceTypeEV")
	@Expose
	private List<SDMDistanceTypeEV> distanceTypeEV = new ArrayList<SDMDistanceTypeEV>();


	public List<SDMDistanceTypeEV> getDistanceTypeEV()
	{
		return distanceTypeEV;
	}

	public String getLat()
	{
		return lat;
	}

	public String getLon()
	{
		return lon;
	}

	public String getSid()
	{
		return sid;
	}

	public String getSvcSID()
	{
		return svcSID;
	}

	public String getTime()
	{
		return time;
	}

	public void setDistanceTypeEV(List<SDMDistanceTypeEV> distanceTypeEV)
	{
		this.distanceTypeEV = distanceTypeEV;
	}

	public void setLat(String lat)
	{
		this.lat = lat;
	}

	public void setLon(String lon)
	{
		this.lon = lon;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public void setSvcSID(String svcSID)
	{
		this.svcSID = svcSID;
	}

	public void setTime(String time)
	{
		this.time = time;
	}
}
