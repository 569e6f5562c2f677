/*
 * Car commands covering doors, lights, horn, charging, climate, engine, windows, status and valet.
 */
package com.teltara.eubluelink.constants;

public enum CarCommand {

    LOCK,
    UNLOCK,
    LIGHT,
    HORN,
    HVAC,
    SEND2CAR,
    STARTCHARGE,
    STOPCHARGE,
    STARTCLIMATE,
    STOPCLIMATE,
    VEHICLESTATUS,
    STATUSCHARGE,
    ENGINESTART,
    ENGINESTOP,
    SOC_SETTING,
    WINDOW_OPEN,
    WINDOW_CLOSE,
    VALET

}
