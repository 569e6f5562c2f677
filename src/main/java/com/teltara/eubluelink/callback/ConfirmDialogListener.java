/*
 * Two-way callback that reports whether a dialog was confirmed or cancelled.
 */
package com.teltara.eubluelink.callback;

public interface ConfirmDialogListener {
    void onConfirm();
    void onCancel();
}
