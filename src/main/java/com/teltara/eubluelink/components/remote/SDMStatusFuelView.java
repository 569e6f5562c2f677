/*
 * Shows a fuel gauge icon chosen from a fuel level, and hides the gauge when no level or no
 * matching icon is available. The constructor inflates the layout and binds the two views before
 * setFuelLevel can be used.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kia.uvo.eu.R;

public class SDMStatusFuelView extends FrameLayout {

    private ImageView fuelImage;
    private View fuelLayout;

    public SDMStatusFuelView(Context context) {
        this(context, null);
    }

    public SDMStatusFuelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMStatusFuelView(Context context,
                                    AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_status_fuel_view, this);
        findViews();
        init();
    }

    private void init() {

    }


    private void findViews() {
        fuelLayout = findViewById(R.id.id_status_fuel_layout);
        fuelImage = findViewById(R.id.id_status_fuel_image);
    }

    /**
     * Maps the level to one of eleven icons. 0 is the low icon, then one icon per step of ten up
     * to 100: 1 to 10, 11 to 20, and so on. For example, 35 picks icon 04. Negative values fall
     * into the 1 to 10 icon.
     */
    public void setFuelLevel(Integer value){
        int resId = 0;
        if(value != null){
            if(value == 0){
                resId = R.mipmap.ico_fuelgauge_low;
            }else if(value <= 10) {
                resId = R.mipmap.ico_fuelgauge01;
            } else if(value <= 20) {
                resId = R.mipmap.ico_fuelgauge02;
            } else if(value <= 30) {
                resId = R.mipmap.ico_fuelgauge03;
            } else if(value <= 40) {
                resId = R.mipmap.ico_fuelgauge04;
            } else if(value <= 50) {
                resId = R.mipmap.ico_fuelgauge05;
            } else if(value <= 60) {
                resId = R.mipmap.ico_fuelgauge06;
            } else if(value <= 70) {
                resId = R.mipmap.ico_fuelgauge07;
            } else if(value <= 80) {
                resId = R.mipmap.ico_fuelgauge08;
            } else if(value <= 90) {
                resId = R.mipmap.ico_fuelgauge09;
            } else if(value <= 100) {
                resId = R.mipmap.ico_fuelgauge10;
            }
        }else{
            fuelLayout.setVisibility(View.GONE);
        }

        // A resId of 0 means null or a level above 100, so the whole gauge is hidden. Otherwise
        // the icon is set and both views are made visible.
        if(resId != 0){
            fuelImage.setImageResource(resId);
            fuelLayout.setVisibility(View.VISIBLE);
            fuelImage.setVisibility(View.VISIBLE);
        }else{
            fuelLayout.setVisibility(View.GONE);
        }
    }
}
