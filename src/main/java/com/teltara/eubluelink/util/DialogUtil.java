/*
 * Builds and shows modal AlertDialogs for confirmations, edits, app updates and errors, keeping
 * one current dialog in a static field. Every method that builds its own dialog first calls
 * dismissCurrent, which cancels the stored dialog if it is still showing and fires any pending
 * dismiss callback. It then stores the new dialog in the field. Helpers such as showCallDialog,
 * showServiceAccessDialog and showNetworkErrorDialog fill in resource strings and route through
 * showConfirm. Button clicks go back through ConfirmDialogListener or ResultListener2 callbacks.
 * Several builders call create() early so that the message text can be resized to 16dp before the
 * dialog is shown.
 */
package com.teltara.eubluelink.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMServiceAccessListActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.DoneListener;
import com.teltara.eubluelink.callback.ResultListener2;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import java.lang.ref.WeakReference;

public class DialogUtil {
    /**
     * The dialog treated as current. Every show method overwrites it, and dismissCurrent reads it
     * to close the previous dialog. Being static, it is shared across all activities.
     */
    public static androidx.appcompat.app.AlertDialog dialog;

    /**
     * 取消键对话框
     *
     * @param activity     用于显示对话框的 Activity 实例
     * @param title        对话框标题，如果为 null，则表示不显示标题
     * @param message      对话框消息内容
     * @param positiveText 确认按钮文本，如果为 null，则表示不显示确认按钮
     * @param negativeText 取消按钮文本，如果为 null，则表示不显示取消按钮
     * @param listener     确认和取消事件监听器
     * @return 构建的 AlertDialog 对象，可用于进一步操作和显示
     */
    public static androidx.appcompat.app.AlertDialog showConfirm(Activity activity, String title, String message, String positiveText, String negativeText, ConfirmDialogListener listener) {
        // Closing the previous dialog first also clears dismissListener. A dismiss callback
        // therefore never carries over to this dialog unless showConfirmWithDismiss sets it
        // afterwards.
        dismissCurrent();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogSelf);
        if (title != null) {
            builder.setTitle(title);
        }
        // Back press and outside touches cannot close this dialog; only its buttons can. With both
        // button texts null, the user has no way to close it.
        builder.setCancelable(false);
        builder.setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        // The dialog is stored in the static field before it is shown, so dismissCurrent can reach
        // it even if it never appears.
        dialog = builder.create();
        // Creating the dialog installs its content before show(), so the message TextView exists
        // when it is looked up and resized below.
        dialog.create();
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // On a finishing activity nothing is shown, yet the dialog is still stored and returned to
        // the caller.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    // 关掉窗口之后要执行的动作
    private static DoneListener dismissListener;

    public static AlertDialog showConfirmWithDismiss(Activity activity, String title, String message, String positiveText, String negativeText, ConfirmDialogListener listener, DoneListener dismissListener_) {
        // showConfirm runs dismissCurrent, which resets dismissListener, so the new listener must
        // be assigned after showConfirm returns.
        dialog = showConfirm(activity, title, message, positiveText, negativeText, listener);
        // The listener fires only when a later dismissCurrent cancels this dialog while it is
        // still showing. Closing the dialog through one of its own buttons never calls it, and the
        // next dismissCurrent clears it.
        dismissListener = dismissListener_;
        return dialog;
    }

