package com.teltara.eubluelink.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.p;

public class SharedPrefStorage implements p {
    private final SharedPreferences prefs;

    public SharedPrefStorage(Context context, String appKey) {
        super();
        // Everything this storage writes lives in one private SharedPreferences file named by
        // appKey.
        prefs = context.getSharedPreferences(appKey, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    @Override
    public <T> T a(String key) {
        // Returns the raw stored string cast to T, or null when the key is absent. Callers must
        // expect a String.
        String val = prefs.getString(key, null);
        return (T)val;
    }

    @Override
    public <T> boolean a(String key, T value) {
        if (key == null) {
            throw new NullPointerException("The sharedPreferences key should not be null");
        }

        // Values are stored through String.valueOf, so a null value becomes the text "null".
        // commit writes synchronously and returns whether the write succeeded.
        return edit().putString(key, String.valueOf(value)).commit();
    }

    @Override
    public boolean b(String key) {
        return edit().remove(key).commit();
    }
}
