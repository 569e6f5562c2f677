// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.common;

public enum CopyrightLogoPosition {
    TOP_LEFT
}
