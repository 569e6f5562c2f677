// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.common;

public class MapSettings {

    /** There is no disk cache in the stand-in, so any path is accepted. */
    public static boolean setIsolatedDiskCacheRootPath(String path, String intentName) {
        return true;
    }
}
