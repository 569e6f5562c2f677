/*
 * Builds a compound control from an inflated layout holding an image, a text label and an optional
 * underline, all styled from XML attributes. The constructor first reads the attributes into
 * fields, then inflates the layout and applies them. A touch listener swaps the image and text
 * color between their normal and pressed values for the length of a press. Only the label text can
 * be changed after construction.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;
import com.teltara.eubluelink.util.AppUtil;

public class SDMImageUnderlineTextView extends FrameLayout {

    private TextView textView;
    private ImageView imageView;
    private View underlineView;

    /**
     * Filled once by loadAttributes before the layout is inflated, and read afterwards by the
     * constructor and the touch listener; the boxed types are unboxed there, so each one must
     * already be set.
     */
    private String text;
    private Float textSize;
    private Integer normalImageResId;
    private Integer pressedImageResId;
    private Integer normalTextColor;
    private Integer pressedTextColor;
    private Integer underlineVisibility;
    private Integer underlineColor;

    public SDMImageUnderlineTextView(Context context){
        this(context , null);
    }

    public SDMImageUnderlineTextView(Context context, AttributeSet attrs) {
        this(context , attrs , 0);
    }

    public SDMImageUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read first because the steps below apply them to the newly inflated
        // children.
        loadAttributes(context , attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_image_underline_textview , this);

        underlineView = findViewById(R.id.id_it_underline_view);
        textView = (TextView)findViewById(R.id.id_it_textview);
        imageView = (ImageView)findViewById(R.id.id_it_imageview);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        textView.setText(text);
        textView.setTextColor(normalTextColor);
        imageView.setImageResource(normalImageResId);

        // The mapping is 0 to GONE, 1 to VISIBLE and 2 to INVISIBLE. Any other value leaves the
        // visibility the layout declares, and with no attribute the default 0 hides the underline.
        if(underlineView != null) {
            switch (underlineVisibility) {
                case 0:
                    underlineView.setVisibility(GONE);
                    break;
                case 1:
                    underlineView.setVisibility(VISIBLE);
                    break;
                case 2:
                    underlineView.setVisibility(INVISIBLE);
                    break;
            }
            underlineView.setBackgroundColor(underlineColor);
        }

        // Being clickable lets the view consume ACTION_DOWN, so the later UP or CANCEL that
        // restores the normal look still reaches the listener. Returning false leaves the event to
        // the normal click handling.
        setClickable(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setImageResource(pressedImageResId);
                        textView.setTextColor(pressedTextColor);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        imageView.setImageResource(normalImageResId);
                        textView.setTextColor(normalTextColor);
                        break;
                }
                return false;
            }
        });
    }

    private void loadAttributes(Context context , AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs , AppStyleables.BottomSheetStyleables.SDMImageUnderlineTextView);

        // The pressed image and pressed color fall back to their normal values, so without the
        // pressed attributes a press changes nothing visible.
        normalImageResId = typedArray.getResourceId(R.styleable.SDMImageUnderlineTextView_normalImage , 0);
        pressedImageResId = typedArray.getResourceId(R.styleable.SDMImageUnderlineTextView_pressedImage , normalImageResId);
        normalTextColor = typedArray.getColor(R.styleable.SDMImageUnderlineTextView_normalTextColor , 0);
        pressedTextColor = typedArray.getColor(R.styleable.SDMImageUnderlineTextView_pressedTextColor , normalTextColor);
        text = typedArray.getString(R.styleable.SDMImageUnderlineTextView_text);
        // The 14dp default is converted to pixels here, matching the COMPLEX_UNIT_PX unit used
        // when the size is applied.
        textSize = typedArray.getDimension(R.styleable.SDMImageUnderlineTextView_textSize , AppUtil.dipToPx(context , 14.0F));
        underlineColor = typedArray.getColor(R.styleable.SDMImageUnderlineTextView_underlineColor , 0);
        underlineVisibility = typedArray.getInt(R.styleable.SDMImageUnderlineTextView_underlineVisibility , 0);

        typedArray.recycle();
    }

    /**
     * Updates only the label; the text field read at construction keeps its old value.
     */
    public void setText(String text) {
        textView.setText(text);
    }
}
