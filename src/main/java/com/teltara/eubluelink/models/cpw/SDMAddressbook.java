/*
 * Address book payload: a group list, the fixed favorite slots and a camera list. The group
 * getters build a fresh filtered list on each call and never return null, while the stored list
 * keeps every entry.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMAddressbook  implements Serializable {


    /**
     * Starts as an empty list, but the setter or a JSON null can replace it with null, which is
     * why the getters check for it.
     */
    @SerializedName("arr_group1")
    @Expose
    private List<SDMProfileItem> arrGroup = new ArrayList<>();

    @SerializedName("arr_favorites")
    @Expose
    private SDMAddressFavorite arrFavorite = new SDMAddressFavorite();

    /**
     * No default and no filtering: getArrCamera returns exactly what was stored, possibly null.
     */
    @SerializedName("arr_camera")
    @Expose
    private List<SDMProfileItem> arrCamera;



    /**
     * Drops entries whose arrIdx is 0 and keeps the rest in order; e.g. indexes 0, 3, 1 give a
     * list holding the items at 3 and 1. Changes to the returned list leave the stored one alone,
     * though the items are shared.
     */
    public List<SDMProfileItem> getArrGroup() {

        if (arrGroup != null) {
            List<SDMProfileItem> returnArr = new ArrayList<>();

            for (SDMProfileItem item : arrGroup){
                //  arrIdx 0 항목은 이곳에서 제거
                if (item.getArrIdx() == 0){
                    continue;
                }else {
                    returnArr.add(item);
                }
            }

            return returnArr;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Same filter, plus removal of PROFILE_DEL entries.
     */
    public List<SDMProfileItem> getNoDeleteArrGroup() {

        if (arrGroup != null) {
            List<SDMProfileItem> returnArr = new ArrayList<>();

            for (SDMProfileItem item : arrGroup){
                //  arrIdx 0 항목은 이곳에서 제거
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
        } else {
            return new ArrayList<>();
        }

    }


    public SDMAddressFavorite getArrFavorite() {
        return arrFavorite;
    }


    public List<SDMProfileItem> getArrCamera() {
        return arrCamera;
    }


    public void setArrGroup(List<SDMProfileItem> arrGroup) {
        this.arrGroup = arrGroup;
    }

    public void setArrFavorite(SDMAddressFavorite arrFavorite) {
        this.arrFavorite = arrFavorite;
    }

    public void setArrCamera(List<SDMProfileItem> arrCamera) {
        this.arrCamera = arrCamera;
    }




}
