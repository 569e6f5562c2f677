/*
 * Wraps the third-party sliding tab layout so that an exception thrown while it draws does not
 * escape onDraw.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

public class SDMSlidingTabLayout extends SlidingTabLayout {
    public SDMSlidingTabLayout(Context context) {
        super(context);
    }

    public SDMSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDMSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any Exception from the base drawing is caught and dropped, and whatever was drawn before
        // it stays on the canvas.
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            // Drawing errors from the base layout are ignored
        }

    }
}
