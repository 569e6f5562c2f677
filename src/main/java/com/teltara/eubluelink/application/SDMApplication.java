/*
 * Application subclass that keeps a static reference to itself, runs app-wide setup once at
 * process start, and frees the sound manager when the system asks it to trim memory.
 */
package com.teltara.eubluelink.application;

import android.location.Location;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.teltara.eubluelink.helper.AppPrefs;
import com.teltara.eubluelink.helper.SoundManager;
import com.teltara.eubluelink.util.AppInitializer;
import com.teltara.eubluelink.util.FontInitializer;

public class SDMApplication extends MultiDexApplication {
    private static SDMApplication instance;

    public long lastTimestamp;
    public Location lastLocation;

    public static SDMApplication getInstance() {
        return instance;
    }

    private static void setInstance(SDMApplication app) {
        instance = app;
    }

    public static void setLastTimestamp(long lastTimestamp1) {
        getInstance().lastTimestamp = lastTimestamp1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored before initModules, so setup code that calls getInstance already
        // gets this object. Before onCreate, getInstance returns null and setLastTimestamp would
        // throw a NullPointerException.
        setInstance(this);
        initModules();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);

        // TRIM_MEMORY_RUNNING_LOW and every higher level, such as UI_HIDDEN or BACKGROUND, release
        // the sounds, while lower running levels keep them.
        if(level >= TRIM_MEMORY_RUNNING_LOW){
            SoundManager manager = SoundManager.getInstance();
            manager.release();
        }
    }


    private void initModules() {
        AppInitializer.setupApplication(this);

        FontInitializer.initFonts();

        AppPrefs.initPrefs(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

}
