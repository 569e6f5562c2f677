/*
 * Donut progress ring whose text paint uses a font read from the app's assets; the constructors
 * only pass through to the parent, and the typeface is applied each time the parent sets up its
 * painters.
 */
package com.teltara.eubluelink.activities.mvr;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class ReArcProgress extends DonutProgress {
    public ReArcProgress(Context context) {
        super(context);
    }

    public ReArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initPainters() {
        super.initPainters();

        String fontPath = "uvo".equals("uvo") ? "fonts/KIA_Medium.ttf" :
                ("uvo".equals("gcs") ? "fonts/GenesisSansTextKRRegular.ttf" : "fonts/HyundaiSansHeadKRRegular.ttf");
        Typeface face = Typeface.createFromAsset(getResources().getAssets(), fontPath);
        // Replaces the typeface the parent just set on its text paint, so text drawn in the ring
        // uses the asset font.
        textPaint.setTypeface(face);
    }
}
