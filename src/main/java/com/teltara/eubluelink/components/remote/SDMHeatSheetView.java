/*
 * Draws one seat's climate control: a signed level where positive means heating and negative means
 * cooling. Up and down buttons step the level and an off button clears it. Every change goes
 * through computeValue, which keeps the level within range and, unless bypassed, applies the
 * onlyMax/onlyMin rules. updateLabel and updateButtons then show the magnitude and icon and enable
 * only the buttons that can still move the level. The owner sets the range, flags and seat code
 * before setting a level, because those setters do not redraw.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;

public class SDMHeatSheetView extends FrameLayout implements View.OnClickListener{
    TextView titleText;
    TextView valueText;
    TextView upText;
    TextView downText;
    TextView offText;
    RippleView upLayout;
    RippleView downLayout;
    RippleView offLayout;
    ImageView iconImage;

    /**
     * Default range is -3..3. reset clamps 0 into this range, so a range without 0 would make
     * reset land on an end.
     */
    private int maxValue = 3;
    private int minValue = -3;
    /**
     * Refreshed only in updateButtons, so during a change it describes the level before that
     * change.
     */
    private boolean isNeutral = true;
    private int value = 0;
    private boolean onlyMax = false;
    private boolean onlyMin = false;
    /**
     * Stored for the owner; this view never reads it itself.
     */
    private int seatHeatValue = 0;

    private Context context;
    public SDMHeatSheetView(Context context) {
        this(context, null);
    }

    public SDMHeatSheetView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMHeatSheetView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_heat_sheet_view, this);
        // Views are bound before attributes are read because setTypeArray writes to the text
        // views.
        bindViews();
        readAttributes(attrs, defStyleAttr);
    }
    private void readAttributes(AttributeSet attrs, int defStyle){
        final TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.BottomSheetStyleables.SDMHeatSheetView, defStyle, 0);
        setTypeArray(a);
    }

    /**
     * Disabled buttons get the darker background and stop taking clicks, so the UI cannot step
     * past an end of the range.
     */
    private void setRippleEnabled(RippleView v, boolean enabled) {
        if (enabled) {
            v.setBackgroundColor(context.getResources().getColor(R.color.color757575));
        } else {
            v.setBackgroundColor(context.getResources().getColor(R.color.color454545));
        }
        v.setClickable(enabled);
        v.setEnabled(enabled);
    }

    // From the neutral position, a sheet limited to its extremes jumps straight to max or min
    private int clampForFlags(int i){
        // Only the sign of the request matters. On a 0..3 seat with onlyMax: from 0, up (1) jumps
        // to 3 and down (-1) stays 0; from 3, down (2) is not neutral and returns 0, so any step
        // off the extreme turns the seat off.
        if(isNeutral){
            if(onlyMax && onlyMin){
                if(i > 0){
                    return maxValue;
                }else if(i < 0){
                    return minValue;
                }
            }else if(onlyMax){
                if(i > 0){
                    return maxValue;
                }
            }else if(onlyMin){
                if(i < 0){
                    return minValue;
                }
            }
        }
        return 0;
    }

    /**
     * On a -2..2 range, a bypassed request of 5 gives 2 and -4 gives -2. Without bypass, and with
     * either flag set, the result comes from clampForFlags instead.
     */
    private int computeValue(int i, boolean bypass) {
        int t = Math.max(minValue, Math.min(i, maxValue));
        if(bypass){
            return t;
        } else {
            if(onlyMax || onlyMin){
                return clampForFlags(i);
            }
        }
        return t;
    }
    private void bindViews(){
        titleText = (TextView)findViewById(R.id.sheet_text);
        valueText = (TextView)findViewById(R.id.sheet_value);

        upLayout = (RippleView)findViewById(R.id.sheet_up_layout);
        downLayout = (RippleView)findViewById(R.id.sheet_down_layout);
        offLayout = (RippleView)findViewById(R.id.sheet_off_layout);
        iconImage = (ImageView)findViewById(R.id.sheet_image);
        upText = (TextView)findViewById(R.id.sheet_up_tv);
        downText = (TextView)findViewById(R.id.sheet_down_tv);
        offText = (TextView)findViewById(R.id.sheet_off_tv);
        upLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        offLayout.setOnClickListener(this);
    }

    /**
     * Shows only the magnitude, with the icon telling heat from cooling: -2 shows 2 with the
     * cooling icon.
     */
    private void updateLabel(){
        if(value > 0){
            valueText.setText(String.valueOf(value));
            iconImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_seat_heated_seat));
        }else if(value < 0){
            valueText.setText(String.valueOf(-value));
            iconImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_seat_cool_seat));
        }else{
            valueText.setText("0");
            iconImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_seat_empty));
        }
        updateButtons();
    }

    private void updateButtons(){
        if(value == 0){
            isNeutral = true;
            setRippleEnabled(offLayout, false);
        }else {
            isNeutral = false;
            setRippleEnabled(offLayout, true);
        }

        if(value >= maxValue){
            setRippleEnabled(upLayout, false);
        }else {
            setRippleEnabled(upLayout, true);
        }

        if(value <= minValue){
            setRippleEnabled(downLayout, false);
        }else {
            setRippleEnabled(downLayout, true);
        }
    }
    private void setTypeArray(TypedArray typeArray)
    {
        // Gravity, title and text size in dip (default 14). The up/down labels are 6 dip larger.
        this.titleText.setText(typeArray.getString(R.styleable.SDMHeatSheetView_title));
        this.titleText.setGravity(typeArray.getInt(R.styleable.SDMHeatSheetView_gravity, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        int i = typeArray.getInteger(R.styleable.SDMHeatSheetView_textSizeValue, 14);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) i);
        this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) i);
        this.upText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (i + 6));
        this.downText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (i + 6));
        this.offText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) i);
        // The TypedArray is recycled here and must not be read afterwards.
        typeArray.recycle();
    }

    /**
     * The flags are bypassed, so an extremes-only seat can always be switched off.
     */
    public void reset() {
        value = computeValue(0, true);
        updateLabel();
    }
    /**
     * Applies the extremes-only flags; the step buttons use this path.
     */
    public void setValue(int newValue){
        value = computeValue(newValue, false);
        updateLabel();
    }
    /**
     * disableClamp true skips only the flag rules; the range limit still applies.
     */
    public void setValueClamped(int newValue, boolean disableClamp){
        value = computeValue(newValue, disableClamp);
        updateLabel();
    }
    public int getMax() {
        return maxValue;
    }
    public int getMin() {
        return minValue;
    }
    public int getSeatHeatValue(){ return seatHeatValue; }
    public int getValue() {
        return value;
    }

    @Override
    public void onClick(View v) {
        // Up and down request one step from the current level, and setValue applies the range and
        // flags; off returns early through reset.
        int i = -1;
        switch (v.getId()) {
            case R.id.sheet_down_layout:
                i = value - 1;
                break;
            case R.id.sheet_off_layout:
                reset();
                return;
            case R.id.sheet_up_layout:
                i = value + 1;
                break;
            default:
                return;
        }
        setValue(i);
    }

    /**
     * None of these setters re-clamps or redraws the current level, so set a level afterwards.
     */
    public void setMax(int max) {
        maxValue = max;
    }

    public void setMin(int min) {
        minValue = min;
    }

    public void setOnlyMax(boolean flag) {
        onlyMax = flag;
    }

    public void setOnlyMin(boolean flag) {
        onlyMin = flag;
    }

    public void setSeatHeatValue(int i){seatHeatValue = i;}

    public void setSheet_text(String str)
    {
        this.titleText.setText(str);
    }

    public void setSheet_text_gravity(int gravity)
    {
        this.titleText.setGravity(gravity);
    }
}
