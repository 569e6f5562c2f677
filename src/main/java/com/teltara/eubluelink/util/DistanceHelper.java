/*
 * Converts a car status response into a distance in meters by taking a type-2 entry from the
 * distance lists and falling back to the first dte entry. A null response, or one with no usable
 * value, gives 0.
 */
package com.teltara.eubluelink.util;

import com.teltara.eubluelink.models.remote.SDMDistanceTypeEV;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;

public class DistanceHelper {
    public static double getDistanceMeters(SDMRecentCarStatusResponse evStatus) {
        double distanceMeters = 0;

        // All three lists are scanned and a later type-2 match overwrites an earlier one, so a
        // match in the Total list beats Engine, and Engine beats the EV list.
        SDMDistanceTypeEV distanceTypeEV = null;
        if (evStatus != null && evStatus.getDistanceTypeEV() != null) {
            for (SDMDistanceTypeEV dist : evStatus.getDistanceTypeEV()) {
                if (dist.getType() == 2) {
                    distanceTypeEV = dist;
                }
            }
        }
        if (evStatus != null && evStatus.getDistanceTypeEVEngine() != null) {
            for (SDMDistanceTypeEV dist : evStatus.getDistanceTypeEVEngine()) {
                if (dist.getType() == 2) {
                    distanceTypeEV = dist;
                }
            }
        }
        if (evStatus != null && evStatus.getDistanceTypeEVTotal() != null) {
            for (SDMDistanceTypeEV dist : evStatus.getDistanceTypeEVTotal()) {
                if (dist.getType() == 2) {
                    distanceTypeEV = dist;
                }
            }
        }

        // Units other than 0, 1 and 3 keep the raw value. For example, 250 with unit 1 gives
        // 250000, and 10 with unit 3 gives 16000.
        if (distanceTypeEV != null) {
            distanceMeters = distanceTypeEV.getDistanceValue();
            if (distanceTypeEV.getDistanceUnit() == 0) { // Feet
                distanceMeters = distanceMeters * 0.30;
            }
            else if (distanceTypeEV.getDistanceUnit() == 1) { // Kilo meter
                distanceMeters = distanceMeters * 1000;
            }
            else if (distanceTypeEV.getDistanceUnit() == 3) { // Mile
                distanceMeters = distanceMeters * 1600;
            }
        }
        // The fallback also runs when a type-2 entry was found but came to 0. A dte unit outside 0
        // to 3 leaves the result at 0.
        if (distanceMeters == 0 && evStatus != null
                && evStatus.getDte() != null && evStatus.getDte().size() != 0) {
            int unit = evStatus.getDte().get(0).getUnit();
            double value = evStatus.getDte().get(0).getValue();
            if (unit == 0) { // Feet
                distanceMeters = value * 0.30;
            }
            else if (unit == 1) { // Kilo meter
                distanceMeters = value * 1000;
            }
            else if (unit == 2) { // Meter
                distanceMeters = value;
            }
            else if (unit == 3) { // Mile
                distanceMeters = value * 1600;
            }
        }

        return distanceMeters;
    }
}
