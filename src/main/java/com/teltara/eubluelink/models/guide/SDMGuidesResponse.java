/*
 * Wraps the guides payload in the shared base response. If Gson reads it, resMsg has no
 * annotations, so it maps from the key "resMsg" and stays null when that key is absent.
 */
package com.teltara.eubluelink.models.guide;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class SDMGuidesResponse extends EUBaseResponse implements Serializable
{
	private SDMGuidesResMsg resMsg;

	public SDMGuidesResMsg getResMsg()
	{
		return resMsg;
	}

	public void setResMsg(SDMGuidesResMsg resMsg)
	{
		this.resMsg = resMsg;
	}
}
