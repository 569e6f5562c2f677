package com.teltara.eubluelink.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resource lookups that give null instead of throwing.
 */
public class ResourceUtils {

    /**
     * Returns null for id 0 or an id that does not name a string.
     */
    public static String getStringOrNull(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
