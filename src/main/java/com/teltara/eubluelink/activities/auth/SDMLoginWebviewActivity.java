/*
 * Runs the web-based sign-in: a WebView loads an authorize page built from authUrlTemplate, and
 * when a navigation starts with redirectUrl the activity takes its code query parameter and hands
 * it to exchangeAuthCode instead of letting the WebView load it. From there the calls run one
 * after another: token request (with a one-time device version report alongside), device
 * registration, user profile, language, then car list, whose success opens a vehicle selection
 * screen and finishes this one. Error code -2 on these steps goes to showNetworkErrorAndExitApp.
 * Other failures of the token, registration, profile and car-list steps clear cookies and history,
 * reload the authorize page and reset redirectHandled so the next redirect is taken again. A
 * two-minute start timeout and a 10-second retry check, both posted on handler, guard the page
 * load and share the flags below.
 */
package com.teltara.eubluelink.activities.auth;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.settings.SDMLanguageResponse;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.other.EUDeviceVersionRequest;
import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.vehicle.EUCarResponse;

public class SDMLoginWebviewActivity extends SDMBaseActivity {
    /**
     * Created in initSession on the thread that runs it, so the timeout and retry checks posted
     * here run on that thread's looper; it is null before then, and onDestroyHook checks for that
     * before clearing it.
     */
    private Handler handler = null;

    /**
     * 로그인 웹뷰 화면
     */
    private WebView webView;

    /**
     * Set once the redirect has been intercepted so that further navigations to it do not start a
     * second token exchange; each error path that reloads the authorize page sets it back to
     * false.
     */
    private boolean redirectHandled;
    /**
     * Prefix that shouldOverrideUrlLoading matches with startsWith; it is also passed as the
     * redirect URI of the token request, and initSession may replace it under CCSP OAuth.
     */
    private String redirectUrl = "https://auth.service.example:8080/api/v1/user/oauth2/redirect";
    /**
     * Format string with two %s slots, filled everywhere with "api" for the path segment and the
     * client ID; the language is read when the object is constructed, and initSession rebuilds the
     * template under CCSP OAuth.
     */
    private String authUrlTemplate = "https://auth.service.example:8080/" + "%s/v1/user/oauth2/authorize?response_type=code&state=test&client_id=" + "%s&redirect_uri=" + redirectUrl + "&lang=" + LanguageUtils.getCurrentLanguage();

    private int errorCount = 0;
    /**
     * Cleared once a page finishes without error or the start timeout fires; only while it is true
     * can the 10-second check reload the page or show the network error dialog.
     */
    private boolean retryEnabled = true;
    /**
     * Set by onReceivedError and before each retry reload, cleared by onPageStarted;
     * onPageFinished ends the retry cycle only while it is false.
     */
    private boolean hasLoadError = false;
    /**
     * Remaining retry checks, taken one per scheduled check. Starting at 3, a load that never
     * finishes cleanly gets two reloads, and the third check shows the error dialog.
     */
    private int retryAttempts = 3;
    /**
     * Keeps at most one 10-second check pending, so page starts inside that window, including
     * loads of about:blank, do not schedule another.
     */
    private boolean retryScheduled = false;

    /**
     * True from startLoadTimeout until the first onPageStarted; if still true when the two-minute
     * check runs, the network error dialog is shown.
     */
    private boolean waitingForPage = true;
    /**
     * Created by exchangeAuthCode; the callbacks that dismiss it rely on exchangeAuthCode having
     * run first.
     */
    private Dialog progressDialog;

    /**
     * 프로파일 정보 요청
     */
    private void fetchUserProfile() {
        // 다음 화면에서 사용할 사용자 정보를 요청
        new SDMInfoViewModel(this).getUserProfile(new ActivityCallback<EUUserProfileResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                // Error code -2 ends the app instead of restarting the sign-in.
                if (error.getErrorCode() == -2) {
                    showNetworkErrorAndExitApp();
                } else {
                    super.handleResponseError(error);
                    progressDialog.dismiss();
                    // Clearing cookies and history before reloading makes the authorize page start
                    // a fresh sign-in, and resetting redirectHandled lets its next redirect start
                    // a new token exchange.
                    AppUtil.clearCookies((Context) SDMLoginWebviewActivity.this);
                    webView.clearHistory();
                    webView.loadUrl(String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));
                    redirectHandled = false;
                }
            }

