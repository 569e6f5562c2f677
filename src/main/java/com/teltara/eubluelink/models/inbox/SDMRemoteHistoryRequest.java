/*
 * Request body for the remote history query, adding three identifier strings to the base request
 * fields.
 */
package com.teltara.eubluelink.models.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMRemoteHistoryRequest extends SDMBaseRequest implements Serializable
{
    /**
     * Gson writes these under the upper-case keys "CCID" and "SID" while the Java names stay cCID
     * and sid, so the annotation decides the JSON name.
     */
    @SerializedName("CCID")
	@Expose
	private String cCID;
    @SerializedName("mtsNo")
	@Expose
	private String mtsNo;
    @SerializedName("SID")
	@Expose
	private String sid;

	public String getCCID()
	{
		return cCID;
	}

	public String getMtsNo()
	{
		return mtsNo;
	}

	public String getSid()
	{
		return sid;
	}

	public void setCCID(String cCID)
	{
		this.cCID = cCID;
	}

	public void setMtsNo(String mtsNo)
	{
		this.mtsNo = mtsNo;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}
}
