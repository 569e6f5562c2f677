/*
 * One entry of the remote history list, filled by Gson from its JSON keys: date, detail, result
 * and type strings, two identifier strings and an integer unit.
 */
package com.teltara.eubluelink.models.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMCTLList implements Serializable
{
    @SerializedName("date")
	@Expose
	private String date;
    @SerializedName("msgDetail")
	@Expose
	private String msgDetail;
    @SerializedName("result")
	@Expose
	private String result;
    /**
     * This is an int, not an Integer, so a reply without "svcUnit" leaves 0, and missing cannot be
     * told apart from zero.
     */
    @SerializedName("svcUnit")
	@Expose
	private int svcUnit;
    /**
     * The JSON key is "svnSID", spelled as written, and the accessors use the same spelling.
     */
    @SerializedName("svnSID")
	@Expose
	private String svnSID;
    @SerializedName("type")
	@Expose
	private String type;

	public String getDate()
	{
		return date;
	}

	public String getMsgDetail()
	{
		return msgDetail;
	}

	public String getResult()
	{
		return result;
	}

	public int getSvcUnit()
	{
		return svcUnit;
	}

	public String getSvnSID()
	{
		return svnSID;
	}

	public String getType()
	{
		return type;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setMsgDetail(String msgDetail)
	{
		this.msgDetail = msgDetail;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public void setSvcUnit(int svcUnit)
	{
		this.svcUnit = svcUnit;
	}

	public void setSvnSID(String svnSID)
	{
		this.svnSID = svnSID;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
