/*
 * Sets up Hawk to persist through SharedPrefStorage and offers factories for new settings and map
 * preference objects. initPrefs has to run before Hawk is used, since Hawk's reads and writes go
 * through the storage it installs.
 */
package com.teltara.eubluelink.helper;

import android.content.Context;

import com.teltara.eubluelink.models.map.SDMMapPref;
import com.teltara.eubluelink.models.settings.SDMSettingsPref;

public class AppPrefs {

    public static SDMSettingsPref createSettingsPref() {
        return new SDMSettingsPref();
    }

    public static SDMMapPref createMapPref() {
        return new SDMMapPref();
    }

    public static void initPrefs(Context context) {
        // The comparison always holds, so prefKey becomes EUAppPreference_v_uvo, which is the
        // SharedPreferences file name.
        String prefBrand = "uvo".equals("uvo") ? "uvo" : "";
        String prefKey = "EUAppPreference_v" + (prefBrand.isEmpty() ? "" : "_" + prefBrand);
        com.orhanobut.hawk.Hawk.init(context)
                .setStorage(new SharedPrefStorage(context, prefKey))
                .build();
    }
}
