package com.teltara.eubluelink.util;

import android.content.Context;

import com.kia.uvo.eu.R;

/**
 * Climate temperatures per hvacTempType (1 or any other value). The EV table is the plain label
 * list (R.array.ev_hvac_1_c_array / ev_hvac_0_c_array, labels such as "17.0"); the non-EV table is
 * the same list with a LOW entry before it and a HIGH entry after it, half a degree beyond each
 * end. Temperature codes are the hex codes of TimeFormatHelper.getTemperatureCode/getTemperatureText.
 */
public class HvacTemperatureFormatter {

    public static String[] getEvTempLabels(Context context, int type) {
        return context.getResources().getStringArray(type == 1 ? R.array.ev_hvac_1_c_array : R.array.ev_hvac_0_c_array);
    }

    public static int getEvTempCount(Context context, int type) {
        return getEvTempLabels(context, type).length;
    }

    public static String getEvTempLabel(Context context, int type, int index) {
        return getEvTempLabels(context, type)[index];
    }

    public static int getNonEvTempCount(Context context, int type) {
        return getEvTempCount(context, type) + 2;
    }

    /**
     * Index 0 is LOW and the last index HIGH, given as the temperature half a degree outside the
     * EV range; the indices between are the EV labels.
     */
    public static String getNonEvTempLabel(Context context, int type, int index) {
        String[] labels = getEvTempLabels(context, type);
        if (index == 0) {
            return String.valueOf(Double.parseDouble(labels[0]) - 0.5);
        }
        if (index > labels.length) {
            return String.valueOf(Double.parseDouble(labels[labels.length - 1]) + 0.5);
        }
        return labels[index - 1];
    }

    /**
     * Display text for a temperature code without its "H" suffix: the temperature with the degree
     * sign, or for non-EV cars the LOW/HIGH text at the ends of the range.
     */
    public static String formatTemperature(Context context, int type, String value, boolean isEv) {
        String text = TimeFormatHelper.getTemperatureText(value, type);
        if (!isEv) {
            String[] labels = getEvTempLabels(context, type);
            if (text.equals(getNonEvTempLabel(context, type, 0))) {
                return context.getString(R.string.app_temp_low);
            }
            if (text.equals(getNonEvTempLabel(context, type, labels.length + 1))) {
                return context.getString(R.string.app_temp_high);
            }
        }
        return text + context.getString(R.string.app_degree);
    }

    /**
     * Temperature code (without "H") for a temperature label such as "22.5".
     */
    public static String findTemperatureLabel(Context context, int type, String value) {
        return TimeFormatHelper.getTemperatureCode(value, type);
    }

    /**
     * Code in its stored form: two digits and "H", e.g. "A" gives "0AH".
     */
    public static String formatHexSuffix(String code) {
        if (code.length() == 1) {
            code = "0" + code;
        }
        return code + "H";
    }
}
