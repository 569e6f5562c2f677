/*
 * A bottom-sheet row made of an icon and a text label, both taken from XML attributes. The
 * constructor inflates the row layout into this frame, reads the text and icon resource from the
 * styled attributes, then binds them to the inflated image and text views.
 */
package com.teltara.eubluelink.components.cpw;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;

public class SDMCPWBottomSheetItemView extends FrameLayout {

    private ImageView icon;
    private TextView label;
    private String text;
    private Integer iconResId;

    public SDMCPWBottomSheetItemView(Context context) {
        this(context, null);
    }

    public SDMCPWBottomSheetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMCPWBottomSheetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: the layout must be inflated before bindViews looks up its children, and
        // the attributes must be read before bindViews so that text and iconResId are already set.
        LayoutInflater.from(context).inflate(R.layout.ui_cpw_botttom_sheet_item, this);
        readAttributes(context, attrs);
        bindViews();
    }

    private void bindViews(){
        icon = findViewById(R.id.id_bottom_sheet_image);
        label = findViewById(R.id.id_bottom_sheet_text);
        icon.setImageResource(iconResId);
        label.setText(text);
    }

    private void readAttributes(Context context,  AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, AppStyleables.BottomSheetStyleables.SDMCPWBottomSheetItem);
        text = typedArray.getString(R.styleable.SDMCPWBottomSheetItem_text);
        // A missing icon attribute yields 0 as the resource id.
        iconResId = typedArray.getResourceId(R.styleable.SDMCPWBottomSheetItem_icon, 0);
        typedArray.recycle();
    }

}
