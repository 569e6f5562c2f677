/*
 * SDM actions: demo, login, close, HVAC, and hiding or showing the title and the tab.
 */
package com.teltara.eubluelink.constants;

public enum ActionType {

    SDM_DEMO_ACTION,
    SDM_LOGIN_ACTION,
    SDM_CLOSE_ACTION,
    SDM_HVAC_ACTION,
    SDM_TITLE_HIDDEN_ACTION,
    SDM_TITLE_SHOW_ACTION,
    SDM_TAB_HIDDEN_ACTION,
    SDM_TAB_SHOW_ACTION

}
