/*
 * Shows a static support page. The base session is set up, the ui_guide_support layout is set, and
 * the toolbar gets the guide_blue_link title and a back icon; no other view is wired here. On each
 * resume, if AppUtil.isRooted reports true, a confirm dialog with the app_root_check message is
 * shown and its OK button calls finishAffinity.
 */
package com.teltara.eubluelink.activities.guide;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;

public class SDMGuideSupportActivity extends SDMBaseActivity {

    // -----------------------------------------------------------------------
    // Initialisation
    // -----------------------------------------------------------------------

    private void initViews() { setupToolbar(); }

    // -----------------------------------------------------------------------
    // Toolbar
    // -----------------------------------------------------------------------

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.guide_blue_link));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.ui_guide_support);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The check repeats on every resume, so returning to this screen tests again. The
            // cancel callback is empty, and any exception from the check or the dialog goes to
            // logException instead of escaping onResume.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() { finishAffinity(); }
                    @Override
                    public void onCancel() {}
                });
            }
        } catch (Exception e) { logException(e); }
    }
}
