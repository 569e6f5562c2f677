/*
 * Shows a fixed company-information screen: initSession inflates the layout, tints the status bar
 * and sets the toolbar title and back icon, with no server data loaded. Each time the screen comes
 * back to the foreground, onResume repeats a rooted-device check.
 */
package com.teltara.eubluelink.activities.guide;

import android.os.Bundle;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;

public class SDMCompanyActivity extends SDMBaseActivity {

    private void initViews() {

    }

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.guide_company));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.ui_company_activity);

        StatusBarUtil.setColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));

        initViews();
        setupToolbar();
    }

    /**
     * Runs on every resume, not only the first, so the dialog can appear again each time the user
     * returns. Confirming calls finishAffinity, which finishes this activity and the activities
     * below it in the task that share its affinity. Cancelling leaves the screen open. Any
     * exception from the check or the dialog is only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            if (AppUtil.isRooted(this)){
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }catch (Exception e){
            logException(e);
        }
    }
}
