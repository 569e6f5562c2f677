/*
 * Screen that stays up while the user's car list is empty. It shows the stored profile's name and
 * email and offers add-car and share-car web screens, an account screen and logout. It reloads the
 * car list when started with the FromAddVIN or ListRefresh extra, or after returning from the
 * account screen. If any cars come back, it hands over to SDMVehicleSelectActivity with
 * ListRefresh set and finishes. onNewIntent replaces the intent before refreshing, so the extras
 * read are those of the latest launch.
 */
package com.teltara.eubluelink.activities.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.account.SDMAccountActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;

import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.vehicle.EUCarResponse;

public class SDMEmptyVehicleSelectActivity extends SDMBaseActivity implements View.OnClickListener {

    /**
     * Request code for the account screen; any result for it, whatever its resultCode, reloads the
     * car list.
     */
    public final int accountRequestCode = 1001;
    private View topLayout;
    private TextView usernameText;
    private TextView emailText;

    /**
     * View Binding
     */
    private void bindViews() {
        topLayout = findViewById(R.id.select_vehicle_top_ll);
        usernameText = (TextView) findViewById(R.id.select_vehicle_username_txt);
        emailText = (TextView) findViewById(R.id.select_vehicle_email_txt);

        // click listener
        RippleView accountText = (RippleView) findViewById(R.id.select_vehicle_account_txt);
        RippleClickHelper.setDebouncedClickListener(accountText, this);
    }

    /**
     * Refresh the profile
     */
    private void refreshProfile() {
        EUUserInfo.getInstance().setVinInfoItem(null);
        boolean fromAddVIN = getIntent().getBooleanExtra("FromAddVIN", false);
        boolean listRefresh = getIntent().getBooleanExtra("ListRefresh", false);

        // Without either extra, no car-list request is made and only the profile header is
        // refreshed.
        if (fromAddVIN || listRefresh) {

            // load all car list
            loadCarList();
        }

        // show profile
        EUUserProfileResponse profileResponse = EUUserInfo.getInstance().getProfileResponse();

        // With no stored profile, the whole top block is hidden rather than showing empty fields.
        if (profileResponse != null) {
            topLayout.setVisibility(View.VISIBLE);
            usernameText.setText(profileResponse.getName());
            emailText.setText(profileResponse.getEmail());
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Load car list
     */
    private void loadCarList() {

        showServerProgress();
        SDMAuthViewModel authMode = new SDMAuthViewModel(this);
        authMode.loadCarList(new ActivityCallback<EUCarResponse>(this) {
            @Override
            public void handleSuccess(EUCarResponse response) {
                super.handleSuccess(response);
                // A null or empty list leaves this screen in place; one or more cars moves to
                // vehicle selection with ListRefresh set, and this screen finishes.
                if (response.getResMsg().getCarList() == null || response.getResMsg().getCarList().isEmpty()) {
                } else {
                    Intent it = new Intent(SDMEmptyVehicleSelectActivity.this, SDMVehicleSelectActivity.class);
                    it.putExtra("ListRefresh", true);
                    startActivity(it);
                    finish();
                }
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);
        // Other request codes go only to the superclass handling.
        if (requestCode == accountRequestCode) {
            loadCarList();
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_empty_vehicle_select);
        setTitleText(getResources().getString(R.string.app_select_car_title));
        // set left text
        setLeftText(true, R.string.app_logout);
        bindViews();

        refreshProfile();
    }

    @Override
    public void onBackPressed() {
        // Back exits the app only when shouldConfirmExit returns true; otherwise the press is
        // consumed and nothing happens.
        if (shouldConfirmExit()) exitApp();
    }

    public void onCarActionClick(View v) {
        Intent it = null;
        // Only the add-car and share-car views start a screen; any other id leaves the intent
        // null, and nothing starts.
        switch (v.getId()) {
            case R.id.add_my_car_ll:
                it = new Intent(this, SDMAddCarWebviewActivity.class);
                break;
            case R.id.share_my_car_ll:
                it = new Intent(this, SDMRequestShareWebviewActivity.class);
                break;
            default:
                break;
        }

        if (it != null) {
            startActivity(it);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_vehicle_account_txt:
                Intent it = new Intent(this, SDMAccountActivity.class);
                // Started for a result so that handleActivityResult can reload the car list on
                // return.
                startActivityForResult(it, accountRequestCode);
                overridePendingTransition(R.anim.slide_right, R.anim.slide_enter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick(View view) {
        // initSession sets the left toolbar text to logout, so its click opens the logout dialog
        // instead of going back.
        showLogoutDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent first makes refreshProfile read the new FromAddVIN and ListRefresh
        // extras rather than those of the first launch.
        setIntent(intent);
        refreshProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // The root check runs on every resume; confirming calls finishAffinity, and any
            // exception is only logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this,
                        null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } catch (Exception e) {
            logException(e);
        }
    }
}
