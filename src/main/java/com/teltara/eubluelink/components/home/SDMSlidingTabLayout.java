/*
 * Extends a third-party sliding tab strip so that each tab switch is reported to one
 * TabSwitchListener as a pair of indexes, and so that drawing errors are not thrown. When a page
 * is selected, the base class handles the selection first. The pair (previous, new) is then worked
 * out and passed on. previousTab can also be read or overwritten from outside.
 */
package com.teltara.eubluelink.components.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;
import com.teltara.eubluelink.util.LogUtil;

public class SDMSlidingTabLayout extends SlidingTabLayout {
    private int previousTab;
    public SDMSlidingTabLayout(Context context) {
        super(context);
    }

    public SDMSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDMSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TabSwitchListener{
        void onTabSwitched(int preIndex,int newIndex);
    }

    private TabSwitchListener selectListener;
    public void setSelectListener(TabSwitchListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // This is read after the base selection has run. If it equals position, it is bumped by
        // one: current 2 with selected 2 gives the pair (3, 2).
        previousTab = getCurrentTab();
        // keep the previous tab distinct from the selected position
        if(previousTab==position){
            previousTab++;
        }
        LogUtil.logDebug("SDMSlidingTabLayout","PreviousTab:"+previousTab+"position:"+position);
        // selectListener has to be set before any page is selected, because it is called without a
        // null check.
        selectListener.onTabSwitched(previousTab,position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public int getPreviousTab() {
        return previousTab;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from the base drawing is caught and dropped, so that frame simply stops
        // drawing instead of passing the error up to the caller.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }

    public void setPreviousTab(int previousTab) {
        this.previousTab = previousTab;
    }
}
