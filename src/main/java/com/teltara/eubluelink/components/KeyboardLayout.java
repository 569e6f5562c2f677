/*
 * RelativeLayout that judges whether the soft keyboard is open by comparing the window's visible
 * frame with the display height on each global layout pass. Each pass records the result and, when
 * a listener is set, reports the visibility and the raw height difference to it. Both the check
 * and the report run on every pass, so the listener is called repeatedly even when nothing
 * changed.
 */
package com.teltara.eubluelink.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout {
    private boolean keyboardVisible = false;
    private int keyboardHeight = 0;

    private OnKeyboardListener keyboardListener;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registered once for the view's lifetime. The listener runs on every layout of the view
        // tree, not only when the keyboard changes.
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int cachedScreenHeight = 0;
        /**
         * The display height is read once and then cached, so a rotation after the first pass
         * keeps the old height.
         */
        private int getScreenHeight() {
            if (cachedScreenHeight > 0) return cachedScreenHeight;
            WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            cachedScreenHeight = window.getDefaultDisplay().getHeight();
            return cachedScreenHeight;
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            int rectBottom = rect.bottom;
            // For a 1920px display the threshold is 384px. A visible frame ending at 1100 gives
            // 820 and counts as open, while one ending at 1800 gives 120 and counts as closed.
            int heightDifference = screenHeight - rectBottom;
            // treat a hidden area larger than a fifth of the screen as the keyboard
            boolean isVisible = Math.abs(heightDifference) > (screenHeight / 5);
            // keyboardHeight is updated only while the keyboard counts as open, so after it closes
            // the field still holds the last open height.
            if (isVisible) {
                keyboardHeight = heightDifference;
            }

            keyboardVisible = isVisible;

            if (keyboardListener != null) {
                keyboardListener.onKeyboardChanged(isVisible, heightDifference);
            }
        }
    }

    public interface OnKeyboardListener {
        void onKeyboardChanged(boolean isVisible, int heightDifference);
    }

    public OnKeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(OnKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
