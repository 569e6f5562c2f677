/*
 * Request that adds a backupTitle, serialized by Gson under the same key, to the fields it
 * inherits from SDMRemoteBaseRequest; the title is sent as given, without length or null checks.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.remote.SDMRemoteBaseRequest;

import java.io.Serializable;

public class SDMCpwBackupRequest extends SDMRemoteBaseRequest implements Serializable
{
    // backupTitle	  String	백업 데이터 제목

    @SerializedName( "backupTitle" )
    @Expose
    private String backupTitle;

    public void setBackupTitle( String backupTitle )
    {
        this.backupTitle = backupTitle;
    }

    public String getBackupTitle()
    {
        return backupTitle;
    }
}
