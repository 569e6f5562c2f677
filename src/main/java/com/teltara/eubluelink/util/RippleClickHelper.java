package com.teltara.eubluelink.util;

import android.os.SystemClock;
import android.view.View;

import com.andexert.library.RippleView;

/**
 * Click listeners on RippleView that fire once the ripple animation has completed.
 */
public class RippleClickHelper {
    private static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Time of the last accepted click, shared by every debounced view (SDMBaseActivity also sets
     * it on back press), from SystemClock.elapsedRealtime().
     */
    public static long lastClickTime;

    /**
     * Passes a click on only when the previous one was at least a second ago, so double taps and
     * taps on two views at once open one screen.
     */
    public static void setDebouncedClickListener(RippleView rippleView, final View.OnClickListener listener) {
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = now;
                listener.onClick(view);
            }
        });
    }

    /**
     * Passes every completed ripple on as a click.
     */
    public static void setOnRippleClickListener(RippleView rippleView, final View.OnClickListener listener) {
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                listener.onClick(view);
            }
        });
    }
}
