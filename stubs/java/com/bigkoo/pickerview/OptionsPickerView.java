// Stand-in for Android-PickerView 3.x OptionsPickerView (com.bigkoo:pickerview): not served by any
// registry here. Shows the caller's custom layout above up to three NumberPicker wheels in a
// bottom dialog; returnData() reports the selected indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private int textSize = 18;
        private int[] selectOptions = new int[3];
        private boolean[] cyclic = new boolean[3];
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.selectOptions = new int[]{option1, option2, option3};
            return this;
        }

        // NumberPicker has no line spacing to set; accepted for the caller's chain.
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final LinearLayout rootView;
    private final LinearLayout wheelsLayout;
    private final NumberPicker[] wheels = new NumberPicker[3];

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
            rootView.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        wheelsLayout = new LinearLayout(context);
        rootView.addView(wheelsLayout);
        // The picker always opens as a Dialog held at the screen's bottom, while
        // Android-PickerView 3.x by default lays its picker over the activity's decor view and
        // uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        List<?>[] items = {options1Items, options2Items, options3Items};
        wheelsLayout.removeAllViews();
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (items[i] == null || items[i].isEmpty()) {
                continue;
            }
            String[] labels = new String[items[i].size()];
            for (int k = 0; k < labels.length; k++) {
                // Each label is String.valueOf of the item, whereas the library's wheel shows
                // getPickerViewText() for items that implement its IPickerViewData.
                labels[k] = String.valueOf(items[i].get(k));
            }
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setWrapSelectorWheel(builder.cyclic[i]);
            wheel.setValue(builder.selectOptions[i]);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize,
                    builder.context.getResources().getDisplayMetrics()));
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void returnData() {
        builder.optionsSelectListener.onOptionsSelect(selected(0), selected(1), selected(2), rootView);
    }

    private int selected(int index) {
        return wheels[index] == null ? 0 : wheels[index].getValue();
    }
}
