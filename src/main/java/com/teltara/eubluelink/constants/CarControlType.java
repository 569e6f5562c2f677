/*
 * Groups of car controls: door, climate, charge, engine and window.
 */
package com.teltara.eubluelink.constants;

public enum CarControlType {
    SDM_CAR_DOOR,
    SDM_CAR_CLIMATE,
    SDM_CAR_CHARGE,
    SDM_CAR_ENGINE,
    SDM_CAR_WINDOW
}
