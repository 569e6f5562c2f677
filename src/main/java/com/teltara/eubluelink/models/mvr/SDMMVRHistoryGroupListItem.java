/*
 * Parent row for an expandable history list that is always shown expanded. Its stored child list
 * is filtered on each getChildList call, and only items whose search name begins with this group's
 * name are kept.
 */
package com.teltara.eubluelink.models.mvr;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.ArrayList;

public class SDMMVRHistoryGroupListItem implements Parent<SDMMVRHistoryListItem>, Serializable {

    private String name;
    private ArrayList<SDMMVRHistoryListItem> childList;

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    @Override
    public ArrayList<SDMMVRHistoryListItem> getChildList() {
        if (childList != null) {
            ArrayList<SDMMVRHistoryListItem> list = new ArrayList<>();
            for (SDMMVRHistoryListItem listItem : childList) {
                // An item stays only when the first four characters of its search name equal name
                // exactly; for example "ABCD-01" matches the group "ABCD". A search name shorter
                // than four characters throws StringIndexOutOfBoundsException, and a null one
                // throws NullPointerException.
                if (listItem.getSearchName().substring(0, 4).equals(name)) {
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

    public void setChildList(ArrayList<SDMMVRHistoryListItem> childList) {
        this.childList = childList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
