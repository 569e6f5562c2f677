/*
 * Shows the members page for one car in a WebView, loaded from a URL template filled with the
 * signed-in user's id and the CarId extra, and sent with an access-token header. Each page start
 * arms a 10-second timer on a Handler. If no page finishes cleanly before the ticks run out, the
 * timer reloads the page, and after the last tick a network-error dialog offers to go back. A
 * clean finish stops the retries and injects script that hands the page HTML to a JavaScript
 * bridge. The bridge parses the text as JSON and jumps to vehicle selection when it carries a
 * share id. A profile-redirect URL ends the screen with RESULT_OK, and driver-account links open
 * SDMDriverWebviewActivity.
 */
package com.teltara.eubluelink.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.util.HashMap;
import java.util.Map;

import teltara.euapi.model.web.EUWebShareResponse;

public class SDMCarSettingWebviewActivity extends SDMBaseActivity {

    private WebView webView = null;
    /**
     * Template whose {{user_id}} and {{car_id}} placeholders are filled at each load; the lang
     * query is fixed when the activity instance is created, so a later language change does not
     * alter it.
     */
    private String url = "https://api.vehicle-services.example:8080/api/v1/profile/users/{{user_id}}/cars/{{car_id}}/members?lang="
            + LanguageUtils.getCurrentLanguage();
    /**
     * Cleared by a clean page finish and in onDestroyHook; a pending timer that finds it false
     * neither reloads nor shows the error dialog.
     */
    private boolean retryEnabled = true;
    /**
     * Timer ticks left. From 3, the first page start leaves 2 and its timer reloads. That load's
     * start leaves 1 and the timer reloads again. The next start leaves 0, and the timer after
     * that shows the error dialog, about 30 seconds after the first start if nothing finishes
     * cleanly.
     */
    private int retryCount = 3;
    private Handler handler = null;
    /**
     * Marks a load whose finish must not be treated as a result. A main-frame error sets it, and
     * so does a timed reload just before it loads; each page start resets it. onPageFinished
     * extracts the page only while it is false.
     */
    private boolean pageLoading = false;
    /**
     * Keeps at most one timer pending; a page start while one is pending does not use up a tick.
     */
    private boolean retryScheduled = false;
    private String carId = null;
    
