/*
 * Compound view that shows an icon with a text label, in a vertical or horizontal layout chosen by
 * an XML attribute. Attributes are read before inflation because layoutType decides which layout
 * file to inflate, and the child views are then styled from the stored values. Text size comes
 * either from a dimension in pixels or from an integer in dip units, depending on textSizeInSp,
 * and startRotation spins the icon around its centre.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;
import com.teltara.eubluelink.util.AppUtil;

public class SDMImageTextView extends FrameLayout {
    private Integer layoutType;
    private Integer iconRes;
    private Integer secondaryIconRes;
    private Integer textColor;
    private Integer secondaryTextColor;
    private String  text;
    private Float textSize;
    /**
     * Overwritten by readAttributes, which falls back to the same 14.
     */
    private Integer textSizeValue = 14;  // dip
    private boolean textSizeInSp = false;
    private float iconScale = 1.f;

    private TextView textView;
    private ImageView imageView;

    public SDMImageTextView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SDMImageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMImageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);

        LayoutInflater inflater;
        // Zero, the default, inflates ui_image_text_view and any other value inflates
        // ui_horizontal_image_text_view. Both layouts must contain id_it_textview and
        // id_it_imageview.
        if (layoutType == 0) {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.ui_image_text_view, this);
        } else {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.ui_horizontal_image_text_view, this);
        }

        textView    = findViewById(R.id.id_it_textview);
        imageView   = findViewById(R.id.id_it_imageview);

        // The scale is applied to both axes around the view's pivot, so 1.5 draws the icon half
        // again as large without changing its measured size.
        imageView.setScaleX(iconScale);
        imageView.setScaleY(iconScale);

        // When textSizeInSp is false, textSize is already in pixels from getDimension and is set
        // as PX. When it is true, the integer textSizeValue is set as DIP, so 14 means 14dp.
        if (!textSizeInSp) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeValue);
        }
        textView.setText(text);
        textView.setTextColor(textColor);
        imageView.setImageResource(iconRes);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.BottomSheetStyleables.SDMImageTextView);

        // A missing icon gives resource id 0, which clears the image. A missing textColor gives 0,
        // which is fully transparent, so the label would not show.
        iconRes             = array.getResourceId(R.styleable.SDMImageTextView_icon, 0);
        secondaryIconRes    = array.getResourceId(R.styleable.SDMImageTextView_secondaryIcon, iconRes);
        textColor           = array.getColor(R.styleable.SDMImageTextView_textColor, 0);
        secondaryTextColor  = array.getColor(R.styleable.SDMImageTextView_secondaryTextColor, textColor);
        text                = array.getString(R.styleable.SDMImageTextView_text);
        // getDimension converts any XML unit to pixels, and the fallback is 14dp converted by
        // AppUtil.dipToPx.
        textSize            = array.getDimension(R.styleable.SDMImageTextView_textSize, AppUtil.dipToPx(context, 14.0F));
        layoutType          = array.getInt(R.styleable.SDMImageTextView_layoutType, 0);
        textSizeInSp        = array.getBoolean(R.styleable.SDMImageTextView_textSizeInSp, false);
        textSizeValue       = array.getInteger(R.styleable.SDMImageTextView_textSizeValue, 14);
        iconScale           = array.getFloat(R.styleable.SDMImageTextView_iconScale, 1.f);

        array.recycle();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Takes a color resource id, not a color value. On API 23 and later, the color is resolved
     * with a null theme.
     */
    public void setTextColor(int resId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(getResources().getColor(resId, null));
        } else {
            textView.setTextColor(getResources().getColor(resId));
        }
    }

    public void setImageView(int resID){
        imageView.setImageResource(resID);
    }

    public void startRotation() {
        // Rotates from 0 to 360 degrees around the image's centre, using half-width and
        // half-height pivots relative to the view itself.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );

        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        // One repeat means the spin plays twice, two seconds in all at 1000ms each. fillAfter
        // keeps the end angle, which at 360 looks the same as the start.
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);

        // startAnimation invalidates the view, so the rotation starts on the next frame.
        imageView.startAnimation(rotateAnimation);
    }
}
