/*
 * Compound view that pairs a CheckBox with a text label whose color follows the checked state:
 * white100 when checked and color999999 when not. The label text and the starting state come from
 * XML attributes, which are read before the layout is inflated so that initViews can apply them.
 * isChecked reads the CheckBox itself, so it reflects taps, while the label color changes only
 * through initViews and setChecked.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;

public class SDMCheckBoxTextView extends FrameLayout {
    private String label;
    /**
     * Holds only the starting value from XML and is not updated afterwards, either by setChecked
     * or by taps.
     */
    private boolean checked;
    private CheckBox checkBox;
    private TextView labelView;

    public SDMCheckBoxTextView(Context context) {
        this(context, null);
    }

    public SDMCheckBoxTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMCheckBoxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_checkbox_textview, this);

        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // When attributes are missing from XML, the label falls back to null and the box starts
        // unchecked. The TypedArray is recycled right after reading because it is a pooled
        // resource.
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.BottomSheetStyleables.SDMCheckBoxTextView);

        label = array.getString(R.styleable.SDMCheckBoxTextView_label);
        checked = array.getBoolean(R.styleable.SDMCheckBoxTextView_checked, false);

        array.recycle();
    }

    private void initViews() {
        checkBox = findViewById(R.id.id_checkbox);
        labelView = findViewById(R.id.id_textview);

        labelView.setText(label);

        if (checked) {
            checkBox.setChecked(true);
            // From API 23, getColor takes a Theme, and passing null resolves the color without
            // theme attributes. Older versions only have the one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                labelView.setTextColor(getResources().getColor(R.color.white100, null));
            } else {
                labelView.setTextColor(getResources().getColor(R.color.white100));
            }
        } else {
            checkBox.setChecked(false);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                labelView.setTextColor(getResources().getColor(R.color.color999999, null));
            } else {
                labelView.setTextColor(getResources().getColor(R.color.color999999));
            }
        }
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Sets the CheckBox and recolors the label in one step, with the same colors and API split as
     * initViews.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            checkBox.setChecked(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                labelView.setTextColor(getResources().getColor(R.color.white100, null));
            } else {
                labelView.setTextColor(getResources().getColor(R.color.white100));
            }
        } else {
            checkBox.setChecked(false);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                labelView.setTextColor(getResources().getColor(R.color.color999999, null));
            } else {
                labelView.setTextColor(getResources().getColor(R.color.color999999));
            }
        }
    }
}
