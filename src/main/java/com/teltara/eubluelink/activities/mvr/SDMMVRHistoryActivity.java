/*
 * Lists the months that have a vehicle report, grouped under years. loadHistory requests the list,
 * and showHistory turns each yyyyMM entry into a named month row and a year group, sorts both
 * newest first and hands them to MvrHistoryAdapter. An empty or missing list shows the empty text
 * instead. The adapter reports a picked month through onSearchSelected, which opens SDMMVRActivity
 * for that month. initSession must find the views before loadHistory, since the response handler
 * writes to them.
 */
package com.teltara.eubluelink.activities.mvr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.MvrHistoryAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.models.mvr.SDMMVRHistoryGroupListItem;
import com.teltara.eubluelink.models.mvr.SDMMVRHistoryListItem;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import teltara.euapi.model.vehicle.EUMVRListItem;
import teltara.euapi.model.vehicle.EUMVRListResponse;

public class SDMMVRHistoryActivity extends SDMBaseActivity implements MvrHistoryAdapter.OnHistorySearchListener
{
    private RecyclerView historyRecyclerView;
    private TextView emptyText;

    // load monthly report history
    private void loadHistory() {
        showServerProgress();
        SDMInfoViewModel vm = new SDMInfoViewModel(this);
        // Only a response with a body updates the screen; a null report list still reaches
        // showHistory and shows the empty text.
        vm.getMonthlyReportList(new ActivityCallback<EUMVRListResponse>(this, ErrorHandlingObserver.ServiceType.MVR) {
            @Override
            public void handleSuccess(EUMVRListResponse response) {
                super.handleSuccess(response);

                if(response != null && response.getResMsg() != null) {
                    showHistory(response.getResMsg().getMonthlyReportList());
                }
            }
        });
    }

    private void showHistory(ArrayList<EUMVRListItem> removeListItem)
    {
        // A null or empty list shows the empty message and leaves any earlier adapter in place.
        if(removeListItem == null || removeListItem.isEmpty()) {
            setListVisible(false);
        } else {
            ArrayList<SDMMVRHistoryGroupListItem> yearGroupList = new ArrayList<>();
            ArrayList<SDMMVRHistoryListItem> historyList = new ArrayList<>();
            // Holds the year of the previous entry, and a new group starts whenever the year
            // changes. Years are grouped together only when the server lists each year's months
            // one after another; otherwise a year gets more than one group.
            String currentTime = "";
            SimpleDateFormat searchFormat = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
            SimpleDateFormat listFormat = new SimpleDateFormat("MMMM, yyyy", Locale.ENGLISH);

            for (EUMVRListItem listItem : removeListItem) {
                // Entries without a month are skipped entirely, with no row and no year group.
                if (listItem.getMonthlyReportMonth() == null) {
                    continue;
                }

                // create year group
                String yearText = listItem.getMonthlyReportMonth().substring(0, 4);
                // The year is the first four characters of the month string, so a string shorter
                // than four characters throws; a yyyyMM value yields its yyyy part.
                if (!yearText.equals(currentTime)) {
                    currentTime = yearText;

                    SDMMVRHistoryGroupListItem yearItem = new SDMMVRHistoryGroupListItem();
                    yearItem.setName(yearText);
                    yearGroupList.add(yearItem);
                }

                // create monthly report history list
                SDMMVRHistoryListItem monthListItem = new SDMMVRHistoryListItem();
                try {
                    // The yyyyMM value is parsed again and shown as the full English month name, a
                    // comma and the year. On a parse error the row keeps no name but is still
                    // added with its search value.
                    monthListItem.setName(listFormat.format(searchFormat.parse(listItem.getMonthlyReportMonth())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The raw yyyyMM string is what onSearchSelected later passes on.
                monthListItem.setSearchName(listItem.getMonthlyReportMonth());
                historyList.add(monthListItem);
            }

            // sort list item
            Collections.sort(historyList, searchNameComparator);

            for (SDMMVRHistoryGroupListItem yearItem : yearGroupList) {
                // Every year group is given the same list object, which holds all months.
                yearItem.setChildList(historyList);
            }

            // sort year list
            Collections.sort(yearGroupList, new YearComparator());

            // The activity itself is the listener and receives selections in onSearchSelected.
            MvrHistoryAdapter adapter = new MvrHistoryAdapter(yearGroupList, this);
            historyRecyclerView.setAdapter(adapter);
            setListVisible(true);
        }
    }

    private void setListVisible(boolean visible) {
        // Exactly one of the list and the empty text is visible.
        historyRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_mvrhistory);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_mvr_history_title));

        // initialize views
        emptyText = findViewById(R.id.id_mvr_empty_txt);
        historyRecyclerView = findViewById(R.id.mvr_history_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        historyRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this).size(1).color(Color.BLACK).build();
        historyRecyclerView.addItemDecoration(divider);

        // Called after the views are set up, because the response handler writes to them.
        loadHistory();
    }

    // From adapter - when a history item is selected, open the MVR page for that month
    @Override
    public void onSearchSelected(String searchName)
    {
        // searchName is the yyyyMM month string, which SDMMVRActivity.initSession reads back and
        // passes to loadMonthlyReport.
        Intent intent = new Intent(this, SDMMVRActivity.class);
        intent.putExtra("DateName", searchName);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Same root check as SDMMVRActivity: confirming calls finishAffinity, cancel does
            // nothing and exceptions are logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }
                        });
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    // Compare each year at group list
    private static class YearComparator implements Comparator<SDMMVRHistoryGroupListItem>
    {
        @Override
        public int compare(SDMMVRHistoryGroupListItem currentItem, SDMMVRHistoryGroupListItem currentItem2)
        {
            // Both years stay 0 until parsed, so a name that is not a number sorts as year 0; if
            // the first name fails, the second is not parsed either.
            int currentYear = 0;
            int nextYear = 0;
            try {
                currentYear = Integer.parseInt(currentItem.getName());
                nextYear = Integer.parseInt(currentItem2.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reversed subtraction puts newer years first, and four-digit years cannot overflow
            // it.
            return nextYear - currentYear;
        }
    }

    // Compare search names at each year
    private Comparator<SDMMVRHistoryListItem> searchNameComparator = new Comparator<SDMMVRHistoryListItem>()
    {
        @Override
        public int compare(SDMMVRHistoryListItem currentHistory, SDMMVRHistoryListItem nextHistory)
        {
            // Same fallback: an unparsed side stays 0.
            int currentNumber = 0;
            int nextNumber = 0;
            try {
                currentNumber = Integer.parseInt(currentHistory.getSearchName());
                nextNumber = Integer.parseInt(nextHistory.getSearchName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Compares the yyyyMM values as numbers in descending order, so later months come
            // first, across years too, since the year leads the number.
            return nextNumber - currentNumber;
        }
    };
}
