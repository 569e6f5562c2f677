/*
 * Parent row for an expandable RecyclerView list. It groups feature items under a group name and
 * is always shown expanded. The stored child list may hold items of every group: getChildList
 * filters it by group name on each call, and getSortIndex turns the three known group names into a
 * display order.
 */
package com.teltara.eubluelink.models.mvr;

import android.text.TextUtils;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.ArrayList;

public class SDMMVRGroupListItem implements Parent<SDMMVRListItem>, Serializable {

    private String name;
    private int sortIndex = -1;
    private ArrayList<SDMMVRListItem> childList;

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    @Override
    public ArrayList<SDMMVRListItem> getChildList() {
        // Builds a fresh list on every call, so changes to the returned list do not reach the
        // stored one. A null stored list gives null rather than an empty list. TextUtils.equals
        // accepts null on either side, so items with a null group name match only a group whose
        // name is also null.
        if (childList != null) {
            ArrayList<SDMMVRListItem> list = new ArrayList<>();
            for (SDMMVRListItem listItem : childList) {
                if (TextUtils.equals(listItem.getMvrGroupName(), name)) {
                    list.add(listItem);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Recomputes from name on every call and writes the result into the field: "Chassis" gives 0,
     * "Power train" gives 1, "Safety" gives 2. Any other name keeps the last stored value, which
     * is -1 at first or whatever setSortIndex stored. A null name throws NullPointerException.
     */
    public int getSortIndex() {
        switch (name) {
            case "Chassis":
                sortIndex = 0;
                break;
            case "Power train":
                sortIndex = 1;
                break;
            case "Safety":
                sortIndex = 2;
                break;
        }
        return sortIndex;
    }

    public void setChildList(ArrayList<SDMMVRListItem> childList) {
        this.childList = childList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
