/*
 * Shows a 31-day column chart of eco-driving records, with one column per calendar day and the
 * largest single value and the date range printed beside it. onCreateView inflates the layout and
 * keeps references to the chart and the four text views. showChart must come after it, because it
 * hides the view when the chart reference is still null. showChart walks the days from oldest to
 * newest and uses filterByDate to pick each day's records, turning every record into one bar of
 * either energy or distance.
 */
package com.teltara.eubluelink.fragments.eco;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.fragments.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.ColumnChartView;

import teltara.euapi.model.eco.EUECODrivingDetail;

public class SDMColumnChartFragment extends BaseFragment {
    private View rootView;
    private TextView startDateText;
    private TextView endDateText;

    private TextView valueText;
    private TextView unitText;

    private ColumnChartView chart;
    private lecho.lib.hellocharts.model.ColumnChartData chartData;

    /**
     * Returns the records whose driving date string equals date exactly, in input order. The
     * caller passes yyyyMMdd strings, so records stored in any other format never match. An empty
     * input gives an empty list.
     */
    private ArrayList<EUECODrivingDetail> filterByDate(ArrayList<EUECODrivingDetail> datasets, String date)
    {
        ArrayList<EUECODrivingDetail> final_datasets = new ArrayList<>();
        for (EUECODrivingDetail item : datasets)
        {
            if (date.equals(item.getDrivingDate()))
            {
                final_datasets.add(item);
            }
        }

        return final_datasets;
    }

    public void showChart(ArrayList<EUECODrivingDetail> datasets, boolean isPwr, boolean isWeeklyActivated)
    {
        // Null or empty data hides the whole view instead of drawing an empty chart.
        if (chart == null || datasets == null || datasets.isEmpty()) {
            rootView.setVisibility(View.INVISIBLE);
            return;
        }

        SimpleDateFormat converter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        long now = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        // A lenient Calendar resolves the negative hour field into an earlier point in time. That
        // point becomes the last day of the window and the end date shown below the chart.
        calendar.set(Calendar.HOUR, -24);
        long endDate = calendar.getTimeInMillis();

        // The window starts 30 days before endDate. With the 31 iterations below, i = 0 lands on
        // that start day and i = 30 on endDate's own day.
        long currentDate = endDate - (1000L * 60 * 60 * 24 * 30);

        List<lecho.lib.hellocharts.model.Column> columns = new ArrayList<>();

        List<lecho.lib.hellocharts.model.SubcolumnValue> values;

        lecho.lib.hellocharts.model.SubcolumnValue value;

        float maxValue = 0f;

        for (int i = 0; i < 31; i++)
        {
            values = new ArrayList<>();

            // Each step adds whole days in milliseconds and formats the result as yyyyMMdd, the
            // key that filterByDate compares against.
            String convertDate = converter.format(new Date(currentDate + (i * 1000L * 60 * 60 * 24)));
            ArrayList<EUECODrivingDetail> final_datasets = filterByDate(datasets, convertDate);

            // A day with several records gets one subcolumn per record. A day with none still adds
            // an empty column, so there is always one x position per day.
            for (EUECODrivingDetail item: final_datasets) {
                //lefttop value
                float x = 0;
                float diffValue = 0;

                // isPwr chooses total power consumption; otherwise the computed odometer distance
                // is used. Negative readings are clamped to 0, so for example -3.2 draws as 0 and
                // can never become the maximum.
                if (isPwr) {
                    x = item.getTotalPwrCsp();
                    diffValue = (x < 0) ? 0 : x;
                    value = new lecho.lib.hellocharts.model.SubcolumnValue(diffValue, ContextCompat.getColor(getActivity(), R.color.colorBB162B));
                }
                else {
                    x = item.getCalculativeOdo();
                    diffValue = (x < 0) ? 0 : x;
                    value = new lecho.lib.hellocharts.model.SubcolumnValue(diffValue, ContextCompat.getColor(getActivity(), R.color.colorBB162B));
                }
                values.add(value);

                // maxValue tracks the tallest single bar across all 31 days, not a daily sum.
                if (diffValue > maxValue) {
                    maxValue = diffValue;
                }
            }

            lecho.lib.hellocharts.model.Column column = new lecho.lib.hellocharts.model.Column(values);
            column.setHasLabels(false);
            // Labels are hidden by default and appear only for a selected column.
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new lecho.lib.hellocharts.model.ColumnChartData(columns);

        lecho.lib.hellocharts.model.Axis axis = new lecho.lib.hellocharts.model.Axis();
        axis.setHasTiltedLabels(false);

        axis.setHasLines(false);
        axis.setTextColor(Color.WHITE);
        axis.setName(getResources().getString(R.string.app_day));

        chartData.setAxisXBottom(axis);
        // Passing null removes the left axis, so only the day axis is drawn.
        chartData.setAxisYLeft(null);

        chart.setColumnChartData(chartData);

        chart.setZoomEnabled(false);

        SimpleDateFormat diff_dtf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String max_text = (isPwr) ? getResources().getString(R.string.eco_unit_kWh) : getResources().getString(R.string.eco_unit_km);
        String startTime = String.format("%s", diff_dtf.format(new Date(currentDate)));
        String endTime = String.format("%s", diff_dtf.format(new Date(endDate)));

        // The maximum is rounded to a whole number, so 12.6 shows as 13. The unit follows the same
        // isPwr choice as the bars.
        valueText.setText(String.valueOf(Math.round(maxValue)));
        unitText.setText(max_text);
        startDateText.setText(startTime);
        endDateText.setText(endTime);
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_column_chart, container, false);

        startDateText = rootView.findViewById(R.id.chart_start_date_txt);
        endDateText = rootView.findViewById(R.id.chart_end_date_txt);
        valueText = rootView.findViewById(R.id.lefttop_value);
        unitText = rootView.findViewById(R.id.lefttop_unit);

        chart = rootView.findViewById(R.id.chart);

        // Selections go to an empty listener, so touching a bar triggers no app action.
        chart.setOnValueTouchListener(new NoOpValueTouchListener());

        return rootView;
    }

    private static class NoOpValueTouchListener
            implements lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener
    {
        @Override
        public void onValueSelected(int i, int j, lecho.lib.hellocharts.model.SubcolumnValue pointvalue)
        {

        }

        @Override
        public void onValueDeselected() {

        }
    }
}
