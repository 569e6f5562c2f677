/*
 * Delivers a selected EUCommonPOIItem, or signals the empty case through onEmpty.
 */
package com.teltara.eubluelink.callback.poi;

import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

public interface PoiListener {
    void onPoiSelected(EUCommonPOIItem poiModel);
    void onEmpty();
}
