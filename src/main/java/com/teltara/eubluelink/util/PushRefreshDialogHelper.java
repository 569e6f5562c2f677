/*
 * Turns a status push into a confirm dialog built by DialogUtil.showConfirm, and passes its
 * confirm and cancel callbacks on to one StepListener, so the caller handles both choices in one
 * listener.
 */
package com.teltara.eubluelink.util;

import android.app.Activity;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.StepListener;

/**
 * Dialog for a status push message opened on the remote home screen.
 */
public class PushRefreshDialogHelper {

    /**
     * Refresh reports onPrevious, lock doors reports onNext.
     */
    public static void showPushRefreshDialog(Activity activity, String title, String message, String schemeUrl, final StepListener listener) {
        DialogUtil.showConfirm(activity, title, message,
                activity.getString(R.string.app_refresh),
                activity.getString(R.string.app_lock_doors),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // listener is dereferenced only when a button fires, so a null listener
                        // fails on the tap, not when the dialog is built.
                        listener.onPrevious();
                    }

                    @Override
                    public void onCancel() {
                        listener.onNext();
                    }
                });
    }
}
