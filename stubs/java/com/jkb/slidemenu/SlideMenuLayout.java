// Stand-in for SlideMenuLayout (com.justkiddingbaby:slidemenu): the library is not served by any
// registry here. A plain two-pane layout: the first child is the left menu, the last child is the
// content, which slides right to uncover the menu. No drag gestures.
package com.jkb.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlideMenuLayout extends ViewGroup {

    private int slidePadding;
    private boolean contentToggle;
    private boolean leftSlideOpen;

    public SlideMenuLayout(Context context) {
        this(context, null);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No custom XML attributes are read here, unlike the library, so slide padding and content
     * toggle come only from their setters and start at 0 and false.
     */
    public SlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlidePadding(int slidePadding) {
        this.slidePadding = slidePadding;
        requestLayout();
    }

    public void setContentToggle(boolean contentToggle) {
        this.contentToggle = contentToggle;
    }

    public boolean isLeftSlideOpen() {
        return leftSlideOpen;
    }

    public void toggleLeftSlide() {
        if (leftSlideOpen) {
            closeLeftSlide();
        } else {
            openLeftSlide();
        }
    }

    public void openLeftSlide() {
        slideTo(true);
    }

    public void closeLeftSlide() {
        slideTo(false);
    }

    private void slideTo(boolean open) {
        leftSlideOpen = open;
        View content = getContentView();
        if (content != null) {
            // The slide always takes 300 ms in this stub, whatever the library's slide time would
            // be.
            content.animate().translationX(open ? getMenuWidth() : 0).setDuration(300).start();
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getMenuWidth() {
        return Math.max(0, getMeasuredWidth() - slidePadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            int childWidth = (i == getChildCount() - 1) ? width : getMenuWidth();
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(leftSlideOpen ? getMenuWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the menu open, a touch on the uncovered content belongs to this layout.
        return leftSlideOpen && contentToggle && event.getX() >= getMenuWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (leftSlideOpen && contentToggle && event.getAction() == MotionEvent.ACTION_UP) {
            closeLeftSlide();
        }
        return leftSlideOpen && contentToggle;
    }
}
