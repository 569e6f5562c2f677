/*
 * Shows the user's calendar accounts and lets the user switch each one on or off, add one, or
 * delete checked ones in edit mode. Each time updateUi runs, it reads the list from the shared
 * data in SDMAppDataUtil. Every change goes through saveCalendarList, which sends the whole list
 * through SDMCalendarViewModel and then redraws. The adapter reports switch presses through
 * onStatusChanged. The toolbar's right button toggles edit mode, while back and the left button
 * leave edit mode before they close the screen. A progress dialog covers the server calls.
 */
package com.teltara.eubluelink.activities.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.viewmodels.SDMCalendarViewModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import teltara.euapi.model.calendar.SPAGetCalendarListResponse;
import teltara.euapi.model.calendar.SPASetCalendarListResponse;
import teltara.euapi.model.calendar.SPAUserCalendarInfo;

public class SDMCalendarAccountListActivity extends SDMBaseActivity implements CalendarAccountAdapter.SelectionListener {

    private RecyclerView recyclerView;
    private CalendarAccountAdapter adapter;
    private ImageButton addButton;
    private Button deleteButton;
    private RelativeLayout calendarLayout;
    /**
     * True while rows show check boxes for deletion; updateUi uses it to choose which controls are
     * visible.
     */
    private boolean editMode = false;
    /**
     * Set by showProgress and cleared by hideProgress, so a dialog that is present and showing
     * means a server call is under way.
     */
    private Dialog progressDialog;

