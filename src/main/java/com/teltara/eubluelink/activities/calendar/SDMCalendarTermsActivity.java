/*
 * Shows the calendar terms text and lets the user accept it. loadTerms fetches the text and its
 * version. Ticking the box enables the accept button, and a tap sends the acceptance with the
 * fetched version through SDMCalendarViewModel. After a successful reply the account list opens
 * and this screen finishes, so back does not return to it. A progress dialog covers each server
 * call, and every callback dismisses it.
 */
package com.teltara.eubluelink.activities.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.viewmodels.SDMCalendarViewModel;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import teltara.euapi.model.calendar.SPAGetTermsResponse;
import teltara.euapi.model.calendar.SPASetTermsResponse;

public class SDMCalendarTermsActivity extends SDMBaseActivity {

    private TextView termsText;
    private CheckBox agreeCheck;
    private Button introButton;
    /**
     * Version of the loaded terms; it stays null until loadTerms succeeds, and the accept tap does
     * nothing while it is null.
     */
    private String termsVersion;
    private Dialog progressDialog;

    private void initViews() {
        agreeCheck = findViewById(R.id.id_calendar_agree_check);
        introButton = findViewById(R.id.id_calendar_introlock_btn);
        termsText = findViewById(R.id.id_calendar_terms_of_service_content_text);
        setupToolbar();
        setClickListeners();
        loadTerms();
        // The button starts disabled and only ticking the box enables it; the terms request is
        // asynchronous, so this line runs before any reply arrives.
        introButton.setEnabled(false);
    }

    private void loadTerms() {
        showProgress();
        SDMCalendarViewModel viewModel = new SDMCalendarViewModel(this);
        viewModel.fetchTerms(new SDMBaseActivity.ActivityCallback<SPAGetTermsResponse>(this) {

            @Override
            public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                super.onCallbackCodeError(errorCode, error);
                hideProgress();
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
                hideProgress();
            }

            @Override
            public void handleSuccess(SPAGetTermsResponse response) {
                super.handleSuccess(response);
                hideProgress();
                // On a null response the text is not set and termsVersion stays null, so the terms
                // cannot be accepted on this screen.
                if (response != null) {
                    termsText.setText(response.getTerms());
                    termsVersion = response.getVersion();
                }
            }
        });
    }

    private void setClickListeners() {
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking the box disables the button again.
                introButton.setEnabled(isChecked ? true : false);
            }
        });

        // The tick is checked again here, and the version must already be loaded. throttleFirst
        // passes at most one tap per second, so a quick double tap sends one request.
        RxView.clicks(introButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                if (agreeCheck.isChecked() && termsVersion != null) {
                    showProgress();
                    SDMCalendarViewModel viewModel = new SDMCalendarViewModel(SDMCalendarTermsActivity.this);
                    viewModel.setTerms("YOUR_SERVICE_ID", termsVersion, 1, new SDMBaseActivity.ActivityCallback<SPASetTermsResponse>(SDMCalendarTermsActivity.this) {

                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            hideProgress();
                        }

                        @Override
                        public void handleResponseError(SDMBaseError error) {
                            super.handleResponseError(error);
                            hideProgress();
                        }

                        // Any success, even one with a null response, moves on: the account list
                        // opens and finish removes this screen from the back stack.
                        @Override
                        public void handleSuccess(SPASetTermsResponse response) {
                            super.handleSuccess(response);
                            hideProgress();
                            Intent intent = new Intent(SDMCalendarTermsActivity.this, SDMCalendarAccountListActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_account_calendar_title));
    }

    /**
     * A dialog already showing is reused rather than stacked, and hideProgress clears the field so
     * the next call builds a new one.
     */
    private void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = LoadingDialog.createLoadingDialog(this);

        String message = ResourceUtils.getStringOrNull(this, R.string.common_server_progress);
        LoadingDialog.showLoadingDialog(this, progressDialog, message, false, null);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        // The layout must be set before initViews looks up its views and starts loading the terms.
        setContentView(R.layout.activity_calendar_setting);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
    }
}
