/*
 * Response body holding the backup list under "backupList"; the getter returns the stored list
 * itself, which is null when the JSON omits it and may be empty.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SDMCpwBackupListResponse implements Serializable {

    @SerializedName("backupList")
    @Expose
    private List<SDMCpwBackupList> backupList;

    public List<SDMCpwBackupList> getBackupList() {
        return backupList;
    }

    public void setBackupList(List<SDMCpwBackupList> backupList) {
        this.backupList = backupList;
    }


}
