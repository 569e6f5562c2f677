package com.teltara.eubluelink.utils;

import android.content.Context;

import com.teltara.eubluelink.util.HvacTemperatureFormatter;
import com.teltara.eubluelink.util.TimeFormatHelper;

public class TemperatureUtil {

    /**
     * Temperature code (without "H") for a seek bar position. longRange selects the EV table, as
     * the climate screen does for EV4 and FCEV; otherwise the table with LOW and HIGH is used.
     */
    public static String getTemperatureText(Context context, int hvacTempType, int tempIndex, boolean longRange) {
        String label = longRange
                ? HvacTemperatureFormatter.getEvTempLabel(context, hvacTempType, tempIndex)
                : HvacTemperatureFormatter.getNonEvTempLabel(context, hvacTempType, tempIndex);
        return TimeFormatHelper.getTemperatureCode(label, hvacTempType);
    }
}