    /**
     * Variant whose buttons also report to resultListener: positive as onResult(null, null),
     * negative as onStop.
     */
    public static AlertDialog showConfirmWithDismiss(Activity activity, String title, String message, String positiveText, String negativeText, ConfirmDialogListener listener, ResultListener2 resultListener) {
        // The wrapper calls the caller's listener first when one is given, then resultListener.
        // resultListener is used without a null check, so it must be non-null.
        return showConfirm(activity, title, message, positiveText, negativeText, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
                resultListener.onResult(null, null);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
                resultListener.onStop();
            }
        });
    }

    /**
     * Buttons report through listener: positive to onResult(null, null), the one labelled
     * neutralText to onStart, and the one labelled negativeText to onStop. With a null listener,
     * every button only closes the dialog.
     */
    public static androidx.appcompat.app.AlertDialog showThreeButtonDialog(Activity activity, String title, String message, String positiveText, String neutralText, String negativeText, ResultListener2 listener) {
        dismissCurrent();

        // Unlike showConfirm, this dialog is cancelable, so back press or an outside touch closes
        // it with no callback at all.
        dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogSelf)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onResult(null, null);
                        }
                    }
                })
                .setNegativeButton(neutralText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                })
                .setNeutralButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onStop();
                        }
                    }
                })
                .setCancelable(true)
                .create();
        // As in showConfirm, create() is needed before the message view can be found and resized.
        dialog.create();
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static AlertDialog showUpdateDialog(Context context, String url, ConfirmDialogListener listener) {
        // Returns null and shows nothing when context is null, is not an Activity, or is
        // finishing.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        dismissCurrent();
        View view = LayoutInflater.from(context).inflate(R.layout.ui_app_update_dialog, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        // 跳转更新 按钮
        View goSubmit = view.findViewById(R.id.id_update_button);


        // The layout's own update button drives the result, and listener must be non-null here.
        // The click does not close the dialog; being non-cancelable, it stays until the listener
        // or a later dismissCurrent closes it.
        goSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        dialog = builder.create();
        // Shown without a finishing check here, because the guard at the top already required a
        // live Activity.
        dialog.show();
        return dialog;
    }

    public static AlertDialog showNaviEditDialog(Context context, String title, String nameMess, String phoneMess, ResultListener2 listener) {
        // Same guard as showUpdateDialog. After it, title must be non-null because it is compared
        // with equals.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        dismissCurrent();
        View view = LayoutInflater.from(context).inflate(R.layout.ui_navi_edit_dialog, null);
        LinearLayout idNameLayout = view.findViewById(R.id.id_name_layout);
        EditText nameEditText = view.findViewById(R.id.name_edit);
        EditText phoneEditText = view.findViewById(R.id.phone_edit);
        // Home and work edits hide the name row. For example, a title equal to the
        // app_navi_home_edit string shows only the phone field, yet onResult still receives
        // nameMess as the name, since the hidden field keeps its text.
        if (title.equals(context.getString(R.string.app_navi_home_edit)) || title.equals(context.getString(R.string.app_navi_work_edit))) {
            idNameLayout.setVisibility(View.GONE);
        } else {
            idNameLayout.setVisibility(View.VISIBLE);
        }
        nameEditText.setText(nameMess);
        phoneEditText.setText(phoneMess);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        builder.setCancelable(false);


        // Change reports both field texts through onResult, cancel reports onStop, and delete
        // reports onStart. Each button also closes the dialog, as AlertDialog buttons do.
        builder.setPositiveButton(context.getText(R.string.btn_change), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                if (listener != null) {
                    listener.onResult(nameEditText.getText().toString(), phoneEditText.getText().toString());
                }
            }
        });
        builder.setNeutralButton(context.getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        builder.setNegativeButton(context.getText(R.string.app_calendar_delete), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        dialog = builder.create();

        // Requests the soft keyboard when the dialog window gains focus, so typing can begin at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        return dialog;
    }


    public static String getApiSuccessMessage(Context context, CarCommand commandName) {
        return context.getResources().getString(R.string.app_api_remote_success_content);
    }

    /**
     * The dismiss callback runs only when a showing dialog is cancelled here. dismissListener is
     * cleared in every case, but the field is nulled only in the showing branch. A dialog closed
     * by its own button therefore stays referenced until the next show method replaces it.
     */
    public static void dismissCurrent() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            if (dismissListener != null) {
                dismissListener.onDone();
            }
            dialog = null;
        }
        dismissListener = null;
    }

    /**
     * 显示带OK按钮的提示框
     *
     * @param activity 用于显示对话框的 Activity 实例
     * @param message  对话框消息内容
     * @param voiceId  播放的语音资源ID
     */
    public static void showOkDialog(Activity activity, String message, int voiceId) {
        // Returns nothing, so the dialog is reachable only through the static field.
        dismissCurrent();
        // The button handler holds the activity weakly and skips the sound and vibration once the
        // activity has been collected. The click still closes the dialog.
        final WeakReference<Activity> WeakActivity = new WeakReference(activity);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogSelf);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (WeakActivity.get() != null) {
                    AppUtil.playSoundEffect(WeakActivity.get(), voiceId);
                    AppUtil.vibrate(WeakActivity.get());
                }
            }
        });

        dialog = builder.create();
        dialog.create();
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    @SuppressLint("MissingPermission")
    public static void showCallDialog(Activity activity, String action, String phone) {
        // action becomes the message text. Confirming builds a tel: URI from phone and starts
        // ACTION_CALL, which places the call directly instead of opening a dialer; cancel only
        // closes the dialog.
        DialogUtil.showConfirm(
                activity,
                null,
                action,
                activity.getResources().getString(R.string.app_call),
                activity.getResources().getString(R.string.app_cancel),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intentCall);
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    public static void showServiceAccessDialog(Context context) {

        // context is cast to Activity, so passing any other Context throws ClassCastException.
        // Confirming opens SDMServiceAccessListActivity.
        showConfirm((Activity) context,
                null,
                context.getResources().getString(R.string.app_setting_service_access_disable),
                context.getResources().getString(R.string.app_settings),
                context.getResources().getString(R.string.app_cancel),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(context, SDMServiceAccessListActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public static void showNetworkErrorDialog(Context context, ConfirmDialogListener listener) {
        // Refresh reports listener.onConfirm and logout reports onCancel. context must be an
        // Activity for the cast to succeed.
        DialogUtil.showConfirm(
                (Activity) context,
                null,
                context.getResources().getString(R.string.response_error_code_network2),
                context.getResources().getString(R.string.app_refresh),
                context.getResources().getString(R.string.app_logout),
                listener
        );
    }

    public static AlertDialog showUpgradeDialog(Activity activity, String title, String message, String positiveText, String negativeText, ConfirmDialogListener listener) {
        dismissCurrent();
        // The inflated view holds a checkbox shown together with the message. This dialog uses the
        // default theme rather than DialogSelf.
        View alertView = LayoutInflater.from(activity).inflate(R.layout.ui_selection_upgrade, null);
        CheckBox idDontShowCheckBox = alertView.findViewById(R.id.id_check_box);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(alertView);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setCancelable(false);
        builder.setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.onConfirm();
                        // The box is checked only after a non-null listener confirms. A ticked box
                        // stores the current time in milliseconds through setAppUpdateTime; an
                        // unticked box or a null listener stores nothing.
                        if (idDontShowCheckBox.isChecked()) {
                            SDMAppDataUtil.getInstance().setAppUpdateTime(System.currentTimeMillis());
                        }
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        dialog = builder.create();
        // create() again makes the message view available for resizing before show().
        dialog.create();
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static AlertDialog showNaviEditNoDelete(Context context, String title, String nameMess, String phoneMess, ResultListener2 listener) {
        // Builds the same form as showNaviEditDialog, with the same guard and title rule, but
        // without a delete button or a keyboard request.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        dismissCurrent();
        View view = LayoutInflater.from(context).inflate(R.layout.ui_navi_edit_dialog, null);
        LinearLayout idNameLayout = view.findViewById(R.id.id_name_layout);
        EditText nameEditText = view.findViewById(R.id.name_edit);
        EditText phoneEditText = view.findViewById(R.id.phone_edit);
        if (title.equals(context.getString(R.string.app_navi_home_edit)) || title.equals(context.getString(R.string.app_navi_work_edit))) {
            idNameLayout.setVisibility(View.GONE);
        } else {
            idNameLayout.setVisibility(View.VISIBLE);
        }
        nameEditText.setText(nameMess);
        phoneEditText.setText(phoneMess);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getText(R.string.btn_change), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                if (listener != null) {
                    listener.onResult(nameEditText.getText().toString(), phoneEditText.getText().toString());
                }
            }
        });

        // Cancel only closes the dialog and reports nothing to listener.
        builder.setNegativeButton(context.getText(R.string.app_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
