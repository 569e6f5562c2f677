/*
 * Shows a label over an underline, where the underline color and the label's selected state follow
 * the view's own selected state. The text, the starting state and both colors are read from XML
 * attributes. The constructor reads the attributes, inflates the layout, then sends the starting
 * state through setSelected, so the first draw and later calls take the same path.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;

public class SDMUnderlineTextView extends FrameLayout{
    private String text;

    private View underlineView;
    private TextView textView;

    private int normalColor;
    private int selectedColor;
    private boolean selected;


    public SDMUnderlineTextView(Context context) {
        this(context , null ,0);
    }

    public SDMUnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_underline_textview, this);

        textView = (TextView) findViewById(R.id.id_it_textview);
        underlineView = findViewById(R.id.id_it_underline_view);

        textView.setText(text);
        underlineView.setBackgroundColor(normalColor);
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        // Passing the flag to the TextView lets state-list text colors in its layout follow it,
        // while the underline switches between the two attribute colors.
        super.setSelected(selected);
        textView.setSelected(selected);
        underlineView.setBackgroundColor(selected ? selectedColor : normalColor);
    }

    private void loadAttributes(Context context , AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.BottomSheetStyleables.SDMUnderlineTextView);

        text = typedArray.getString(R.styleable.SDMUnderlineTextView_text);
        selected = typedArray.getBoolean(R.styleable.SDMUnderlineTextView_selected , false);
        // Both colors default to 0, a fully transparent color, so an unset attribute hides the
        // underline in that state.
        normalColor = typedArray.getColor(R.styleable.SDMUnderlineTextView_normalColor , 0);
        selectedColor = typedArray.getColor(R.styleable.SDMUnderlineTextView_selectedColor , 0);

        typedArray.recycle();
    }

}
