/*
 * Shows a web page in a WebView that logs the user in through query parameters (the access token,
 * vehicle id, an optional backupId and a locale tag), and lets the page report back through
 * JavaScript bridge methods. initSession sets the layout, calls buildUrl and then initViews, which
 * sets up the WebView, starts the load and arms a two-minute timeout. The page can call
 * bluelink_save, exitWithResult and setDirty. The dirty flag that setDirty stores decides whether
 * back and the home icon ask before leaving or finish at once.
 */
package com.teltara.eubluelink.activities.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.google.gson.Gson;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.account.SDMPresentCpwUrl;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SDMCarDataChangeWebViewActivity extends SDMBaseActivity {

    public final static String TAG = "SDMCarDataChangeWebViewActivity";

    private String url = "https://api.example:8080/web/v1/cpw/login?token=";
    private WebView webView;
    /**
     * Set true by startLoadTimeout and cleared by onPageStarted. The timeout runnable reads it to
     * tell whether any page began loading.
     */
    private boolean pageLoadPending = true;

    /**
     * Written by setDirty from the bridge thread and read on the main thread by onBackPressed and
     * onLeftClick.
     */
    private boolean dirty = false;

    /**
     * Created in buildUrl. startLoadTimeout posts to it, so buildUrl must run before setupWebView
     * or the post hits a null handler.
     */
    private Handler handler = null;

    private String backupId;

    private SDMPresentCpwUrl cpwUrl;

    /**
     * Appends to the url field rather than replacing it, so a second call would append every
     * parameter again. For example, token "Bearer abc", car id 7, no backupId and a locale tag of
     * en give a url ending in token=abc&vehicleId=7&lang=en.
     */
    private void buildUrl() {
        handler = new Handler();
        backupId = getIntent().getStringExtra("backupId");
        // The "Bearer " prefix is stripped so only the raw token goes into the query. Unlike
        // backupId, the token and car id are appended without Uri.encode.
        url += EUUserInfo.getInstance().getAccessToken().replaceAll("Bearer ", "") + "&vehicleId=" + EUUserInfo.getInstance().getCarId();
        if (backupId != null && !backupId.isEmpty()) {
            url += "&backupId=" + Uri.encode(backupId);
        }
        url += "&lang=" + LanguageUtils.getLocaleTag();
    }

    private void initViews() {
        setupNavBar();

        webView = (WebView)findViewById(R.id.id_car_data_change_webview);
        webView.setBackgroundColor(Color.parseColor("#101113"));
        setupWebView();
    }

    private void setupNavBar() {
        setLeftIcon(true, R.mipmap.btn_home);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // don't load blank url
        if (!TextUtils.isEmpty(url)) {
            // The progress dialog closes in onPageFinished, or in the timeout runnable if no page
            // ever starts.
            showServerProgress();
            // enable java script
            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setDefaultTextEncodingName("utf-8");
            webSetting.setDomStorageEnabled(true);
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
            // register javascript interface to make callback from hcsim to android
            webView.addJavascriptInterface(this, "CPW");
            // wait 2 minutes to break the loading is it's pending
            startLoadTimeout();
            // load url with token and login
            webView.loadUrl(url);
            // The regex replaces everything after token= up to the next & with ***, so the log
            // keeps the other parameters but not the token.
            LogUtil.logErrorAndRecord("hcsim", url.replaceAll("token=[^&]*", "token=***"));
            // the app's own pages stay in the web view; outside links open in the browser, away from the CPW bridge.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    // Every history change, reloads included, passes the web view's current URL to
                    // the base class checks.
                    handleUnauthorized(SDMCarDataChangeWebViewActivity.this, webView.getUrl());
                    handleProfileSettingError(SDMCarDataChangeWebViewActivity.this, webView.getUrl());
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Once any page starts, the pending timeout runnable finds this false and does
                    // nothing.
                    pageLoadPending = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A link counts as the app's own when its scheme and encoded authority (host
                    // plus any port) match the starting url. The same host on a different port
                    // opens in the browser.
                    Uri own = Uri.parse(SDMCarDataChangeWebViewActivity.this.url), next = Uri.parse(url);
                    if (own.getScheme().equals(next.getScheme()) && own.getEncodedAuthority().equals(next.getEncodedAuthority())) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, next));
                    }
                    // Always true, so the WebView never navigates on its own. Own-origin links
                    // load only through the explicit loadUrl above.
                    return true;
                }
            });
            // enable js dialogs
            webView.setWebChromeClient(new WebChromeClient());
        }
    }

    // show exit setting confirm when click back button or home button.
    private void showExitConfirm() {
        DialogUtil.showConfirm(
                SDMCarDataChangeWebViewActivity.this,
                null,
                getString(R.string.app_profile_setting_no_save),
                getResources().getString(R.string.app_ok),
                getResources().getString(R.string.btn_cancel),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Posts one runnable 120000 ms ahead. If no page has started by then, it closes the progress
     * dialog and shows a network error whose OK finishes the activity.
     */
    public void startLoadTimeout() {
        pageLoadPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageLoadPending) {
                    dismissDialog();

                    DialogUtil.showConfirm(
                            SDMCarDataChangeWebViewActivity.this,
                            null,
                            getResources().getString(R.string.response_error_code_network2),
                            getResources().getString(R.string.app_ok),
                            null,
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            }
        }, 120*1000);
    }

    /* << Life cycles >> */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        // The layout must be set before buildUrl and initViews, because initViews looks up the
        // WebView by id and setupWebView needs the url and handler that buildUrl prepares.
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_car_data_change_webview);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        buildUrl();

        initViews();
    }

    /* << JS interface start >> */
    @JavascriptInterface
    public void bluelink_save(String key) {
        // Logs the raw JSON exactly as the page sent it.
        LogUtil.logErrorAndRecord(TAG, "JavascriptInterface bluelink_save() called with: key = [" + key + "]");

        if (!TextUtils.isEmpty(key)) {
            // parse json data.
            Gson gson = new Gson();
            // The parsed result goes into a field so the main-thread callback below can read it
            // after this bridge call returns.
            cpwUrl = gson.fromJson(key, SDMPresentCpwUrl.class);
            // on the main thread: show the error or finish and return to previous activity.
            Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    final String errCode = cpwUrl.getErrCode();
                    final String errText = cpwUrl.getErrText();
                    // Finishes at once when the code or text is empty or the code doesn't start
                    // with "CP". Otherwise errText is shown. For example, "CP03" with text shows
                    // the dialog, and confirming leaves the page open.
                    if (TextUtils.isEmpty(errCode) || TextUtils.isEmpty(errText) || !errCode.startsWith("CP")) {
                        finish();
                    } else {
                        DialogUtil.showConfirm(SDMCarDataChangeWebViewActivity.this, null,
                                errText, getResources().getString(R.string.btn_confirm), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Only CP02, CP05 and CP06 close the activity on confirm. Other CP
                                // codes let the user stay on the page.
                                if ("CP02".equalsIgnoreCase(errCode)
                                        || "CP05".equalsIgnoreCase(errCode)
                                        || "CP06".equalsIgnoreCase(errCode)) {
                                    finish();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void exitWithResult(int key) {
        LogUtil.logErrorAndRecord(TAG, "JavascriptInterface exitWithResult() called with: resultCode = [" + key + "]");
        // Code 5016 picks its own message and any other code falls back to the generic one. The
        // string is resolved on the bridge thread before posting.
        final String _5016_msg = getResources().getString(key == 5016 ? R.string.app_api_error5016 : R.string.app_api_error9999);
        // on the main thread, as in bluelink_save: the bridge calls come on the web view's own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Whichever message is shown, confirming finishes the activity.
                ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataChangeWebViewActivity.this, null, null, _5016_msg, R.string.app_ok, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void setDirty(boolean key) {
        LogUtil.logErrorAndRecord(TAG, "JavascriptInterface setDirty() called with: isDirty = [" + key + "]");
        // True means the page holds unsaved edits, so leaving must be confirmed.
        dirty = key;
    }

    /* << nav bar action >> */
    @Override
    public void onBackPressed() {
        // With unsaved edits, OK in the confirm discards them and finishes, while cancel keeps the
        // page.
        if (dirty) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    @Override
    public void onLeftClick(View v) {
        // The home icon follows the same rule as the back button.
        if (dirty) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    /* << nav bar action end >> */
}
