/*
 * Shows the navigation history categories of the profile held by SDMAppDataUtil, opens an editor
 * for the category the user taps, and sends the edited profile to the car. The profile is read
 * once into profileResponse, and the list adapter, the send control and the leave check all read
 * it. Unsent changes are found by comparing a CRC of the previous-destination merge with the
 * profile's history hash key. While they differ, the send control is shown and leaving asks for
 * confirmation. Request code 147 ties each editor launch to handleActivityResult, which rebuilds
 * the list when the editor returns.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.NaviPresentListAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.viewmodels.SDMCwpViewModel;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import rx.functions.Action1;

public class SDMNaviHistoryCateEditActivity extends SDMBaseActivity {

    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter mergeAdapter;
    private NaviPresentListAdapter naviCateAdapter;
    private TextView sendToCarView;
    private SDMCwpViewModel viewModel;
    private SDMProfilePresentResponse profileResponse;


    /**
     * This must run before initViews, which reads profileResponse right away; initSession keeps
     * that order.
     */
    private void loadProfile() {
        profileResponse = SDMAppDataUtil.getInstance().getProfileInfo();
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getString(R.string.app_edit));
    }

    /**
     * A fresh section adapter is built on each call, so calling it again after the editor returns
     * shows the edited profile. The tapped position is passed to the editor, and request code 147
     * is the value handleActivityResult checks for.
     */
    private void setupAdapter() {
        mergeAdapter = new SectionedRecyclerViewAdapter();
        naviCateAdapter = new NaviPresentListAdapter(this, profileResponse);
        naviCateAdapter.setListener(new NaviPresentListAdapter.PresentItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent();
                intent.setClass(SDMNaviHistoryCateEditActivity.this, SDMNaviEditActivity.class);
                intent.putExtra("position", pos);
                startActivityForResult(intent, 147);
            }
        });
        mergeAdapter.addSection(naviCateAdapter);
        recyclerView.setAdapter(mergeAdapter);
    }

    private void setupSendClick() {
        // Update CPW
        com.jakewharton.rxbinding.view.RxView.clicks(sendToCarView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sendUpdate();
            }
        });
    }

    /**
     * A new view model is made for each send. The profile sent is the one SDMAppDataUtil holds at
     * the time of the tap.
     */
    private void sendUpdate() {
        viewModel = new SDMCwpViewModel(this);
        showServerProgress();
        viewModel.sendProfilePresent(SDMAppDataUtil.getInstance().getProfileInfo(), new ActivityCallback<SDMCpwBaseResponse>(this) {
            @Override
            public void onCallbackCodeError(int errCode, SDMBaseError err) {
                super.onCallbackCodeError(errCode, err);
            }

            @Override
            public void handleResponseError(SDMBaseError err) {
                super.handleResponseError(err);
            }

            @Override
            public void handleSuccess(SDMCpwBaseResponse obj) {
                super.handleSuccess(obj);
                // Only a non-null response with result type "S" counts as success. On success the
                // send control is hidden and resetHashKey is called on the profile, so later CRC
                // checks compare against the state just sent.
                if ((obj != null) && obj.getResultType().equals("S")) {
                    sendToCarView.setVisibility(View.GONE);
                    profileResponse.resetHashKey();
                    ErrorDialogHelper.showDialogWithResId(SDMNaviHistoryCateEditActivity.this, null,
                            getString(R.string.app_navi_update_success), R.string.app_ok, null);
                } else {
                    String message;
                    // For example, result code "5016" gets its own message. Any other code, a null
                    // code or a null response gets the generic 9999 message.
                    if ((obj != null) && (obj.getResultCode() != null)) {
                        if (obj.getResultCode().equals("5016"))
                            message = getResources().getString(R.string.app_api_error5016);
                        else
                            message = getResources().getString(R.string.app_api_error9999);
                    } else {
                        message = getResources().getString(R.string.app_api_error9999);
                    }

                    ErrorDialogHelper.showErrorWithButtonAlt(SDMNaviHistoryCateEditActivity.this, null, null,
                            message, R.string.app_ok, null);
                }
            }
        });
    }

    /**
     * When the CRC of the merged destinations differs from the stored hash key, the user must
     * confirm before the screen closes, and cancelling keeps it open. When they match, the screen
     * closes at once.
     */
    private void confirmLeave() {
        if (AppUtil.crcOf(profileResponse.getPreviousDestMerge()) != profileResponse.getHistoryHashKey()) {
            // Show leave alert
            DialogUtil.showConfirm(this, null,
                    getResources().getString(R.string.app_navi_edit_leave),
                    getResources().getString(R.string.app_setting_service_access_leave),
                    getResources().getString(R.string.btn_cancel),
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {}
                    });
        } else {
            finish();
        }
    }

    public void initViews() {
        setupToolbar();

        // Common views
        recyclerView = findViewById(R.id.id_navi_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        sendToCarView = findViewById(R.id.id_send_tocar_textview);
        // The send control starts visible only when the profile already differs from the last
        // stored hash key.
        sendToCarView.setVisibility((AppUtil.crcOf(profileResponse.getPreviousDestMerge()) != profileResponse.getHistoryHashKey()) ? View.VISIBLE : View.GONE);


        // Setup adapters
        setupAdapter();
        setupSendClick();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);
        // After the editor returns, the list is rebuilt and the send control is shown if the data
        // now differs. This path only shows the control and never hides it.
        if (requestCode == 147) {
            setupAdapter();
            if (AppUtil.crcOf(profileResponse.getPreviousDestMerge()) != profileResponse.getHistoryHashKey()) {
                sendToCarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_navi_cate_edit);
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        // The layout is set first so that initViews can find its views, and the profile is loaded
        // before initViews reads it.
        loadProfile();
        initViews();
    }

    /**
     * Both the system back key and the toolbar arrow go through the same unsent-changes check.
     */
    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    @Override
    public void onLeftClick(View view) {
        confirmLeave();
    }
}
