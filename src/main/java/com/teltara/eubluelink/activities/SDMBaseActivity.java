/*
 * Base activity that gives every screen the same lifecycle plumbing, dialogs, title bar and
 * session handling. Lifecycle callbacks notify lifecycleSubject and then an overridable hook
 * (onRestart only calls its hook), catching and printing any Exception so a throwing hook does not
 * escape the callback. A static sharedContext points at the most recently created or resumed
 * activity and is cleared only by that same activity's onDestroy. Network calls report through the
 * nested ActivityCallback, which holds the activity weakly, dismisses the loading dialog and sends
 * error codes to logout, vehicle selection or an error dialog. Title-bar setters look up fixed
 * view ids and wire their ripples to one listener that dispatches to onLeftClick and onRightClick.
 */
package com.teltara.eubluelink.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.auth.SDMLoginWebviewActivity;
import com.teltara.eubluelink.activities.auth.SDMSplashActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleEditNameActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.activities.setting.SDMServiceAccessListActivity;
import com.teltara.eubluelink.core.lifecycle.LifecycleSubject;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.helper.LocaleContextWrapper;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;
import java.util.Locale;

import teltara.euapi.model.auth.EURefreshTokenRequest;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.inbox.EURecordInboxCountResponse;

public class SDMBaseActivity extends AppCompatActivity {

    /**
     * Static and shared across all activities, so any code can reach the foreground activity
     * without being handed one; it is null between the destroy of the last holder and the next
     * create or resume.
     */
    public static Context sharedContext;
    public static void setSharedContext(Context context) {
        sharedContext = context;
    }

    /**
     * Starts at 0, so the first call to shouldConfirmExit always sees more than two seconds
     * elapsed and shows the toast.
     */
    private long lastBackPressTime;
    protected LifecycleSubject lifecycleSubject = new LifecycleSubject();

    /**
     * Subclass hooks like this one are empty by default; an AppException or any other Exception
     * they throw is caught by the matching lifecycle method and passed to logException.
     */
    public void onStartHook() throws AppException {
    }

    public void onDestroyHook() throws AppException {
    }

    public void onResumeHook() throws AppException {
    }

    public void onStopHook() throws AppException {
    }

    public void onRestartHook() throws AppException {
    }

    public void onPauseHook() throws AppException {
    }

    private Dialog loadingDialog;
    private Dialog progressDialog;

