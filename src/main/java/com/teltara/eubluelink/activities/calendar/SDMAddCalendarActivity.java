package com.teltara.eubluelink.activities.calendar;

import android.os.Bundle;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.errors.AppException;

/**
 * Screen for adding a calendar account. SDMCalendarAccountListActivity starts it with request
 * code 1 and reloads its list only on RESULT_OK; leaving with back or the left icon returns
 * RESULT_CANCELED, so the list stays as it was.
 */
public class SDMAddCalendarActivity extends SDMBaseActivity {

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_add_calendar);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_account_calendar_title));
    }
}
