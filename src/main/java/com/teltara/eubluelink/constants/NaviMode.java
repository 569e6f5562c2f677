/*
 * NaviMode values: history with its search, favorite, destination and start variants, plus
 * favorite, group and edit.
 */
package com.teltara.eubluelink.constants;

public enum NaviMode {
    SDM_NAVI_HISTORY,
    SDM_NAVI_HISTORY_SEARCH,
    SDM_NAVI_HISTORY_FAVORITE,
    SDM_NAVI_HISTORY_DEST,
    SDM_NAVI_HISTORY_START,
    SDM_NAVI_FAVORITE,
    SDM_NAVI_GROUP,
    SDM_NAVI_EDIT
}
