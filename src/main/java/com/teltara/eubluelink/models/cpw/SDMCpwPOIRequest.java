/*
 * Request that carries a list of SDMPresentSetup entries under "changedSetupList", on top of the
 * fields of SDMRemoteBaseRequest.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.remote.SDMRemoteBaseRequest;

import java.io.Serializable;
import java.util.List;

public class SDMCpwPOIRequest extends SDMRemoteBaseRequest implements Serializable
{
    // changedSetupList		내비 백업 메타데이터의 changedSetupList 항목

    @SerializedName( "changedSetupList" )
    @Expose
    private List<SDMPresentSetup> changedSetupList;

    /**
     * Stores the given list reference, so later changes to that list show up in what is
     * serialized; null is accepted.
     */
    public void setChangedSetupList( List<SDMPresentSetup> changedSetupList )
    {
        this.changedSetupList = changedSetupList;
    }
    public List<SDMPresentSetup> getChangedSetupList()
    {
        return changedSetupList;
    }
}
