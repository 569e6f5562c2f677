/*
 * A Hawk storage backend that keeps every value as a string in one private SharedPreferences file,
 * named by the key given to the constructor. Writes use commit, so they block until written and
 * return whether they succeeded.
 */
package com.teltara.eubluelink.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.Storage;

public class SharedPrefStorage implements Storage {
    private final SharedPreferences prefs;

    public SharedPrefStorage(Context context, String appKey) {
        super();
        prefs = context.getSharedPreferences(appKey, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    @Override
    public <T> T get(String key) {
        String val = prefs.getString(key, null);
        // The stored string is cast unchecked to T, so callers get a String, or null for a missing
        // key.
        return (T)val;
    }

    @Override
    public <T> boolean put(String key, T value) {
        if (key == null) {
            throw new NullPointerException("The sharedPreferences key should not be null");
        }

        // String.valueOf turns any value into text; a null value is stored as the text null.
        return edit().putString(key, String.valueOf(value)).commit();
    }

    @Override
    public boolean delete(String key) {
        return edit().remove(key).commit();
    }

    @Override
    public boolean deleteAll() {
        return edit().clear().commit();
    }

    @Override
    public long count() {
        // Counts every entry in the file, including ones not written through this class.
        return prefs.getAll().size();
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
