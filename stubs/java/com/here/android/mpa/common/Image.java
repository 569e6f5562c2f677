// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.common;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class Image {

    private Bitmap bitmap;

    public Image() {
    }

    public void setImageResource(int resId) throws IOException {
        // The real engine keeps the application context; the stand-in asks the running process.
        Application app = ActivityThread.currentApplication();
        Bitmap decoded = app == null ? null : BitmapFactory.decodeResource(app.getResources(), resId);
        if (decoded == null) {
            throw new IOException("Cannot load image resource " + resId);
        }
        bitmap = decoded;
    }

    public long getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public long getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
