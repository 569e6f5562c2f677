/*
 * Fixed set of five address slots (three favorites, home and office), each an SDMProfileItem
 * mapped by Gson from its JSON key. Plain getters return a slot as stored, including one marked
 * for deletion. The getNoDel variants hide a slot whose edit type is PROFILE_DEL, so views can
 * show only live entries while deleted ones remain in the model.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMAddressFavorite  implements Serializable {


    /**
     * Any slot may be null when the JSON omits its key or sets it to null.
     */
    @SerializedName("favorite1")
    @Expose
    private SDMProfileItem favorite1;

    @SerializedName("favorite2")
    @Expose
    private SDMProfileItem favorite2;

    @SerializedName("favorite3")
    @Expose
    private SDMProfileItem favorite3;

    @SerializedName("home")
    @Expose
    private SDMProfileItem home;

    @SerializedName("office")
    @Expose
    private SDMProfileItem office;


    public SDMProfileItem getFavorite1() {
        return favorite1;
    }

    public SDMProfileItem getFavorite2() {
        return favorite2;
    }

    public SDMProfileItem getFavorite3() {
        return favorite3;
    }

    public SDMProfileItem getHome() {
        return home;
    }

    public SDMProfileItem getOffice() {
        return office;
    }

    /**
     * Returns null both for an empty slot and for a deleted one, so callers cannot tell those
     * apart; e.g. favorite1 with edit type PROFILE_DEL gives null, and any other edit type gives
     * the item itself. The four methods below follow the same rule for their slots.
     */
    public SDMProfileItem getNoDelFavorite1(){

        if (favorite1 == null){
            return null;
        }

        if (favorite1.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
            return null;
        }else {
            return favorite1;
        }

    }

    public SDMProfileItem getNoDelFavorite2(){

        if (favorite2 == null){
            return null;
        }

        if (favorite2.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
            return null;
        }else {
            return favorite2;
        }

    }

    public SDMProfileItem getNoDelFavorite3(){

        if (favorite3 == null){
            return null;
        }

        if (favorite3.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
            return null;
        }else {
            return favorite3;
        }

    }

    public SDMProfileItem getNoDelHome(){

        if (home == null){
            return null;
        }

        if (home.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
            return null;
        }else {
            return home;
        }

    }

    public SDMProfileItem getNoDelOffice(){

        if (office == null){
            return null;
        }

        if (office.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
            return null;
        }else {
            return office;
        }

    }



    public void setFavorite1(SDMProfileItem favorite1) {
        this.favorite1 = favorite1;
    }

    public void setFavorite2(SDMProfileItem favorite2) {
        this.favorite2 = favorite2;
    }

    public void setFavorite3(SDMProfileItem favorite3) {
        this.favorite3 = favorite3;
    }

    public void setHome(SDMProfileItem home) {
        this.home = home;
    }

    public void setOffice(SDMProfileItem office) {
        this.office = office;
    }



}
