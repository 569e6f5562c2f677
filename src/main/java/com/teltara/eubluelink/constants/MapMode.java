/*
 * Modes of the map: normal, search, detail, nearby and list.
 */
package com.teltara.eubluelink.constants;

public enum MapMode {

    SDM_MAP_NORMAL,
    SDM_MAP_SEARCH,
    SDM_MAP_DETAIL,
    SDM_MAP_NEARBY,
    SDM_MAP_LIST
}
