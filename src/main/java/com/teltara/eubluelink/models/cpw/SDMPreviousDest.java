/*
 * Holds four lists of profile items (destinations, start points, searches and favorites) read by
 * Gson from their arr_ keys. Every getter builds a new list from the stored one, skipping items
 * whose arrIdx is 0. The getNoDel variants also skip items marked PROFILE_DEL, and only the
 * destination variant then sorts by last access time. The getters never change the stored lists,
 * so deleted and index-0 items stay in the model and are still serialized.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public class SDMPreviousDest  implements Serializable {


    /**
     * Each list starts empty, but a setter or a JSON null can store null, which every getter maps
     * to a new empty list.
     */
    @SerializedName("arr_destinations")
    @Expose
    private List<SDMProfileItem> arrDestinations = new ArrayList<>();
    @SerializedName("arr_startpoints")
    @Expose
    private List<SDMProfileItem> arrStartpoints = new ArrayList<>();
    @SerializedName("arr_searches")
    @Expose
    private List<SDMProfileItem> arrSearches = new ArrayList<>();
    /**
     * The Java name is spelled arrFavoirtes; the JSON key comes from the annotation, so renaming
     * the field would not change the key.
     */
    @SerializedName("arr_favorites")
    @Expose
    private List<SDMProfileItem> arrFavoirtes = new ArrayList<>();


    /**
     * Copies the items with a non-zero arrIdx in stored order; e.g. indexes 0, 2, 5 yield the
     * items at 2 and 5. Deleted items are kept here; getNoDelArrDestinations drops them. Adding to
     * or removing from the result leaves the stored list alone, though the items are shared.
     */
    public List<SDMProfileItem> getArrDestinations() {

        if (arrDestinations != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrDestinations){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    returnArr.add(item);
                }
            }
            return returnArr;
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Same arrIdx 0 filter for favorites; order is kept and nothing is sorted.
     */
    public List<SDMProfileItem> getArrFavoirtes() {

        if (arrFavoirtes != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrFavoirtes){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    returnArr.add(item);
                }
            }
            return returnArr;
        }else {
            return new ArrayList<>();
        }

    }

    public List<SDMProfileItem> getArrSearches() {

        if (arrSearches != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrSearches){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    returnArr.add(item);
                }
            }
            return returnArr;
        }else {
            return new ArrayList<>();
        }
    }

    public List<SDMProfileItem> getArrStartpoints() {

        if (arrStartpoints != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrStartpoints){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    returnArr.add(item);
                }
            }
            return returnArr;
        }else {
            return new ArrayList<>();
        }

    }


    /**
     * Filters in two steps, arrIdx 0 first and then PROFILE_DEL, and sorts only the copy.
     * Collections.sort is stable, so items the comparator ties keep their stored order.
     */
    public List<SDMProfileItem> getNoDelArrDestinations() {

        if (arrDestinations != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrDestinations){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    if (item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                        continue;
                    }else {
                        returnArr.add(item);
                    }
                }
            }

            // most recently accessed first
            Collections.sort(returnArr, new Comparator<SDMProfileItem>() {
                @Override
                public int compare(SDMProfileItem item1, SDMProfileItem item2) {

                    // getLastAccaceTime may give null for an item, which the branch below handles
                    // before any calendar is read.
                    SDMLastAccaceTime lastAccaceTime1   = item1.getLastAccaceTime();
                    SDMLastAccaceTime lastAccaceTime2   = item2.getLastAccaceTime();

                    // Entries without an access time sort after those with one; two missing
                    // access times count as a tie, so that pair is not reordered.
                    if (lastAccaceTime1 == null || lastAccaceTime2 == null){
                        // Worked case: item1 without a time and item2 with one gives 1 - 0 = 1, so
                        // item1 goes after item2; swapped, 0 - 1 = -1 puts the timed item first.
                        return (lastAccaceTime1 == null ? 1 : 0) - (lastAccaceTime2 == null ? 1 : 0);
                    }else {
                        GregorianCalendar cal1 = lastAccaceTime1.getCalendar();
                        GregorianCalendar cal2 = lastAccaceTime2.getCalendar();

                        // Arguments are swapped to sort newest first: item1 at 10:00 and item2 at
                        // 12:00 give cal2.compareTo(cal1) > 0, so item2 comes first.
                        return cal2.compareTo(cal1);
                    }

                }
            });

            return returnArr;
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the destination variant, favorites, searches and start points are returned in stored
     * order without sorting.
     */
    public List<SDMProfileItem> getNoDelArrFavoirtes() {

        if (arrFavoirtes != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrFavoirtes){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    if (item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                        continue;
                    }else {
                        returnArr.add(item);
                    }
                }
            }
            return returnArr;
        }else {
            return new ArrayList<>();
        }

    }

    public List<SDMProfileItem> getNoDelArrSearches() {

        if (arrSearches != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrSearches){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    if (item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                        continue;
                    }else {
                        returnArr.add(item);
                    }
                }
            }
            return returnArr;
        }else {
            return new ArrayList<>();
        }
    }

    public List<SDMProfileItem> getNoDelArrStartpoints() {

        if (arrStartpoints != null){
            List<SDMProfileItem> returnArr = new ArrayList<>();
            for (SDMProfileItem item : arrStartpoints){
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    if (item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                        continue;
                    }else {
                        returnArr.add(item);
                    }
                }
            }
            return returnArr;
        }else {
            return new ArrayList<>();
        }

    }

    /**
     * Setters store the caller's list itself, so later changes to it show through the getters;
     * null is allowed.
     */
    public void setArrDestinations(List<SDMProfileItem> arrDestinations) {
        this.arrDestinations = arrDestinations;
    }

    public void setArrFavoirtes(List<SDMProfileItem> arrFavoirtes) {
        this.arrFavoirtes = arrFavoirtes;
    }

    public void setArrSearches(List<SDMProfileItem> arrSearches) {
        this.arrSearches = arrSearches;
    }

    public void setArrStartpoints(List<SDMProfileItem> arrStartpoints) {
        this.arrStartpoints = arrStartpoints;
    }


}
