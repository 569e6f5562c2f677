/*
 * Reply of a map service call on the shared base response, carrying two ints and two identifier
 * strings from their JSON keys.
 */
package com.teltara.eubluelink.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMMapResponse extends SDMBaseResponse implements Serializable
{
    /**
     * Both ints stay 0 when their keys are missing from the reply.
     */
    @SerializedName("FncCnt")
	@Expose
	private int fncCnt;
    @SerializedName("svcSID")
	@Expose
	private String svcSID;
    @SerializedName("svcTime")
	@Expose
	private int svcTime;
    @SerializedName("SID")
	@Expose
	private String sID;

	public int getFncCnt()
	{
		return fncCnt;
	}

	public String getSvcSID()
	{
		return svcSID;
	}

	public int getSvcTime()
	{
		return svcTime;
	}

	/**
	 * The accessor names use a lower-case s, getsID and setsID, after the field sID rather than
	 * the JSON key "SID".
	 */
	public String getsID()
	{
		return sID;
	}

	public void setFncCnt(int fncCnt)
	{
		this.fncCnt = fncCnt;
	}

	public void setSvcSID(String svcSID)
	{
		this.svcSID = svcSID;
	}

	public void setSvcTime(int svcTime)
	{
		this.svcTime = svcTime;
	}

	public void setsID(String sID)
	{
		this.sID = sID;
	}
}
