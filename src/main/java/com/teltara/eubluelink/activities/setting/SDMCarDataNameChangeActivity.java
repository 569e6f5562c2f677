/*
 * Lets the user rename a stored backup. The current title arrives in the launching intent and is
 * placed in an edit field. The toolbar's save action validates the text, then sends it with the
 * backup id through the view model. A successful reply closes the screen and a failed one shows an
 * error dialog. initSession must read the intent extras before bindViews, because bindViews copies
 * backupTitle into the field.
 */
package com.teltara.eubluelink.activities.setting;

import android.os.Bundle;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupRequest;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.KeyboardUtil;
import com.teltara.eubluelink.viewmodels.SDMCwpViewModel;

import rx.functions.Action1;

public class SDMCarDataNameChangeActivity extends SDMBaseActivity {
    private RelativeLayout layout;
    private EditText nameEdit;
    private ImageView cancelButton;

    /**
     * Filled from intent extras in initSession. backupTitle seeds the edit field, and backupId
     * picks which backup the rename request targets.
     */
    private String backupTitle;
    private String backupId;
    private String vehicleId;
    private String phoneNum;

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_profile_edit_name_title));
        setRightText(true, getString(R.string.btn_save));
    }

    private void bindViews() {
        layout = findViewById(R.id.id_car_data_layout);
        nameEdit = findViewById(R.id.edit_name_edit);
        cancelButton = findViewById(R.id.id_data_name_change_cancel);

        nameEdit.setText(backupTitle);
        // Moves the cursor to the end of the seeded title, so typing appends to it instead of
        // inserting at the start.
        Selection.setSelection(nameEdit.getText(), nameEdit.getText().length());
    }

    private void bindListeners() {
        RxView.clicks(cancelButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Only clears the field; nothing is sent until save is pressed.
                nameEdit.setText("");
            }
        });

        // Touching the background hides the keyboard. Returning false leaves the touch unconsumed,
        // so the layout's normal touch handling still runs.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    private void hideKeyboard() {
        // runOnUiThread runs the hide at once when already on the UI thread and posts it
        // otherwise, so any caller can use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideKeyboard(SDMCarDataNameChangeActivity.this, nameEdit);
            }
        });
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_car_data_name_change);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        backupTitle = getIntent().getStringExtra("backupTitle");
        backupId = getIntent().getStringExtra("backupId");
        vehicleId = getIntent().getStringExtra("vehicleId");
        phoneNum = getIntent().getStringExtra("phoneNum");

        setupToolbar();
        bindViews();
        bindListeners();
    }

    @Override
    public void onRightClick(View v) {
        hideKeyboard();

        String cmpStr = nameEdit.getText().toString();

        // Empty text gets its own minimum-length message and stops here, before the pattern check,
        // which would also reject it.
        if (nameEdit.getText().length() < 1) {
            DialogUtil.showConfirm(SDMCarDataNameChangeActivity.this, null, getString(R.string.app_edit_name_min_length_dialog_message), getString(R.string.app_ok), null, null);
            return;
        }
        // Accepts 1 to 25 characters taken only from ASCII letters, digits, underscore, comma,
        // space and hyphen. For example, "My car-2" passes, "Café" fails on the accented letter,
        // and a 26-character name fails on length.
        if (nameEdit.getText().length() > 25 || !cmpStr.matches("^[a-zA-Z0-9_, \\-]+$")) {
            DialogUtil.showConfirm(SDMCarDataNameChangeActivity.this, null, getString(R.string.app_edit_name_not_available_dialog_message), getString(R.string.app_ok), null, null);
            return;
        }

        // The request carries only the new title; the backup to rename is identified by backupId,
        // which is passed alongside it.
        SDMCwpViewModel model = new SDMCwpViewModel(this);
        SDMCpwBackupRequest request = new SDMCpwBackupRequest();
        request.setBackupTitle(nameEdit.getText().toString());

        showServerProgress();
        model.sendBackupToCar(backupId, request, new ActivityCallback<SDMCpwBaseResponse>(this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError callbackError) {
                super.onCallbackCodeError(code, callbackError);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMCpwBaseResponse response) {
                super.handleSuccess(response);
                // Result type "S" counts as success and closes the screen. Otherwise, result code
                // "5016" shows its own message with a listener that closes the screen on confirm,
                // and every other failure, including a null response, shows the generic message
                // with no listener.
                if (response != null && response.getResultType().equals("S")) {
                    finish();
                } else {
                    String msg;
                    ConfirmDialogListener resumeListener = null;
                    if (response != null && response.getResultCode() != null && response.getResultCode().equals("5016")) {
                        msg = getResources().getString(R.string.app_api_error5016);
                        resumeListener = new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        };
                    } else {
                        msg = getResources().getString(R.string.app_api_error9999);
                    }
                    ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataNameChangeActivity.this, null, null, msg, R.string.app_ok, resumeListener);
                }
            }
        });
    }
}
