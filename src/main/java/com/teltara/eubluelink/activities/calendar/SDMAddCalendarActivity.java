package com.teltara.eubluelink.activities.calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.viewmodels.SDMCalendarViewModel;

import teltara.euapi.model.calendar.SPASendOAuthInfoResponse;

/**
 * Screen for adding a calendar account. SDMCalendarAccountListActivity starts it with request
 * code 1 and reloads its list only on RESULT_OK; leaving with back or the left icon returns
 * RESULT_CANCELED, so the list stays as it was. The account's address is sent with the user's
 * access token; a linked account returns RESULT_OK.
 */
public class SDMAddCalendarActivity extends SDMBaseActivity {

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_add_calendar);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_account_calendar_title));
        final EditText accountEdit = findViewById(R.id.id_add_calendar_account_edit);
        findViewById(R.id.id_add_calendar_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString().trim();
                if (account.isEmpty()) return;
                showServerProgress();
                new SDMCalendarViewModel(SDMAddCalendarActivity.this).sendSocialInfo(0, account,
                        EUUserInfo.getInstance().getAccessToken(),
                        new SDMBaseActivity.ActivityCallback<SPASendOAuthInfoResponse>(SDMAddCalendarActivity.this) {
                    @Override
                    public void handleSuccess(SPASendOAuthInfoResponse response) {
                        super.handleSuccess(response);
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
