/*
 * Reply to the remote history query on the shared base response: a SID string and a list of
 * history entries read from "ctlList".
 */
package com.teltara.eubluelink.models.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMRemoteHistoryResponse extends SDMBaseResponse implements Serializable
{
    /**
     * Starts as an empty list, so an absent "ctlList" key gives callers an empty list rather than
     * null. The getter returns this same list.
     */
    @SerializedName("ctlList")
	@Expose
	private List<SDMCTLList> ctlList = new ArrayList<SDMCTLList>();
    @SerializedName("SID")
	@Expose
	private String sid;

	public List<SDMCTLList> getCtlList()
	{
		return ctlList;
	}

	public String getSid()
	{
		return sid;
	}

	public void setCtlList(List<SDMCTLList> ctlList)
	{
		this.ctlList = ctlList;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}
}
