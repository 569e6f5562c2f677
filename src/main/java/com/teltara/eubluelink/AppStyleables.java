package com.teltara.eubluelink;

import com.kia.uvo.eu.R;

/**
 * Styleable arrays of the custom views, declared in res/values/attrs.xml. aapt orders each array
 * itself, so the views read entries through the R.styleable index constants.
 */
public class AppStyleables {

    public static class BottomSheetStyleables {
        public static final int[] SDMEditText = R.styleable.SDMEditText;
        public static final int[] SDMCheckBoxTextView = R.styleable.SDMCheckBoxTextView;
        public static final int[] SDMDevelopingCardView = R.styleable.SDMDevelopingCardView;
        public static final int[] SDMImageTextView = R.styleable.SDMImageTextView;
        public static final int[] SDMImageUnderlineTextView = R.styleable.SDMImageUnderlineTextView;
        public static final int[] SDMUnderlineTextView = R.styleable.SDMUnderlineTextView;
        public static final int[] SDMSeatHeatLinearLayout = R.styleable.SDMSeatHeatLinearLayout;
        public static final int[] SDMHeatSheetView = R.styleable.SDMHeatSheetView;
        public static final int[] SDMCPWBottomSheetItem = R.styleable.SDMCPWBottomSheetItem;
    }
}
