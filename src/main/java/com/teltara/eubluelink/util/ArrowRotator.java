/*
 * Animates a view's rotation over 200 ms, toggling between 0 and 180 degrees on each call.
 */
package com.teltara.eubluelink.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class ArrowRotator {
    public static void rotateArrow(View arrow) {
        if (arrow == null) {
            return;
        }
        float toValue = 180;
        // Any rotation other than exactly 180, such as 90 mid-animation, animates to 180.
        if (arrow.getRotation() == 180) {
            toValue = 0;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrow, "rotation", arrow.getRotation(), toValue);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }
}
