/*
 * CardView that fills itself with the fixed ui_unuse_card layout; because both shorter
 * constructors delegate to the three-argument one with null attributes and a zero default style,
 * the layout is inflated however the view is created.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;

public class SDMDevelopingCardView extends CardView {
    public SDMDevelopingCardView(@NonNull Context context) {
        this(context, null);
    }

    public SDMDevelopingCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMDevelopingCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_unuse_card, this);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.BottomSheetStyleables.SDMDevelopingCardView);

        array.recycle();
    }
}
