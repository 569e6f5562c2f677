package com.teltara.eubluelink.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jkb.slidemenu.SlideMenuLayout;

public class SDMSlideMenuLayout extends SlideMenuLayout {
    public SDMSlideMenuLayout(Context context) {
        super(context);
    }

    public SDMSlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDMSlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Touches are intercepted only while the left menu is open. Otherwise every event goes
        // straight through to the children.
        if (isLeftSlideOpen()) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

}
