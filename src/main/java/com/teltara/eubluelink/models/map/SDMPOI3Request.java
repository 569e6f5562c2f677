/*
 * Request body that sends a list of place entries under the key "poipoiInfoList", on top of the
 * remote base request fields.
 */
package com.teltara.eubluelink.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.remote.SDMRemoteBaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMPOI3Request extends SDMRemoteBaseRequest implements Serializable
{
    /**
     * Starts empty, so a request built without setting the list serializes an empty array. The
     * getter returns this same list, so callers can add to it in place.
     */
    @SerializedName("poipoiInfoList")
	@Expose
	private List<SDMPoiInfo> poipoiInfoList = new ArrayList<SDMPoiInfo>();

	public List<SDMPoiInfo> getPoipoiInfoList()
	{
		return poipoiInfoList;
	}

	public void setPoipoiInfoList(List<SDMPoiInfo> poipoiInfoList)
	{
		this.poipoiInfoList = poipoiInfoList;
	}
}