    /**
     * Parses the page text as a share response; returns null unless it carries a share id.
     */
    private EUWebShareResponse parseShareResponse(String body) {

        Gson gson = new Gson();
        EUWebShareResponse result = null;
        try {
            LogUtil.logInfo("GSON=", body);
            // Any exception from Gson is swallowed, so malformed text ends as null, just like a
            // response without a share id.
            result = gson.fromJson(body, EUWebShareResponse.class);
        } catch (Exception e) {
        }

        if (result != null && result.getShareId() != null) {
            return result;
        } else {
            return  null;
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_addvin_webview);

        // top
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_car_manage_title));

        // get car id
        carId = getIntent().getStringExtra("CarId");

        // Created in initSession, so its delayed runnables run on this thread's looper;
        // onDestroyHook removes them.
        handler = new Handler();
        // The progress dialog stays up until a clean onPageFinished calls dismissDialog.
        showServerProgress();

        // header
        final Map<String, String> headers = new HashMap<>();
        // accessToken
        headers.put("Authorization", EUUserInfo.getInstance().getAccessToken());
        // Accept-Language
        headers.put("Accept-Language", "EN");

        webView = (WebView) findViewById(R.id.webview);

        clearWebViewCache(webView);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for both the injected source-extraction script and the java_obj
        // bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21; compatibility mode lets an HTTPS
            // page load some plain-HTTP resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setInitialScale(1);
        // Exposes CarSettingJsInterface to page script as window.java_obj; the injected call in
        // onPageFinished relies on this name, and onDestroyHook removes it.
        webView.addJavascriptInterface(new CarSettingJsInterface(), "java_obj");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.logDebug("TEST", "----onPageStarted----" + url);
                // Each start clears the mark, so this load's onPageFinished extracts the page
                // unless an error or a timed reload sets the mark first.
                pageLoading = false;
                // A redirect URL marks the flow done. The method does not return here, so the
                // timer below may still be armed; onDestroyHook removes pending callbacks.
                if (url.contains("/api/v1/profile/redirect")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                if (retryCount > 0 && !retryScheduled) {
                    retryScheduled = true;
                    retryCount--;
                    // The worker thread only posts to the Handler; the runnable itself runs on the
                    // Handler's looper, which is where the WebView is used.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    retryScheduled = false;
                                    // Zero ticks with retries still enabled means no clean finish
                                    // came in time. OK on the dialog calls onBackPressed, which
                                    // first steps back through web history if there is any.
                                    if (retryEnabled && retryCount == 0) {
                                        DialogUtil.showConfirm(SDMCarSettingWebviewActivity.this, null, getResources().getString(R.string.response_error_code_network2), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                onBackPressed();
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                    } else if (retryEnabled) {
                                        // Set before loadUrl; the new load's onPageStarted resets
                                        // it.
                                        pageLoading = true;
                                        String url = SDMCarSettingWebviewActivity.this.url.replace("{{user_id}}", EUUserInfo.getInstance().getUserId()).replace("{{car_id}}", carId);
                                        webView.loadUrl(url, headers);
                                    }
                                }
                            }, 10000);
                        }
                    }).start();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finish with no error or reload mark counts as success. It zeroes the ticks and
                // disables retries so pending timers do nothing, then hands the HTML to the bridge
                // and hides the progress dialog.
                if (!pageLoading) {
                    retryCount = 0;
                    retryEnabled = false;
                    // Wraps the document's html innerHTML in head tags and passes the string to
                    // getSource through the java_obj bridge.
                    view.loadUrl("javascript:window.java_obj.getSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    dismissDialog();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on subresources such as images or scripts are ignored; only a main-frame
                // failure marks the load.
                if (!request.isForMainFrame()) {
                    return;
                }
                // The failed page is swapped for a blank one, unless the current URL is null or a
                // /web/v1/user page, which stays shown.
                if (webView.getUrl() != null && !webView.getUrl().contains("/web/v1/user")) {
                    view.loadUrl("about:blank");
                }
                pageLoading = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The members page links to the car's driver accounts, which have their own screen.
                if (url.contains("/cars/drivers/")) {
                    // Passes the same CarId extra, which the driver screen places into its own URL
                    // template.
                    startActivity(new Intent(SDMCarSettingWebviewActivity.this, SDMDriverWebviewActivity.class).putExtra("CarId", carId));
                    return true;
                }
                // Every other link stays in this WebView; this loadUrl sends no header map, unlike
                // the initial load and the retries.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // You can monitor logging in here.
                LogUtil.logDebug("TEST", cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId());
                return super.onConsoleMessage(cmsg);
            }
        });

        // load url
        String url = SDMCarSettingWebviewActivity.this.url.replace("{{user_id}}", EUUserInfo.getInstance().getUserId()).replace("{{car_id}}", carId);
        // Initial load with the auth headers; the CarId extra and the user id must be non-null,
        // since String.replace rejects a null replacement.
        webView.loadUrl(url, headers);
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();

        // stop pending retries
        retryEnabled = false;
        // Drops every pending timer runnable so none reloads or shows a dialog after destruction.
        handler.removeCallbacksAndMessages(null);

        // destroy js interface
        webView.removeJavascriptInterface("java_obj");
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves with RESULT_OK only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The toolbar back icon skips web history by calling the superclass directly, so it always
        // leaves with RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Bridge object whose getSource is called from page script; WebView calls such methods on its
     * own background thread, not the UI thread.
     */
    final class CarSettingJsInterface {

        @JavascriptInterface
        public void getSource(String html) {
            LogUtil.logDebug("html=", html);

            String body = html + "";
            // Html.fromHtml strips the markup, so a page that shows raw JSON becomes plain JSON
            // text for Gson; the + "" turns the Spanned result into a String.
            body = Html.fromHtml(body) + "";
            // parse share response
            EUWebShareResponse response = parseShareResponse(body);

            if (response != null) {

                // just jump to the vehicleselect
                Intent it = new Intent(SDMCarSettingWebviewActivity.this, SDMVehicleSelectActivity.class);
                // CLEAR_TOP reuses a vehicle-selection activity already in the task and closes any
                // activities above it.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // The root check runs on every resume. Confirming closes this activity and those below
            // it in the task with the same affinity, and any exception from the check or the
            // dialog is only logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this,
                        null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null,
                        new ConfirmDialogListener() {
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
