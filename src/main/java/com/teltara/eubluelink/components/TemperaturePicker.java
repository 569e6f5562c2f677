/*
 * Instance-based temperature picker: it loads temperature labels for tempType and the type list,
 * starts the temperature wheel on selectedTemp, and reports the chosen temperature and type to the
 * listener when done is pressed. The picker is kept in an instance field, so each
 * TemperaturePicker's buttons close its own picker.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.PairSelectListener;
import com.teltara.eubluelink.util.HvacTemperatureFormatter;

import java.util.Arrays;
import java.util.List;

public class TemperaturePicker {

    private com.bigkoo.pickerview.OptionsPickerView picker;

    public void showTemperaturePicker(Context context, String selectedTemp, int tempType, PairSelectListener pairSelectListener) {

        // Labels come from HvacTemperatureFormatter for tempType, and the listener returns one of
        // these exact strings.
        List<String> temperatures = Arrays.asList(HvacTemperatureFormatter.getEvTempLabels(context, tempType));
        List<String> temperatureTypes = Arrays.asList(context.getResources().getStringArray(R.array.temp_type_array));

        int currentTempPos = 0;
        // The last matching label wins; no match leaves position 0.
        for (int k = 0; k < temperatures.size(); k++) {
            if (temperatures.get(k).equals(selectedTemp)) {
                currentTempPos = k;
            }
        }

        com.bigkoo.pickerview.OptionsPickerView.Builder pickerBuilder = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Temperature first and type second, the reverse of the wheel order set below.
                pairSelectListener.onPairSelected(temperatures.get(options2), temperatureTypes.get(options1));
            }
        });
        pickerBuilder.setLayoutRes(R.layout.ui_wheel_picker, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView ivCancel = (TextView) view.findViewById(R.id.id_picker_cancle);
                TextView ivSubmit = (TextView) view.findViewById(R.id.id_picker_done);
                ivSubmit.setTag(view);
                ivSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.returnData();
                        picker.dismiss();
                    }
                });
                ivCancel.setTag(view);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });

            }
        });
        pickerBuilder.setContentTextSize(22);
        pickerBuilder.setSelectOptions(0, currentTempPos, 0);
        pickerBuilder.setOutSideCancelable(false);
        // Only the temperature wheel wraps around; the type wheel stops at its ends.
        pickerBuilder.setCyclic(false, true, false);
        picker = pickerBuilder.build();
        // Types go on wheel one and temperatures on wheel two, matching options1 and options2 in
        // the listener and the selection above; no list is given for a third wheel.
        picker.setNPicker(temperatureTypes, temperatures, null);
        picker.show();
    }
}
