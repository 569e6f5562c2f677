/*
 * Describes one PIN pad key by its label, a resource id and a type taken from the constants below;
 * all three are fixed in the constructor and only read afterwards.
 */
package com.teltara.eubluelink.models.remote;

/**
 * 블루링크 PIN 인증 번호 키 항목
 */
public class SDMPINItem {

    public final static int SDM_PIN_TEXT    = 0;
    public final static int SDM_PIN_CANCEL  = 1;
    public final static int SDM_PIN_DELETE  = 2;

    private String itemText;
    private int itemType;
    private int itemResId;

    /**
     * The resource id comes before the type, unlike the field order, and both are int, so swapped
     * arguments still compile.
     */
    public SDMPINItem(String itemText, int itemResId, int itemType){
        this.itemText = itemText;
        this.itemType = itemType;
        this.itemResId = itemResId;
    }

    public int getItemResId() {
        return itemResId;
    }

    public String getItemText() {
        return itemText;
    }

    public int getItemType() {
        return itemType;
    }
}