            @Override
            public void handleSuccess(EUUserProfileResponse response) {
                super.handleSuccess(response);
                // The language is fetched only after the profile succeeds, keeping the chain
                // sequential.
                fetchLanguage();
            }
        });
    }

    /**
     * Applies the server's language as the app locale but treats it as optional: a code error and
     * any response error other than -2 still go on to fetchCarList, so a language failure does not
     * stop the login.
     */
    private void fetchLanguage() {
        new SDMOtherViewModel(this).getLanguages(new ActivityCallback<SDMLanguageResponse>(this) {
            @Override
            public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                // This override skips super and goes straight on to the car list.
                fetchCarList();
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                if (error.getErrorCode() == -2) {
                    showNetworkErrorAndExitApp();
                } else {
                    fetchCarList();
                }
            }

            @Override
            public void handleSuccess(SDMLanguageResponse response) {
                super.handleSuccess(response);
                String nowLang = response.getResMsg().getLanguage();
                // The returned language code is mapped to a Locale and applied before the next
                // screen opens.
                LanguageUtils.setAppLocale(SDMLoginWebviewActivity.this, LanguageUtils.getLocaleForCode(nowLang));
                fetchCarList();
            }
        });
    }


    /**
     * 차량정보 요청
     */
    private void fetchCarList() {
        new SDMAuthViewModel(this).loadCarList(new ActivityCallback<EUCarResponse>(this) {
            @Override
            public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                // A code error on the car list resets the sign-in the same way a response error
                // does, with no special case for -2.
                super.onCallbackCodeError(errorCode, error);
                progressDialog.dismiss();
                AppUtil.clearCookies((Context) SDMLoginWebviewActivity.this);
                webView.clearHistory();
                webView.loadUrl(String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));
                redirectHandled = false;
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                if (error.getErrorCode() == -2) {
                    showNetworkErrorAndExitApp();
                } else {
                    super.handleResponseError(error);
                    progressDialog.dismiss();
                    AppUtil.clearCookies((Context) SDMLoginWebviewActivity.this);
                    webView.clearHistory();
                    webView.loadUrl(String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));
                    redirectHandled = false;
                }
            }

            @Override
            public void handleSuccess(EUCarResponse response) {
                super.handleSuccess(response);
                Intent intent;
                boolean carListFlag = false;
                // A null car list and an empty one both lead to the empty-vehicle screen.
                if (EUUserInfo.getInstance().getCarList() != null && !EUUserInfo.getInstance().getCarList().isEmpty()) {
                    carListFlag = true;
                }

                if (carListFlag) {
                    intent = new Intent(SDMLoginWebviewActivity.this, SDMVehicleSelectActivity.class);
                    // ListRefresh is sent only on the vehicle list route.
                    intent.putExtra("ListRefresh", true);
                } else {
                    intent = new Intent(SDMLoginWebviewActivity.this, SDMEmptyVehicleSelectActivity.class);
                }
                startActivity(intent);
                finish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 인증 체크
     */
    private void requestAuthCheck() {
        // Registers the device once the token has arrived; success moves on to the profile, and
        // errors reset the sign-in like the other steps.
        new SDMAuthViewModel(this).registerDevice(new ActivityCallback<EUBaseResponse>(this) {

            @Override
            public void handleResponseError(SDMBaseError error) {
                if (error.getErrorCode() == -2) {
                    showNetworkErrorAndExitApp();
                } else {
                    super.handleResponseError(error);
                    progressDialog.dismiss();
                    AppUtil.clearCookies((Context) SDMLoginWebviewActivity.this);
                    webView.clearHistory();
                    webView.loadUrl(String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));
                    redirectHandled = false;
                }
            }

            @Override
            public void handleSuccess(EUBaseResponse response) {
                super.handleSuccess(response);
                fetchUserProfile();
            }
        });
    }


    private void sendDeviceVersion() {
        // Runs only on the first app start; the flag is cleared before the request is built, so
        // the report is attempted once even if it fails.
        if (EUUserInfo.getInstance().isAppFirstStart()) {
            EUUserInfo.getInstance().setAppFirstStart(false);

            final EUDeviceVersionRequest request = new EUDeviceVersionRequest();
            request.setAppType(AppUtil.getAppName());              // 앱 구분
            request.setOsType(AppUtil.getOsName());                // OS 구분
            request.setOsVer(AppUtil.getOsVersion());              // OS 버전
            request.setBuildVer("1.5.12");                         // 빌드버전
            request.setAppVer(AppUtil.getAppVersionName());        // 앱 버전
            request.setTeleType(AppUtil.getCarrierName());         // 사용 통신사
            request.setPhoneType(AppUtil.getDeviceModel());      // 사용 폰 모델명
            // The result goes to a plain ErrorHandlingObserver and does not hold up
            // requestAuthCheck, which runs alongside it.
            new SDMOtherViewModel(this).checkDeviceVersion(request, new ErrorHandlingObserver<EUBaseResponse>());
        }
    }

    private void checkPushPermission() {
        boolean isAllowed = areNotificationsEnabled();
        if (!isAllowed) {
            // Shown only when notifications are off; confirming closes every activity in the task
            // through finishAffinity, while cancelling leaves the sign-in running.
            DialogUtil.showConfirm(this, "", getResources().getString(R.string.app_push_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finishAffinity();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    private void exchangeAuthCode(String code) {
        // A new loading dialog replaces progressDialog on each call and stays up through the later
        // steps until the car list opens the next screen or an error path dismisses it.
        progressDialog = LoadingDialog.createLoadingDialog(this);
        LoadingDialog.showLoadingDialog(this, progressDialog, ResourceUtils.getStringOrNull(this, R.string.common_server_progress), false, null);
        progressDialog.show();

        // The token request is sent to the auth base address explicitly, with redirectUrl as the
        // redirect URI alongside the code.
        new SDMAuthViewModel(this, "https://auth.service.example:8080/").requestToken(code, redirectUrl, new ActivityCallback<EURefreshTokenResponse>(this) {

            @Override
            public void handleResponseError(SDMBaseError error) {
                if (error.getErrorCode() == -2) {
                    showNetworkErrorAndExitApp();
                } else {
                    // Unlike the later steps, the dialog is dismissed only after the authorize
                    // page has been reloaded.
                    super.handleResponseError(error);
                    AppUtil.clearCookies((Context) SDMLoginWebviewActivity.this);
                    webView.clearHistory();
                    webView.loadUrl(String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));
                    redirectHandled = false;
                    progressDialog.dismiss();
                }
            }

            @Override
            public void handleSuccess(EURefreshTokenResponse response) {
                super.handleSuccess(response);
                // 디바이스 버전 전송
                sendDeviceVersion();

                // 인증 정보 요청
                requestAuthCheck();
            }
        });
    }

    private void handleLogoutIntent(Intent intent) {
        // Only an intent carrying Logout=true clears the stored login data, the recent car status
        // and shown notifications; loadPrivacy is also requested, with its result left to
        // ErrorHandlingObserver.
        if (intent.getBooleanExtra("Logout", false)) {
            new SDMAuthViewModel(this).loadPrivacy(new ErrorHandlingObserver<>());
            EUUserInfo.getInstance().clearLoginData();
            SDMAppDataUtil.getInstance().clearRecentCarstatus();
            clearNotifications();
        }
    }

    public void startLoadTimeout() {
        waitingForPage = true;
        // Fires after 120000 ms (two minutes); because onPageStarted clears waitingForPage, the
        // dialog appears only if no page has started loading by then, and it offers only an exit.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (waitingForPage) {
                    // Zeroing attempts and disabling retries stops a pending 10-second check from
                    // reloading behind the error dialog.
                    retryAttempts = 0;
                    retryEnabled = false;
                    dismissDialog();
                    DialogUtil.showConfirm(SDMLoginWebviewActivity.this, null, getResources().getString(R.string.response_error_code_network2), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            finishAffinity();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }, 120000);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        LogUtil.logDebug("DEBUG", "######################### login #########################################");
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_login_webview);

        // Logout extras are handled before the WebView is set up, so old login data is cleared
        // before a new sign-in begins.
        handleLogoutIntent(getIntent());

        // Must exist before startLoadTimeout and the first page start, both of which post to it.
        handler = new Handler();

        // Under CCSP OAuth both branches build the same authorize template; only the redirect
        // prefix watched for differs.
        if (AppConfig.USE_CCSP_OAUTH) {
            if (AppConfig.USE_MESSAGE_REDIRECT) {
                redirectUrl = "https://auth.service.example:8080/api/cmmn/message";
                // The host parameter takes the first 33 characters of the base address.
                authUrlTemplate = "https://auth.service.example:8080/" + "%s/authorize/ccsp/oauth?" + "clientId=%s&host=" + "https://auth.service.example:8080/".substring(0, 33) + "&scope=&authUuid=&lang=" + LanguageUtils.getCurrentLanguage();
            } else {
                redirectUrl = "https://auth.service.example:8080/api/v1/user/oauth2/redirect";
                authUrlTemplate = "https://auth.service.example:8080/" + "%s/authorize/ccsp/oauth?" + "clientId=%s&host=" + "https://auth.service.example:8080/".substring(0, 33) + "&scope=&authUuid=&lang=" + LanguageUtils.getCurrentLanguage();
            }
        }

        showServerProgress();

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A fixed mobile user agent is sent instead of the WebView default.
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP subresources inside HTTPS pages are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setSupportMultipleWindows(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setInitialScale(1);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.logErrorAndRecord("-----onPageFinished----", "" + hasLoadError);
                // A clean finish ends the retry cycle and dismisses the progress dialog; a load
                // with a recorded error leaves both to the retry check.
                if (!hasLoadError) {
                    retryAttempts = 0;
                    retryEnabled = false;
                    dismissDialog();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                LogUtil.logErrorAndRecord("-----onPageStarted----", "" + url);
                // Any page start, even of about:blank, satisfies the two-minute timeout.
                waitingForPage = false;
                hasLoadError = false;

                // 재시도 횟수가 남아 있으면 10초 뒤 로드 실패 여부를 확인해 재시도하거나 오류 안내
                if (retryAttempts > 0 && !retryScheduled) {
                    // The retry budget is spent when the check is scheduled, not when a reload
                    // happens.
                    retryScheduled = true;
                    retryAttempts--;
                    // The thread only posts to handler, so the check itself runs on the handler's
                    // thread 10 seconds later.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing the flag first lets the next page start schedule
                                    // another check.
                                    retryScheduled = false;
                                    // Retries still enabled means no clean finish has happened
                                    // yet; with no attempts left the network error is shown,
                                    // otherwise the authorize page is reloaded with hasLoadError
                                    // set.
                                    if (retryEnabled && retryAttempts == 0) {
                                        DialogUtil.showConfirm(SDMLoginWebviewActivity.this, null, getResources().getString(R.string.response_error_code_network2), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                finishAffinity();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    } else {
                                        if (retryEnabled) {
                                            hasLoadError = true;
                                            webView.loadUrl(String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));
                                        }
                                    }
                                }
                            }, 10000);
                        }
                    }).start();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource errors are ignored; only a failed main-frame load counts.
                if (!request.isForMainFrame()) {
                    return;
                }

                LogUtil.logErrorAndRecord("-------onReceived-----", "" + webView.getUrl());
                // Unless the current URL is a /web/v1/user page, the failed page is replaced with
                // about:blank.
                if (webView.getUrl() != null && !webView.getUrl().contains("/web/v1/user")) {
                    view.loadUrl("about:blank");
                }
                hasLoadError = true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A navigation to redirectUrl is consumed and returns true so the WebView never
                // loads it; the code is passed on as is, which is null if the parameter is absent.
                Uri uri = request.getUrl();
                LogUtil.logErrorAndRecord("-UrlLoading-", "" + uri.getPath());
                // Both configurations handle the redirect the same way.
                if (AppConfig.USE_CCSP_OAUTH) {
                    if (uri.toString().startsWith(redirectUrl) && !redirectHandled) {
                        redirectHandled = true;
                        Uri url = uri;
                        String code = url.getQueryParameter("code");
                        // 인증코드를 이용한 토큰 요청
                        exchangeAuthCode(code);

                        return true;
                    }
                } else {
                    if (uri.toString().startsWith(redirectUrl) && !redirectHandled) {
                        redirectHandled = true;
                        Uri url = uri;
                        String code = url.getQueryParameter("code");
                        exchangeAuthCode(code);
                        return true;
                    }
                }
                // Every other URL loads in the WebView as usual.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // String-based overload with the same redirect handling, for platforms that call
                // this form instead.
                if (AppConfig.USE_CCSP_OAUTH) {
                    if (url.startsWith(redirectUrl) && !redirectHandled) {
                        redirectHandled = true;
                        Uri parse = Uri.parse(url);
                        String code = parse.getQueryParameter("code");
                        // 인증코드를 이용한 토큰 요청
                        exchangeAuthCode(code);

                        return true;
                    }
                } else {
                    if (url.startsWith(redirectUrl) && !redirectHandled) {
                        redirectHandled = true;
                        Uri parse = Uri.parse(url);
                        String code = parse.getQueryParameter("code");
                        exchangeAuthCode(code);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // The timeout is armed just before the first load, so it measures that load.
        startLoadTimeout();

        LogUtil.logDebug("TEST", String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));
        webView.loadUrl(String.format(authUrlTemplate, "api", "YOUR_CLIENT_ID"));

        // Push 권한 체크
        checkPushPermission();

        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            // In demo mode the token exchange starts at once with an empty code, while the
            // authorize page still loads behind the loading dialog.
            exchangeAuthCode("");
        }
    }

    @Override
    public void onPauseHook() throws AppException {
        super.onPauseHook();
    }

    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        // stop the pending load timeout and retries
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    private long currentBackPressTime;
    /**
     * Time of the previous back press on the sign-in page; it starts at 0, so the first press only
     * shows the toast. A second press 1500 ms later exits, while one 2500 ms later shows the toast
     * again.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // Only the sign-in page uses double-press-to-exit; elsewhere Back walks the WebView
        // history, and uses the default behaviour when there is none.
        if (webView.getUrl() != null && webView.getUrl().contains("/web/v1/user/signin")) {
            currentBackPressTime = System.currentTimeMillis();
            // 2초 안에 다시 누르면 종료
            if (currentBackPressTime - lastBackPressTime < 2000) {
                super.onBackPressed();
                // finishAffinity also closes the activities below this one in the task.
                finishAffinity();
            } else {
                Toast toast = Toast.makeText(this, getResources().getText(R.string.app_back_twice_msg), Toast.LENGTH_SHORT);
                toast.show();
                // A text toast has no view of its own from Android 11 on; its size is set only where it has one.
                if (toast.getView() != null) {
                    TextView messageTextView = (TextView) toast.getView().findViewById(android.R.id.message);
                    messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
            // Recorded after every press here, so each toast restarts the two-second window.
            lastBackPressTime = System.currentTimeMillis();
        } else if (webView.canGoBack()) {
            webView.goBack();
            LogUtil.logErrorAndRecord("-----------", "   mWebView.goBack();");
        } else {
            LogUtil.logErrorAndRecord("-----------", "  onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        handleLogoutIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Checked on every resume, not just once; confirming the dialog closes the task, and
            // any exception from the check is only logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this
                        , null
                        , getResources().getString(R.string.app_root_check)
                        , getResources().getString(R.string.app_ok)
                        , null
                        , new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } catch (Exception e) {
            logException(e);
        }
    }
}