    /**
     * setClickListeners creates the adapter, so it must run before updateUi, which hands the
     * adapter its list.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.id_calendar_recyclerview);
        calendarLayout = findViewById(R.id.id_calendar_rl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addButton = findViewById(R.id.id_calendar_add_calendar_btn);
        deleteButton = findViewById(R.id.id_calendar_delete_btn);
        setupToolbar();
        setClickListeners();
        updateUi();
    }

    private void setClickListeners() {
        // throttleFirst drops taps within one second of the last accepted one, so the add screen
        // is not opened twice; onActivityResult matches request code 1.
        RxView.clicks(addButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                Intent i = new Intent(SDMCalendarAccountListActivity.this, SDMAddCalendarActivity.class);
                startActivityForResult(i, 1);
            }
        });

        RxView.clicks(deleteButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                SDMAppDataUtil.getInstance().getCalendarListResponse();
                // Three cases follow. If a checked row is enabled, deletion waits for the user to
                // confirm. If only other rows are checked, they are removed at once. With nothing
                // checked, the user is asked to select a row.
                if (adapter.hasCheckedEnabled()) {
                    ErrorDialogHelper.showErrorWithCodeAndButtons(SDMCalendarAccountListActivity.this, null, null, getResources().getString(R.string.app_calendar_enable_delete),
                            R.string.app_calendar_delete, R.string.app_cancel,
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // getItemsAfterDeselect sets status 0 on the checked entries
                                    // before the list is sent; reminder is false, so no notice
                                    // follows the save.
                                    saveCalendarList(adapter.getItemsAfterDeselect(), false);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if (adapter.hasAnySelected()) {
                    saveCalendarList(adapter.getItemsAfterDeselect(), false);
                } else {
                    ErrorDialogHelper.showErrorWithButtonAlt(SDMCalendarAccountListActivity.this, null, null, getResources().getString(R.string.app_setting_calendar_select),
                            R.string.app_ok, new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
        adapter = new CalendarAccountAdapter();
        adapter.setListener(this);
    }

    private void reloadCalendarList() {
        showProgress();
        new SDMCalendarViewModel(this).fetchCalendarList(new SDMBaseActivity.ActivityCallback<SPAGetCalendarListResponse>(this) {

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
            public void handleSuccess(SPAGetCalendarListResponse response) {
                super.handleSuccess(response);
                if (response != null) {
                    List<SPAUserCalendarInfo> items = response.getUserCalInfo();
                    // A single account that is not at status 2 is switched to 2 and saved at once.
                    // The early return skips hideProgress, and showProgress in saveCalendarList
                    // finds the dialog still showing, so one dialog lasts until the save ends.
                    if (items != null && items.size() == 1 && items.get(0).getStatus() != 2) {//active
                        response.updateStatus(items.get(0), 2);
                        saveCalendarList(response.getUserCalInfo(), false);
                        return;
                    } else {
                        // updateUi reads the list from SDMAppDataUtil rather than from this
                        // response.
                        updateUi();
                    }
                }
                hideProgress();
            }
        });
    }

    /**
     * Reuses a dialog already on screen, so a reload followed by a save shows one dialog, and
     * hideProgress clears the field so the next call builds a new one.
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

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setRightText(true, getString(R.string.app_edit));
        setTitleText(getResources().getString(R.string.app_account_calendar_title));
    }

    /**
     * Rebuilds the screen from the shared list and the editMode flag; an empty or missing list
     * forces edit mode off and hides the right toolbar text.
     */
    private void updateUi() {
        SPAGetCalendarListResponse response = SDMAppDataUtil.getInstance().getCalendarListResponse();
        if (response.getUserCalInfo() == null || response.getUserCalInfo().isEmpty()) {
            editMode = false;
            setRightText(false, "");
        } else {
            setRightText(true, getString(editMode ? R.string.app_cancel : R.string.app_edit));
        }
        // setItems clears every check, so any redraw drops the rows checked so far.
        adapter.setItems(response.getUserCalInfo());
        adapter.setEditMode(editMode);
        recyclerView.setAdapter(adapter);
        calendarLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The add button hides in edit mode and when the list holds two entries, counting any at
        // status 0; with one entry it shows.
        addButton.setVisibility((editMode || (response.getUserCalInfo() != null && response.getUserCalInfo().size() == 2)) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the full list; reminder is true only for a switch change, where a reply with
     * isDontSelect set brings up a message dialog.
     */
    private void saveCalendarList(final List<SPAUserCalendarInfo> items, final boolean reminder) {
        showProgress();
        SDMCalendarViewModel viewModel = new SDMCalendarViewModel(this);
        viewModel.setCalendarList(items, new SDMBaseActivity.ActivityCallback<SPASetCalendarListResponse>(this) {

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
            public void handleSuccess(SPASetCalendarListResponse response) {
                super.handleSuccess(response);
                hideProgress();
                if (response != null) {
                    // A successful save ends edit mode and redraws from the shared list; a null
                    // response only hides the progress dialog.
                    editMode = false;
                    updateUi();
                    if (reminder) {
                        if (response.isDontSelect()) {
                            ErrorDialogHelper.showErrorWithButtonAlt(SDMCalendarAccountListActivity.this, null, null, getResources().getString(R.string.app_account_service_link_all_disable_msg),
                                    R.string.app_ok, new ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the switch state into the shared response, 2 for on and 1 for off, then saves the
     * whole list with reminder true.
     */
    @Override
    public void onStatusChanged(SPAUserCalendarInfo item, boolean selected) {
        SPAGetCalendarListResponse response = SDMAppDataUtil.getInstance().getCalendarListResponse();
        response.updateStatus(item, selected ? 2 : 1);
        saveCalendarList(response.getUserCalInfo(), true);
    }

    @Override
    public void onSelectionChanged() {

    }

    /**
     * The layout must be set before initViews looks up its views.
     */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_calendar_account_list);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen reloads the list; any other result leaves
        // the list as shown.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                reloadCalendarList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode and keeps the screen open instead of closing it.
        if (editMode) {
            editMode = false;
            updateUi();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick(View v) {
        if (editMode) {
            editMode = false;
            updateUi();
        } else {
            super.onLeftClick(v);
        }
    }

    @Override
    public void onRightClick(View v) {
        // Each tap flips edit mode, and updateUi labels the button cancel while editing and edit
        // otherwise.
        super.onRightClick(v);
        editMode = !editMode;
        updateUi();
    }
}
