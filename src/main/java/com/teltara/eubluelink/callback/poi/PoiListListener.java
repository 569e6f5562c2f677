package com.teltara.eubluelink.callback.poi;

import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

import java.util.ArrayList;

public interface PoiListListener {
    /**
     * onLoading, a loaded list, or onError, which carries no error details.
     */
    void onPoisLoaded(ArrayList<EUCommonPOIItem> items);
    void onError();
    void onLoading();
}
