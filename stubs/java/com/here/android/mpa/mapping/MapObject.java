// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

public abstract class MapObject extends ViewObject {

    int zIndex;
    boolean visible = true;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