    /**
     * CLEAR_TOP plus SINGLE_TOP means that if the home activity is already in the task, every
     * activity above it is finished and the existing instance receives the intent through
     * onNewIntent instead of being recreated.
     */
    public static void startHomeActivity(Context context) {
        Intent intent = new Intent(context, SDMHomeMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The steps run in order inside one try, so an exception in an earlier step skips the
        // later ones; for example, if dialog creation throws, both dialog fields stay null and
        // every show and dismiss method below silently does nothing.
        try {
            lifecycleSubject.onCreate();
            com.jaeger.library.StatusBarUtil.setColor(SDMBaseActivity.this, ContextCompat.getColor(this, R.color.colorPrimary));
            loadingDialog = LoadingDialog.createLoadingDialog(this);
            progressDialog = LoadingDialog.createLoadingDialog(this);
            // initSession runs last so a token refresh it starts can already rely on the loading
            // dialogs.
            initSession(savedInstanceState);
        } catch (Exception e) {
            logException(e);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        try {
            lifecycleSubject.onStart();
            onStartHook();
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming re-points the static context at this activity even if another activity replaced
        // it while this one was in the background.
        SDMBaseActivity.setSharedContext(this);

        try {
            lifecycleSubject.onResume();
            onResumeHook();
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            lifecycleSubject.onPause();
            onPauseHook();
        } catch (Exception e) {
            logException(e);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        try {
            lifecycleSubject.onStop();
            onStopHook();
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Unlike the other callbacks, onRestart does not notify lifecycleSubject.
        try {
            onRestartHook();
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading and progress dialogs are dismissed and cleared before super.onDestroy(). The subclass hook
        // runs after the lifecycle subject is notified.
        try {
            lifecycleSubject.onDestroy();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The identity check keeps a background activity being destroyed from clearing a
            // reference that now belongs to the foreground activity.
            if (sharedContext == this) {
                sharedContext = null;
            }

            onDestroyHook();
        } catch (Exception e) {
            logException(e);
        }

        // super.onDestroy() is outside the try so it runs even when cleanup or the hook throws.
        super.onDestroy();
    }

    /**
     * All lifecycle hooks funnel their exceptions here; subclasses can override it to change how
     * failures are reported.
     */
    public void logException(Exception e) {

        e.printStackTrace();
    }

    /**
     * Subclasses override this instead of onActivityResult; it receives the same three arguments
     * after the framework has handled the result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only AppException is caught here; a runtime exception from the hook propagates out of
        // onActivityResult.
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (AppException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Stamps the same timestamp that RippleClickHelper keeps for its debounced click
        // listeners, so a back press counts as the latest click.
        RippleClickHelper.lastClickTime = SystemClock.elapsedRealtime();
        super.onBackPressed();
    }

    public void onRightClick(View v) {   }

    /**
     * Default target of the title bar's left icon and left text; subclasses override to replace
     * finishing the screen.
     */
    public void onLeftClick(View v) {
        finish();
    }

    public void onBackgroundHideKeyboardClick(View view) {
        AppUtil.hideKeyboard(this);
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public boolean areNotificationsEnabled(){
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Stores the new locale, then relaunches this activity with its own intent so
     * attachBaseContext wraps the fresh instance in that locale; finish comes before startActivity
     * so the old instance leaves the stack while the new one starts.
     */
    public void changeLanguage(String languageCode, boolean isFcmSelect) {
        LanguageUtils.setAppLocale(this, LanguageUtils.getLocaleForCode(languageCode));

        Intent intent = getIntent();
        intent.putExtra("ChangeLanguage", true);
        intent.putExtra("isFCMSelect", isFcmSelect);
        // The relaunch intent keeps all other extras but drops RemoteHome.
        intent.removeExtra("RemoteHome");
        finish();
        startActivity(intent);
    }

    /**
     * Decodes the badge bitmap from resources on every call that shows it; does nothing if the
     * layout has no right icon.
     */
    public void setRightBadge(boolean hasNew) {
        BGABadgeImageView titleRightIcon = (BGABadgeImageView) findViewById(R.id.id_title_right_icon);
        if (titleRightIcon != null) {
            if (hasNew) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.badge_new);
                titleRightIcon.showDrawableBadge(bitmap);
            } else {
                titleRightIcon.hiddenBadge();
            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // When no language has been stored, only the ViewPump wrapper is applied and the system
        // locale stays in effect.
        if (LanguageUtils.getCurrentLanguage() != null) {
            Locale newLocale =  LanguageUtils.getLocaleForCode(LanguageUtils.getCurrentLanguage());
            LogUtil.logInfo("Language", "attachBaseContext Locale : " + newLocale.getLanguage());
            newBase = LocaleContextWrapper.wrap(newBase, newLocale);
        }
        // ViewPump wraps the outermost context, so its inflation hooks see the locale-adjusted
        // resources beneath it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // Returns true only when back is pressed a second time within two seconds
    protected boolean shouldConfirmExit() {
        // Example: a press at t shows the toast and stores t; a press at t+1500 ms returns true,
        // while one at t+2500 ms shows the toast again and restarts the window from that time.
        if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000L) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.app_back_twice_msg), Toast.LENGTH_SHORT);
            toast.show();

            // A text toast has no view of its own from Android 11 on; its size is set only where it has one.
            if (toast.getView() != null) {
                TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            // Only the toast branch updates the timestamp; a confirming press leaves it unchanged.
            this.lastBackPressTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    /**
     * finishAffinity closes this activity and those below it in the task with the same affinity,
     * then System.exit(0) ends the whole process.
     */
    protected void exitApp() {
        this.finishAffinity();
        System.runFinalization();
        System.exit(0);
    }

    /**
     * Returns false unless both a refresh token and an expiry are stored; a non-numeric expiry
     * makes Integer.parseInt throw NumberFormatException. Example: refresh at 10:00:00 with
     * expiresIn "3600" gives diff 3600 at 11:00:00, which is not greater, so false; one second
     * later diff is 3601 and the result is true. Integer division drops fractions, so 3600.9
     * seconds still counts as 3600.
     */
    public boolean shouldRefreshToken() {
        if (!TextUtils.isEmpty(EUUserInfo.getInstance().getRefreshToken()) && !TextUtils.isEmpty(EUUserInfo.getInstance().getExpiresIn())) {
            long now = System.currentTimeMillis();
            long refreshTime = EUUserInfo.getInstance().getRefreshTimeMillis();
            int expiresInSeconds = Integer.parseInt(EUUserInfo.getInstance().getExpiresIn());
            long diff = (now - refreshTime) / 1000;
            if (diff > expiresInSeconds) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Static copy of the same expiry test so code without an activity instance can check it; the
     * same NumberFormatException rule applies and reaches the caller directly.
     */
    public static boolean isSessionExpired() {
        if (!TextUtils.isEmpty(EUUserInfo.getInstance().getRefreshToken()) && !TextUtils.isEmpty(EUUserInfo.getInstance().getExpiresIn())) {
            long now = System.currentTimeMillis();
            long refreshTime = EUUserInfo.getInstance().getRefreshTimeMillis();
            int expiresInSeconds = Integer.parseInt(EUUserInfo.getInstance().getExpiresIn());
            long diff = (now - refreshTime) / 1000;
            if (diff > expiresInSeconds) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Called from onCreate, whose try catches anything thrown here, including a parse failure
     * inside shouldRefreshToken.
     */
    public void initSession(Bundle savedInstanceState) throws AppException {
        // Every created or resumed activity replaces the static context. The static field holds the
        // most recently created or resumed activity until that activity is destroyed.
        SDMBaseActivity.setSharedContext(this);
        if (this.shouldRefreshToken()) {
            // The override only calls super, so a successful refresh just dismisses the loading
            // dialog as ActivityCallback does by default.
            this.refreshToken(new SDMBaseActivity.ActivityCallback<EURefreshTokenResponse>(this) {
                @Override
                public void handleSuccess(EURefreshTokenResponse euRefreshTokenResponse) {
                    super.handleSuccess(euRefreshTokenResponse);
                }
            });
        }

    }

    /**
     * Passing true to clearCache also deletes disk-cached files; history and form data are
     * separate stores and are cleared by their own calls.
     */
    public void clearWebViewCache(WebView webView) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }


    /**
     * Acts only when the URL contains the given path; any other URL, or null, returns without a
     * request. The callback is bound to this activity, but on success it finishes the activity
     * passed in, which may be a different one.
     */
    public void handleUnauthorized(final Activity activity, String resultUrl) {
        if (resultUrl != null && resultUrl.contains("web/v1/user/401") ) {
            refreshToken(new ActivityCallback<EURefreshTokenResponse>(this) {
                @Override
                public void onCallbackCodeError(int status, SDMBaseError error) {
                    dismissDialog();
                    logoutDirectly();
                }

                @Override
                public void handleResponseError(SDMBaseError error) {
                    dismissDialog();
                    logoutDirectly();
                }

                @Override
                public void handleSuccess(EURefreshTokenResponse euRefreshTokenResponse) {
                    dismissDialog();
                    activity.finish();
                }
            });
        }
    }

    public void handleProfileSettingError(final Activity activity, String result) {
        // A plain substring test, so any result text containing those four digits triggers the
        // dialog.
        if (result != null && result.contains("5016")) {
            dismissDialog();
            // Passing null as the cancel label shows only the OK button, and only confirming
            // finishes the activity.
            DialogUtil.showConfirm(activity, null, getResources().getString(R.string.app_profile_setting_5016_error), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    activity.finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a destroyed screen in memory;
     * once the activity is collected, every handler below skips its work after calling super.
     */
    public static class ActivityCallback<T> extends ErrorHandlingObserver<T> {
        /**
         * Anonymous subclasses created inside an activity still capture that activity strongly
         * through their enclosing instance; the weak reference only covers this field.
         */
        private WeakReference<SDMBaseActivity> activityRef;

        /**
         * Uses the superclass's no-argument constructor; the second constructor passes a
         * ServiceType on to ErrorHandlingObserver.
         */
        public ActivityCallback(SDMBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public ActivityCallback(SDMBaseActivity activity, ServiceType serviceType) {
            super(serviceType);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCallbackCodeError(int status, SDMBaseError error) {
            super.onCallbackCodeError(status, error);
            // Clears the stored control token on every code error while the activity is alive;
            // subclasses that override this without calling super skip both the dismiss and the
            // token clear.
            SDMBaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissDialog();
                EUUserInfo.getInstance().setControlToken(null);
            }
        }

        @Override
        public void onCallbackUnauthorized(int status, SDMBaseError error) {
            super.onCallbackUnauthorized(status, error);

            SDMBaseActivity activityRef = this.activityRef.get();
            if (activityRef != null) {
                // Unauthorized replies reuse the code-error path, so an override of
                // onCallbackCodeError in a subclass also decides what happens on unauthorized
                // responses.
                onCallbackCodeError(status, error);
            }
        }

        // If required call by overriding below methods
        @Override
        public void onCallbackResponseError(SDMBaseError error) {
            super.onCallbackResponseError(error);

            SDMBaseActivity activityRef = this.activityRef.get();
            if (activityRef != null) {
                // Separates the framework callback from the overridable handleResponseError so the
                // super call and the liveness check always run first.
                handleResponseError(error);
            }
        }

        @Override
        public void onCallbackSuccess(T t) {
            super.onCallbackSuccess(t);

            SDMBaseActivity activityRef = this.activityRef.get();
            if (activityRef != null) {
                handleSuccess(t);
            }
        }

        /**
         * Chooses the recovery from the error: errorCode -7 restarts at the login web view with
         * Logout set, resCode "4101" reopens vehicle selection with ListRefresh set, and any other
         * error shows its message in a dialog and keeps the user on the current screen.
         */
        public void handleResponseError(SDMBaseError error) {
            SDMBaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissDialog();
                Intent intent;

                if (error.getErrorCode() == -7) {
                    LogUtil.logErrorAndRecord("hcsim", "SDMBaseActivity -> onResponseError -> NEED_LOGOUT_ERROR");
                    intent = new Intent(activity, SDMLoginWebviewActivity.class);
                    intent.putExtra("Logout", true);
                } else {
                    // Comparing on the literal keeps a null resCode from throwing, since the null
                    // check runs first.
                    if (error.getResCode() != null && error.getResCode().equals("4101")) {
                        intent = new Intent(activity, SDMVehicleSelectActivity.class);
                        intent.putExtra("ListRefresh", true);
                    } else {

                        ErrorDialogHelper.showErrorWithButtonAlt(
                                activity,
                                null,
                                null,
                                error.getErrorMsg(),
                                R.string.app_ok,
                                new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Only these three screens close after the error is
                                        // acknowledged; every other activity stays open behind the
                                        // dismissed dialog.
                                        if (activity instanceof SDMSplashActivity || activity instanceof SDMVehicleEditNameActivity || activity instanceof SDMServiceAccessListActivity) {
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                        // Returns before the intent code below, because the dialog branch leaves
                        // intent unassigned.
                        return;
                    }
                }
                // NEW_TASK with CLEAR_TASK empties the current task, so the started screen becomes
                // the only activity and back cannot return to the failing one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }

        /**
         * Default success behaviour is only closing the loading dialog; subclasses that override
         * this should call super to keep that.
         */
        public void handleSuccess(T t) {

            SDMBaseActivity activityRef = this.activityRef.get();
            if (activityRef != null) {
                activityRef.dismissDialog();
            }
        }

    }

    /**
     * Closes loadingDialog only; progressDialog has its own dismiss method and stays open.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * All loading variants below reuse the single loadingDialog created in onCreate, so a later
     * call replaces the text and cancel settings of the one already showing.
     */
    public void showDialogWithResId(int resId) {
        if (loadingDialog != null) {
            LoadingDialog.showLoadingDialog(
                    this,
                    loadingDialog,
                    ResourceUtils.getStringOrNull(this, resId),
                    false,
                    null);

            loadingDialog.show();
        }
    }

    /**
     * Despite the name this configures and shows loadingDialog, as cancelable with the given
     * listener; dismissDialog closes it, not dismissProgressDialog.
     */
    public void showProgressDialog(int resId, DialogInterface.OnCancelListener listener) {
        if (loadingDialog != null) {
            LoadingDialog.showLoadingDialog(
                    this,
                    loadingDialog,
                    ResourceUtils.getStringOrNull(this, resId),
                    true,
                    listener);
            loadingDialog.show();
        }
    }

    /**
     * This is the only method that shows progressDialog. Only dismissProgressDialog() or onDestroy closes it.
     */
    public void showProgressDialogWithText(CharSequence text, boolean canceleable, DialogInterface.OnCancelListener listener) {
        if (progressDialog != null) {
            LoadingDialog.showLoadingDialog(
                    this,
                    progressDialog,
                    text,
                    canceleable,
                    listener);
            progressDialog.show();
        }
    }

    /**
     * Same non-cancelable loadingDialog as showDialogWithResId, but takes ready text and keeps the
     * listener argument.
     */
    public void showMessageDialog(CharSequence text, DialogInterface.OnCancelListener listener) {
        if (loadingDialog != null) {
            LoadingDialog.showLoadingDialog(
                    this,
                    loadingDialog,
                    text,
                    false,
                    listener);
            loadingDialog.show();
        }
    }

    private void showLoadingDialog(CharSequence text, boolean canceleable, DialogInterface.OnCancelListener listener) {
        if (loadingDialog != null) {
            LoadingDialog.showLoadingDialog(
                    this,
                    loadingDialog,
                    text,
                    canceleable,
                    listener);
            loadingDialog.show();
        }
    }

    /**
     * Non-cancelable wait message on loadingDialog, closed by dismissDialog or by ActivityCallback
     * on any reply while the activity is alive.
     */
    public void showServerProgress() {
        this.showLoadingDialog(
                ResourceUtils.getStringOrNull(this, R.string.common_server_progress),
                false, null);
    }

    /**
     * Closes the loading dialog first so it does not cover the confirm dialog; only the OK button
     * is offered and confirming finishes this activity alone.
     */
    public void showNetworkErrorAndFinish() {
        this.dismissDialog();
        DialogUtil.showConfirm(this, null, getResources().getString(R.string.response_error_code_network), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
               SDMBaseActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Same message as showNetworkErrorAndFinish, but confirming finishes this activity and those
     * below it in the task with the same affinity; the process itself keeps running.
     */
    public void showNetworkErrorAndExitApp() {
        this.dismissDialog();
        DialogUtil.showConfirm(this, null, getResources().getString(R.string.response_error_code_network), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                SDMBaseActivity.this.finishAffinity();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends the stored refresh token with a new view model per call; the callback decides what
     * happens afterwards, since this method only starts the request.
     */
    public void refreshToken(ActivityCallback<EURefreshTokenResponse> callback) {
        EURefreshTokenRequest request = new EURefreshTokenRequest();
        request.setRefresh_token(EUUserInfo.getInstance().getRefreshToken());
        new SDMAuthViewModel(this).refreshToken(request, callback);

    }

    /**
     * Logs out with no prompt and without clearing notifications, unlike the confirm path in
     * showLogoutDialog.
     */
    protected void logoutDirectly() {
        LogUtil.logErrorAndRecord("hcsim", "[[ logoutDirectly ]]");
        Intent intent = new Intent(this, SDMLoginWebviewActivity.class);
        intent.putExtra("Logout", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        this.finish();
    }

    protected void showLogoutDialog() {


        ConfirmDialogListener listener = new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Notifications are cleared before the login screen starts so alerts for the
                // signed-out account do not remain.
                clearNotifications();
                Intent intent = new Intent(SDMBaseActivity.this, SDMLoginWebviewActivity.class);
                intent.putExtra("Logout", true);
                // Clearing the task removes every open screen, leaving the login web view as the
                // only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SDMBaseActivity.this.startActivity(intent);
                SDMBaseActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        };
        String message = getResources().getString(R.string.app_logout_msg);
        String okButton = getResources().getString(R.string.app_ok);
        String cancelButton = getResources().getString(R.string.app_cancel);
        DialogUtil.showConfirm(this, null, message, okButton, cancelButton, listener);
    }

    /**
     * Cancels every notification this app posted, then broadcasts a badge count of 0 naming the
     * splash activity as the badged launcher component.
     */
    public void clearNotifications() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        //Notification Badge
        ComponentName componentName = this.getComponentName();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

        // set this badge count to 0
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", "com.teltara.eubluelink.activities.auth.SDMSplashActivity");

        // Sent as an implicit broadcast with no receiver check; nothing happens when no installed
        // app listens for this action.
        this.sendBroadcast(intent);

    }

    /**
     * Shows the image in place of the title text; nothing changes unless both views exist in the
     * layout.
     */
    public void setTitleImage(int drawable) {
        TextView textView = (TextView) findViewById(R.id.id_title_title);
        ImageView imageView = (ImageView) findViewById(R.id.id_title_imageview);
        if (textView != null && imageView != null) {
            imageView.setImageResource(drawable);
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String value) {
        TextView titleTextView = (TextView) findViewById(R.id.id_title_title);
        ImageView titleIcon = (ImageView) findViewById(R.id.id_title_imageview);
        if (titleTextView != null && titleIcon != null) {
            titleTextView.setText(value);
            titleTextView.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A res of 0 keeps the current image and only changes visibility; the ripple listener is
     * attached only when the icon exists.
     */
    public void setLeftIcon(boolean visible, int res) {
        ImageView titleLeftIcon = (ImageView) findViewById(R.id.id_title_left_icon);

        if (titleLeftIcon != null) {
            RippleView leftRipple = (RippleView) findViewById(R.id.id_title_left_icon_rv);
            RippleClickHelper.setDebouncedClickListener(leftRipple, titleClickListener);
            if (res != 0) {
                titleLeftIcon.setImageResource(res);
            }
            titleLeftIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The right ripple is wired even when the icon is missing, and unlike setLeftIcon the image is
     * set whatever res is.
     */
    public void setRightIcon(boolean visible, int res) {
        ImageView titleRightIcon = (ImageView) findViewById(R.id.id_title_right_icon);
        RippleView rightRipple = (RippleView) findViewById(R.id.id_title_right_view);
        RippleClickHelper.setDebouncedClickListener(rightRipple, titleClickListener);

        if (titleRightIcon != null) {
            titleRightIcon.setImageResource(res);
            titleRightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both the right ripple and right title view must exist in the layout, because neither lookup
     * is null-checked.
     */
    public void setRightEnabled(boolean enabled) {
        findViewById(R.id.id_title_right_view).setEnabled(enabled);
        TextView textView = findViewById(R.id.id_right_title);
        textView.setEnabled(enabled);
        textView.setTextColor(enabled ? getResources().getColor(R.color.white100) : getResources().getColor(R.color.white50));
    }

    /**
     * Showing the text requires the right icon to exist as well, since the icon is hidden without
     * a null check; hiding the text leaves the icon untouched.
     */
    public void setRightText(boolean visible, String msg) {
        TextView titleRightTxt = (TextView) findViewById(R.id.id_right_title);
        ImageView titleRightIcon = (ImageView) findViewById(R.id.id_title_right_icon);

        RippleView rightRipple = (RippleView) findViewById(R.id.id_title_right_view);
        RippleClickHelper.setDebouncedClickListener(rightRipple, titleClickListener);

        if (titleRightTxt != null) {
            titleRightTxt.setText(msg);
            if (visible) {
                titleRightTxt.setVisibility((View.VISIBLE));
                titleRightIcon.setVisibility((View.GONE));
            } else {
                titleRightTxt.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The icon and text toggle in opposite directions: true shows the icon and removes the text,
     * false makes the icon invisible, keeping its space, and shows the text.
     */
    public void setRightViewVisible(boolean visible) {
        RippleView rightRipple = (RippleView) findViewById(R.id.id_title_right_view);
        RippleClickHelper.setDebouncedClickListener(rightRipple, titleClickListener);
        BGABadgeImageView titleRightIcon = (BGABadgeImageView) findViewById(R.id.id_title_right_icon);
        TextView titleRightTxt = (TextView) findViewById(R.id.id_right_title);

        if (titleRightIcon != null) {
            titleRightIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (titleRightTxt != null) {
            if (visible) {
                titleRightTxt.setVisibility((View.GONE));
            } else {
                titleRightTxt.setVisibility((View.VISIBLE));
            }
        }
    }

    /**
     * The left icon is always hidden when the text view exists, even if visible is false, so
     * calling this with false hides both left elements.
     */
    public void setLeftText(boolean visible, int res) {

        TextView titleLeftTxt = (TextView) findViewById(R.id.id_title_left_txt);
        ImageView titleLeftIcon = (ImageView) findViewById(R.id.id_title_left_icon);

        if (titleLeftTxt != null) {
            RippleView leftRipple = (RippleView) findViewById(R.id.id_title_left_txt_rv);
            RippleClickHelper.setDebouncedClickListener(leftRipple, titleClickListener);

            if (titleLeftIcon != null) {
                titleLeftIcon.setVisibility((View.GONE));
            }
            if (res != 0) {
                titleLeftTxt.setText(res);
            }

            if (visible) {
                titleLeftTxt.setVisibility((View.VISIBLE));
            } else {
                titleLeftTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Field initializer runs before any method of this instance, so the title setters always find
     * it set; re-wiring a ripple on repeated calls replaces the earlier listener.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both left ripples go to onLeftClick, which finishes the activity by default; ids not
            // listed here are ignored.
            switch (v.getId()) {
                case R.id.id_title_left_icon_rv:
                case R.id.id_title_left_txt_rv:
                    onLeftClick(v);
                    break;
                case R.id.id_title_right_view:
                    onRightClick(v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Errors are swallowed by the empty overrides, and since unauthorized replies route into
     * onCallbackCodeError they are ignored too; only success updates the badge.
     */
    public void refreshInboxCount() {
        new SDMInfoViewModel(this).getUnreadCount(new ActivityCallback<EURecordInboxCountResponse>(this) {
            @Override
            public void onCallbackCodeError(int status, SDMBaseError error) {
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
            }

            @Override
            public void handleSuccess(EURecordInboxCountResponse response) {
                super.handleSuccess(response);
                // Reads the unread flag from EUUserInfo rather than from the response, so this
                // relies on that flag being set before handleSuccess runs.
                setRightBadge(EUUserInfo.getInstance().isHasUnreadMessage());
            }
        });

    }

}
