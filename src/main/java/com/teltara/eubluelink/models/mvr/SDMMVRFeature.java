/*
 * Maps fixed two-character codes to vehicle features in three groups (Chassis, Power train,
 * Safety). Each constant holds a code, a group name and a display name, and UNKNOWN is the
 * fallback. Two static lookups take a code string: one returns the constant and the other returns
 * an int mipmap resource id for its icon. Both switch on the same nine literal codes and never
 * read the constants' code fields, so a new feature needs a case added to each switch.
 */
package com.teltara.eubluelink.models.mvr;

import com.kia.uvo.eu.R;

public enum SDMMVRFeature {

    //Chassis
    ELECTRIC_CONTROL_SUSPENSION("01", "Chassis", "Electronic Control Suspension"),
    ELECTRIC_PARKING_BRAKE("02", "Chassis", "Electronic Parking Brake"),
    ELECTRIC_POWER_STEERING("03", "Chassis", "Electronic Power Steering"),
    LANE_DEPARTURE_WARNING("04", "Chassis", "Lane Departure Warning System"),
    SMART_CRUISE_CONTROL("05", "Chassis", "Smart Cruise Control"),
    TPMS("06", "Chassis", "Tire Pressure Monitoring System"),

    //Power train
    ENGINE_CONTROL_SYSTEM("51", "Power train", "Engine Control System"),
    TRANSMISSION_CONTROL_SYSTEM("52", "Power train", "Transmission Control System"),

    //Safety
    AIRBAG_SYSTEM("61", "Safety", "Airbag System"),

    /**
     * Its code "-1" and empty group and name are never matched by either lookup. It is only what
     * getMVRFeature hands back for an unrecognised code.
     */
    UNKNOWN("-1", "", "");

    private String code;
    private String groupName;
    private String name;

    SDMMVRFeature(String code, String groupName, String name) {
        this.code = code;
        this.groupName = groupName;
        this.name = name;
    }

    /**
     * Matches the exact string, so "52" gives TRANSMISSION_CONTROL_SYSTEM, while "5", "052" or "
     * 52" fall through to UNKNOWN. A null code throws NullPointerException, as any Java switch on
     * a null String does.
     */
    public static SDMMVRFeature getMVRFeature(String code) {
        SDMMVRFeature mvrFeature = UNKNOWN;
        switch (code) {
            case "01":
                mvrFeature = ELECTRIC_CONTROL_SUSPENSION;
                break;
            case "02":
                mvrFeature = ELECTRIC_PARKING_BRAKE;
                break;
            case "03":
                mvrFeature = ELECTRIC_POWER_STEERING;
                break;
            case "04":
                mvrFeature = LANE_DEPARTURE_WARNING;
                break;
            case "05":
                mvrFeature = SMART_CRUISE_CONTROL;
                break;
            case "06":
                mvrFeature = TPMS;
                break;
            case "51":
                mvrFeature = ENGINE_CONTROL_SYSTEM;
                break;
            case "52":
                mvrFeature = TRANSMISSION_CONTROL_SYSTEM;
                break;
            case "61":
                mvrFeature = AIRBAG_SYSTEM;
                break;
        }
        return mvrFeature;
    }

    /**
     * Unmatched codes return 0, which Android treats as no resource, so a caller must check for 0
     * before loading it. A null code throws NullPointerException, as it does in getMVRFeature.
     */
    public static int getMVRFeatureIcon(String code) {
        int icon = 0;
        switch (code) {
            case "01":
                icon = R.mipmap.ic_suspension;
                break;
            case "02":
                icon = R.mipmap.ic_mvr_parking;
                break;
            case "03":
                icon = R.mipmap.ic_steering;
                break;
            case "04":
                icon = R.mipmap.ic_lane;
                break;
            case "05":
                icon = R.mipmap.ic_cruise;
                break;
            case "06":
                icon = R.mipmap.ic_pressure;
                break;
            case "51":
                icon = R.mipmap.ic_engine;
                break;
            case "52":
                icon = R.mipmap.ic_transmission;
                break;
            case "61":
                icon = R.mipmap.ic_airbag;
                break;
        }
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }
}
