/*
 * Holds a static hook that receives the running Application for setup.
 */
package com.teltara.eubluelink.util;

import android.app.Application;

public class AppInitializer {

    public static void setupApplication(Application application) {
    }
}
