/*
 * Builds and configures a modal loading dialog from fixed layout resources. createLoadingDialog
 * makes a non-cancelable dialog, and showLoadingDialog fills in its message, starts the spinner
 * animation, optionally wires a bordered cancel button, and sets the window gravity and dimming.
 * showLoadingDialog does not call show(), so callers create the dialog, configure it, and then
 * show it themselves.
 */
package com.teltara.eubluelink.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kia.uvo.eu.R;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context) {
        // A null context yields null rather than a dialog, so callers must check the result before
        // passing it on.
        if (context == null) {
            return null;
        }

        Dialog dialog = new Dialog(context, R.style.Custom_Progress);
        dialog.setContentView(R.layout.ui_loading_popwindow);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showLoadingDialog(final Context context, final Dialog loadingDialog, CharSequence message, boolean isCancelable, final DialogInterface.OnCancelListener cancelListener) {
        // Returns with nothing changed when context is null; loadingDialog itself is not checked
        // and must come from createLoadingDialog so the looked-up views exist.
        if (context == null) {
            return;
        }

        TextView messageTextView = loadingDialog.findViewById(R.id.id_message_textview);
        // Null and empty messages both hide the text view instead of showing blank text.
        if (message == null || message.length() == 0) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        }

        ImageView imageView = loadingDialog.findViewById(R.id.id_aimation_imageview);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        // Overrides any interpolator from the animation resource so the rotation runs at constant
        // speed.
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);

        final Button cancelButton = loadingDialog.findViewById(R.id.id_cancel_btn);

        if (isCancelable) {
            cancelButton.setVisibility(View.VISIBLE);

            /* create a cancel button border */
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // A one-pixel white outline on a fully transparent fill, so only the border is drawn.
            gradientDrawable.setStroke(1, 0xFFFFFFFF);
            gradientDrawable.setColor(0x00000000);
            cancelButton.setBackground(gradientDrawable);

            // throttleFirst passes only the first click in each one-second window, so a double tap
            // dismisses the dialog and notifies the listener once.
            com.jakewharton.rxbinding.view.RxView.clicks(cancelButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    if (cancelListener != null) {
                        // The listener receives null instead of a DialogInterface, so
                        // implementations must not use that argument.
                        cancelListener.onCancel(null);
                    }
                }
            });

        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Keep the center of the dialog at the center of the screen
        loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Set brightness when dialog is showing
        WindowManager.LayoutParams attr = loadingDialog.getWindow().getAttributes();
        // getAttributes returns the window's own attributes object whose gravity was set above, so
        // this single setAttributes call applies both the centering and the 0.6 dim behind the
        // dialog.
        attr.dimAmount = 0.6F;
        loadingDialog.getWindow().setAttributes(attr);
    }
}
