/*
 * Collects the old, new and confirmation passwords, validates them on the device, and then submits
 * the change, logging the user out once the server accepts it. All three fields share one
 * InputFilter. The submit button calls validateInputs first and only reaches submitPasswordChange
 * when it returns true. onResume repeats the rooted-device check used on the other account
 * screens.
 */
package com.teltara.eubluelink.activities.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.components.SDMEditText;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import teltara.euapi.model.EUBaseResponse;

public class SDMChangePasswordActivity extends SDMBaseActivity {

    private SDMEditText oldPasswordInput;
    private SDMEditText newPasswordInput;
    private SDMEditText confirmPasswordInput;

    // Drops input made up only of Korean characters and a few similar symbols
    private InputFilter passwordFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern
                    .compile("^[\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55\\u4E10\\u3163\\u3161]+$");
            Matcher ms = ps.matcher(source);
            if (ms.matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Sends the confirmation text as the new password. validateInputs has already required it to
     * equal the new-password field. On success, the dialog's confirm action ends the session
     * through logoutDirectly.
     */
    private void submitPasswordChange() {
        showServerProgress();
        SDMInfoViewModel infoViewModel = new SDMInfoViewModel(this);
        infoViewModel.changePassword(oldPasswordInput.getText().toString(), confirmPasswordInput.getText().toString(),
                new ActivityCallback<EUBaseResponse>(this) {
                    @Override
                    public void handleSuccess(EUBaseResponse response) {
                        super.handleSuccess(response);
                        DialogUtil.showConfirm(SDMChangePasswordActivity.this, null, getResources().getString(R.string.password_change_success_content),
                                getResources().getString(R.string.app_ok), null,
                                new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        logoutDirectly();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
    }

    /**
     * Checks run in a fixed order and the first failure picks the single message shown, so an
     * empty old password is reported even when the new passwords also differ. For example, a new
     * and confirmation password of three matching characters passes the empty and match checks and
     * then fails the length check, showing password_new_range.
     */
    private boolean validateInputs() {
        int alertResId;
        if (TextUtils.isEmpty(oldPasswordInput.getText())) {
            alertResId = R.string.password_old_empty;
        } else if (TextUtils.isEmpty(newPasswordInput.getText())) {
            alertResId = R.string.password_new_empty;
        } else if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
            alertResId = R.string.password_confirm_new_empty;
        } else if (!TextUtils.equals(newPasswordInput.getText(), confirmPasswordInput.getText())) {
            alertResId = R.string.password_new_notmatch;
        } else if (!isPasswordLengthValid(newPasswordInput.getText())) {
            alertResId = R.string.password_new_range;
        } else {
            return true;
        }
        ErrorDialogHelper.showDialogWithResId(SDMChangePasswordActivity.this, null,
                ResourceUtils.getStringOrNull(SDMChangePasswordActivity.this, alertResId), R.string.app_ok, null);
        return false;
    }

    private boolean isPasswordLengthValid(String input) {
        int len = input.length();
        // Both bounds are inclusive, so 8 and 15 characters are accepted. Length counts UTF-16
        // units.
        return len >= 8 && len <= 15;
    }

    @Override
    public void initSession(Bundle bundle) throws AppException {
        super.initSession(bundle);
        setContentView(R.layout.activity_change_password);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.head_change_password));
        oldPasswordInput = (SDMEditText) findViewById(R.id.id_old_password_input_txt);
        newPasswordInput = (SDMEditText) findViewById(R.id.id_new_password_input_txt);
        confirmPasswordInput = (SDMEditText) findViewById(R.id.id_confirm_password_input_txt);

        oldPasswordInput.setFilters(new InputFilter[]{passwordFilter});
        newPasswordInput.setFilters(new InputFilter[]{passwordFilter});
        confirmPasswordInput.setFilters(new InputFilter[]{passwordFilter});


        RippleView submitBtn = (RippleView) findViewById(R.id.change_pwd_submit_btn);
        // Validation runs inside the debounced listener, so a rejected form makes no request and
        // only shows the alert.
        RippleClickHelper.setDebouncedClickListener(submitBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    submitPasswordChange();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume; on a rooted device, OK in the dialog closes the task's activities
        // through finishAffinity.
        super.onResume();
        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(SDMChangePasswordActivity.this, null,
                        getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null,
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
        } catch (Exception ex) {
            this.logException(ex);
        }
    }
}
