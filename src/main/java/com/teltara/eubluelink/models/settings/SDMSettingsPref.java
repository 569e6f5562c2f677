/*
 * Keeps the chosen language in two independent stores under the key LANGUAGE_TAG: a code string in
 * the default SharedPreferences and a Locale in Hawk. Neither pair of methods reads the other's
 * store.
 */
package com.teltara.eubluelink.models.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

public class SDMSettingsPref {
    private static final String LANGUAGE_TAG = "LANGUAGE_TAG";

    public SDMSettingsPref() {
    }

    public String getLanguage(Context context) {
        // Returns "en" when no code has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("LANGUAGE_TAG", "en");
    }

    public Locale getLanguage() {
        // Returns null when no Locale has been stored through Hawk.
        return Hawk.get(LANGUAGE_TAG, null);
    }

    public void setLanguage(Context context, String languageCode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LANGUAGE_TAG", languageCode).commit();
    }

    public void setLanguage(Locale locale) {
        Hawk.put(LANGUAGE_TAG, locale);
    }
}
