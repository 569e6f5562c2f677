package com.teltara.eubluelink.models.mvr;

/**
 * One month of the report history: name is the shown text, searchName the month as "yyyyMM".
 */
public class SDMMVRHistoryListItem {
    private String name;
    private String searchName;

    public String getName() {
        return name;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
