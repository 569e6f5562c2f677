/*
 * Static helpers that open wheel pickers for a temperature with a type and for a 12-hour clock
 * time. They use the pickerview library's OptionsPickerView with a shared custom layout, whose
 * done button pushes the wheel selection to the listener and whose cancel button just dismisses.
 * The picker and the option lists live in static fields, so each call replaces the previous ones,
 * and the select listeners read those fields when they fire. The time pickers put minutes on the
 * first wheel and hours on the second, and rebuild the chosen time through SimpleDateFormat to
 * return a four-digit hhmm string, an AM/PM index and a display string.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.PairSelectListener;
import com.teltara.eubluelink.callback.TimeSelectListener;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SDMWheelPickerView extends FrameLayout {

    /**
     * Shared by every show method; the done and cancel handlers read it when clicked, so they act
     * on whichever picker was built last.
     */
    private static com.bigkoo.pickerview.OptionsPickerView picker;
    /**
     * Reloaded from resources on each time-picker call and read by the select listener when it
     * fires.
     */
    private static List<String> hours, minutes, units;

    // Temperature picker related fields
    private static List<String> temperatures = new ArrayList<>();
    private static List<List<String>> temperatureLists = new ArrayList<>();
    private static List<String> temperatureTypes = new ArrayList<>();

    public SDMWheelPickerView(Context context) {
        this(context, null);
    }

    public SDMWheelPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMWheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void showTemperaturePicker(Context context, String selectedTemp, int type, PairSelectListener pairSelectListener) {

        // A type of 1 selects one temperature array, and every other value selects the other.
        if (type == 1) {
            temperatures = Arrays.asList(context.getResources().getStringArray(R.array.ev_hvac_1_c_array));
        } else {
            temperatures = Arrays.asList(context.getResources().getStringArray(R.array.ev_hvac_0_c_array));
        }
        // Cleared before adding so that repeated calls leave exactly one list in it.
        temperatureLists.clear();
        temperatureLists.add(temperatures);
        temperatureTypes = Arrays.asList(context.getResources().getStringArray(R.array.temp_type_array));

        int tempPos = 0;
        // The last matching label wins; with no match, the temperature wheel starts at position 0.
        for (int k = 0; k < temperatures.size(); k++) {
            if (temperatures.get(k).equals(selectedTemp)) {
                tempPos = k;
            }
        }

        picker = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Returns the temperature first and the type second, the reverse of the wheel
                // order.
                pairSelectListener.onPairSelected(temperatures.get(options2), temperatureTypes.get(options1));
            }
        }).setLayoutRes(R.layout.ui_wheel_picker, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView ivCancel = view.findViewById(R.id.id_picker_cancle);
                TextView ivSubmit = view.findViewById(R.id.id_picker_done);
                ivSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData() hands the current wheel positions to the select listener
                        // before the picker closes; cancel skips it, so nothing is reported.
                        picker.returnData();
                        picker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
            }
        }).setContentTextSize(22).setSelectOptions(0, tempPos, 0).setOutSideCancelable(false).setCyclic(false, true, false).build();
        // The order here must match the option indexes used in the listener above and in the
        // setSelectOptions(0, tempPos, 0) call.
        picker.setNPicker(temperatureTypes, temperatures, null);
        picker.show();
    }

    public static void showTimePicker(Context context, String timeStr, int colonCursor, TimeSelectListener timeSelectListener) {
        // Converts colonCursor to its AM/PM label so it can be looked up in the units array for
        // the third wheel's start position.
        final String colon = TimeFormatHelper.getAmPmString(context, colonCursor);

        hours = Arrays.asList(context.getResources().getStringArray(R.array.time_hours));
        minutes = Arrays.asList(context.getResources().getStringArray(R.array.time_minutes));
        units = Arrays.asList(context.getResources().getStringArray(R.array.time_units));

        // Set default value every time opening
        int option1 = 0;
        int option2 = 0;
        int option3 = 0;

        // Only an exactly four-character string such as "0730" presets the wheels; anything else
        // leaves all three at index 0.
        if (timeStr != null && timeStr.length() == 4) {
            // Parsing through Integer drops a leading zero, so "0730" looks up hour text "7" while
            // the minutes keep "30"; a non-numeric hour throws NumberFormatException.
            option1 = hours.indexOf(Integer.valueOf(timeStr.substring(0, 2)).toString());
            option2 = minutes.indexOf(timeStr.substring(2, 4));
            option3 = units.indexOf(colon);
        }

        picker = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Wheel two is hours and wheel one is minutes; if they read 7, 30 and PM, this
                // builds "7:30 PM".
                String display = hours.get(options2) + ":" + minutes.get(options1) + " " + units.get(options3);
                Calendar calendar = Calendar.getInstance();
                // Locale.ENGLISH fixes the AM/PM markers regardless of device language, so parsing
                // and formatting agree.
                SimpleDateFormat parser = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                try {
                    // If parsing fails, the exception is printed and calendar still holds the
                    // current time, which is what gets reported.
                    calendar.setTime(parser.parse(display));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String colon = new SimpleDateFormat("a", Locale.ENGLISH).format(calendar.getTime());
                // For "7:30 PM" this yields "0730" and a colon of "PM"; hh runs 01 to 12, so the
                // half of the day is carried only by displayCursor.
                String selectedTime = new SimpleDateFormat("hhmm", Locale.ENGLISH).format(calendar.getTime());

                // Do not use "options3"
                int displayCursor = TimeFormatHelper.getAmPmIndex(context, colon);

                // Reformatting with the same pattern pads the hour, so "7:30 PM" is reported as
                // "07:30 PM".
                String diaplay = parser.format(calendar.getTime());

                timeSelectListener.onTimeSelected(selectedTime, displayCursor, diaplay);
            }
        })
                .setLayoutRes(R.layout.ui_wheel_picker, new com.bigkoo.pickerview.listener.CustomListener() {
                    // R.layout is the layout of the custom view, and the second param is the interface for initializing the view.
                    @Override
                    public void customLayout(View view) {
                        TextView ivCancel = view.findViewById(R.id.id_picker_cancle);
                        TextView ivSubmit = view.findViewById(R.id.id_picker_done);
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.returnData();
                                picker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.dismiss();
                            }
                        });
                    }
                })
                .setSelectOptions(option2, option1, option3)
                .setLineSpacingMultiplier(1.7f)
                .setContentTextSize(22)
                .setOutSideCancelable(false)
                .setCyclic(true, true, false)
                .build();

        // Same minutes, hours, units order as the listener and the initial
        // setSelectOptions(option2, option1, option3) selection.
        picker.setNPicker(minutes, hours, units);
        picker.show();
    }

    /**
     * Same picker as showTimePicker, but it starts at hours index 11 unless a valid time is given
     * and task differs from the app's default-time string.
     */
    public static void showTimePickerWithDefault(Context context, String timeStr, int colonCursor, String task, TimeSelectListener timeSelectListener) {
        final String colon = TimeFormatHelper.getAmPmString(context, colonCursor);

        hours = Arrays.asList(context.getResources().getStringArray(R.array.time_hours));
        minutes = Arrays.asList(context.getResources().getStringArray(R.array.time_minutes));
        units = Arrays.asList(context.getResources().getStringArray(R.array.time_units));

        // Set default value when selectedTime is null
        int option1 = 11;
        int option2 = 0;
        int option3 = 0;

        // A task equal to the default-time string keeps the fixed defaults even when timeStr is a
        // valid four-digit time; task must not be null.
        if (timeStr != null && timeStr.length() == 4 && !task.equals(context.getString(R.string.app_schedule_default_time))) {
            option1 = hours.indexOf(Integer.valueOf(timeStr.substring(0, 2)).toString());
            option2 = minutes.indexOf(timeStr.substring(2, 4));
            option3 = units.indexOf(colon);
        }

        picker = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Same decoding as showTimePicker: wheel two gives the hours, wheel one the
                // minutes and wheel three the unit.
                String display = hours.get(options2) + ":" + minutes.get(options1) + " " + units.get(options3);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat parser = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                try {
                    calendar.setTime(parser.parse(display));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String colon = new SimpleDateFormat("a", Locale.ENGLISH).format(calendar.getTime());
                String selectedTime = new SimpleDateFormat("hhmm", Locale.ENGLISH).format(calendar.getTime());

                // Do not use "options3"
                int displayCursor = TimeFormatHelper.getAmPmIndex(context, colon);

                String diaplay = parser.format(calendar.getTime());

                timeSelectListener.onTimeSelected(selectedTime, displayCursor, diaplay);
            }
        })
                .setLayoutRes(R.layout.ui_wheel_picker, new com.bigkoo.pickerview.listener.CustomListener() {
                    // R.layout is the layout of the custom view, and the second param is the interface for initializing the view.
                    @Override
                    public void customLayout(View view) {
                        TextView ivCancel = view.findViewById(R.id.id_picker_cancle);
                        TextView ivSubmit = view.findViewById(R.id.id_picker_done);
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.returnData();
                                picker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.dismiss();
                            }
                        });
                    }
                })
                .setSelectOptions(option2, option1, option3)
                .setLineSpacingMultiplier(1.7f)
                .setContentTextSize(22)
                .setOutSideCancelable(false)
                .setCyclic(true, true, false)
                .build();

        // Minutes, hours, units, in the order the listener and setSelectOptions(option2, option1,
        // option3) assume.
        picker.setNPicker(minutes, hours, units);
        picker.show();
    }
}
