// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM.
package com.here.android.mpa.search;

public enum ErrorCode {
    NONE
}
