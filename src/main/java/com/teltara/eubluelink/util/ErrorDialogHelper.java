package com.teltara.eubluelink.util;

import android.app.Activity;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.models.base.SDMBaseError;

/**
 * Message and error dialogs built on DialogUtil.showConfirm. Button texts are given as string
 * resource ids; a resource id of 0 leaves that button out.
 */
public class ErrorDialogHelper {

    /**
     * One-button message dialog.
     */
    public static void showDialogWithResId(Activity activity, String title, String message, int buttonResId, ConfirmDialogListener listener) {
        showErrorWithCodeAndButtons(activity, title, null, message, buttonResId, 0, listener);
    }

    /**
     * One-button error dialog. Without a message the text comes from the string
     * "response_error_code_" + errorCode, e.g. response_error_code_network.
     */
    public static void showErrorWithButtonAlt(Activity activity, String title, String errorCode, String message, int buttonResId, ConfirmDialogListener listener) {
        showErrorWithCodeAndButtons(activity, title, errorCode, message, buttonResId, 0, listener);
    }

    /**
     * Shows the error's message with an OK button.
     */
    public static void showErrorDialog(Activity activity, SDMBaseError error, ConfirmDialogListener listener) {
        showDialogWithResId(activity, null, error.getErrorMsg(), R.string.app_ok, listener);
    }

    /**
     * Two-button variant: the positive button reports onConfirm, the negative one onCancel.
     */
    public static void showErrorWithCodeAndButtons(Activity activity, String title, String errorCode, String message, int positiveResId, int negativeResId, ConfirmDialogListener listener) {
        if (message == null && errorCode != null) {
            message = AppUtil.getStringByName(activity, "response_error_code_" + errorCode, null);
        }
        DialogUtil.showConfirm(activity, title, message,
                positiveResId != 0 ? activity.getString(positiveResId) : null,
                negativeResId != 0 ? activity.getString(negativeResId) : null,
                listener);
    }
}
