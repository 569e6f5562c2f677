/*
 * Shows a vehicle-share request page in a WebView, but only after a background GET has confirmed
 * that the server answers that page with a 2xx status. initSession sets up the WebView, reads the
 * share id from the intent and starts ShareRequestTask. On success the task posts to the main
 * thread, which loads the same address with the access token header; on failure it posts
 * showShareError instead. A page start on the profile redirect path, a back press with no history
 * left, the left header icon and the error dialog's OK all end in openVehicleSelect, which
 * replaces this screen with the vehicle list. onResume shows a dialog on rooted devices, and its
 * OK closes every activity in the task.
 */
package com.teltara.eubluelink.activities.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SDMAcceptShareCarActivity extends SDMBaseActivity {
    private WebView webView;
    /**
     * Format template with two %s slots, filled with the user id and then the share id; the
     * language query is fixed when the activity instance is created.
     */
    private String url = "https://api.carservice.example:8080/api/v1/profile/users/%s/shares/%s?lang=" + LanguageUtils.getCurrentLanguage();

    /**
     * Never null after initSession, because a missing "ShareId" extra becomes an empty string.
     */
    private String shareId;

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_accept_share_car);

        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(this.getResources().getString(R.string.app_request_to_share_title));

        // The progress dialog stays up until onPageFinished or showShareError dismisses it.
        showServerProgress();

        webView = findViewById(R.id.webview);
        clearWebViewCache(webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        webSetting.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");

        webSetting.setDomStorageEnabled(true);

        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop, so older devices keep the WebView's
            // default mixed-content behaviour.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A scale of 1 percent together with overview mode makes the WebView zoom out to fit the
        // page width.
        webView.setInitialScale(1);

        // Registered under "java_obj", the name that the script injected in onPageFinished calls;
        // onDestroyHook removes it again.
        webView.addJavascriptInterface(new SourceBridge(), "java_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Checks the WebView's current URL, not the url argument, each time the history
                // changes.
                handleUnauthorized(SDMAcceptShareCarActivity.this, webView.getUrl());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                LogUtil.logDebug("TEST", "onPageStarted: " + url);
                // Reaching the redirect path ends the flow, so the screen moves to vehicle
                // selection without waiting for that page to load.
                if (url != null && url.contains("api/v1/profile/redirect?")) {
                    openVehicleSelect();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // The injected script passes the whole html element's inner markup, wrapped in
                // head tags, to SourceBridge.getSource, which only logs it.
                webView.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                dismissDialog();
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every navigation is loaded in this same WebView, and returning true cancels the
                // original load, so links never open an outside browser; these loads carry no
                // custom headers.
                webView.loadUrl(s);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.logDebug("TEST", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        Intent intent = getIntent();
        shareId = intent.getStringExtra("ShareId");
        if (shareId == null) {
            shareId = "";
        }

        try {
            // The try only covers starting the task; errors during the request are handled inside
            // doInBackground.
            new ShareRequestTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Probes the share page with its own connection and, depending on the status code, either has
     * the WebView load the page or shows the error dialog.
     */
    public class ShareRequestTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Slashes are stripped so the share id stays one path segment, for example "ab/12"
                // becomes "ab12". The local variable declared next shadows the url field, which is
                // why the success runnable names the field explicitly.
                String urlTmp = String.format(Locale.ENGLISH, url , EUUserInfo.getInstance().getUserId(), shareId.replace("/", ""));
                URL url = new URL(urlTmp);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // A read over 10 s or a connect over 15 s throws, which lands in the catch below
                // and shows the same error dialog.
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("GET");
                con.setRequestProperty("Accept-Language", "EN");
                con.setRequestProperty("Authorization", EUUserInfo.getInstance().getAccessToken());
                // Only the status code is used; the body is never read, and the WebView then
                // requests the page a second time.
                int responseCode = con.getResponseCode();
                con.disconnect();
                Handler handler;
                // Any status from 200 to 299 counts as success, for example 204 passes while 401
                // or 500 goes to the error branch.
                if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    //Success process
                    handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", EUUserInfo.getInstance().getAccessToken());
                            headers.put("Accept-Language", "EN");

                            String urlTmp = String.format(Locale.ENGLISH, SDMAcceptShareCarActivity.this.url, EUUserInfo.getInstance().getUserId(), shareId.replace("/", ""));
                            webView.loadUrl(urlTmp, headers);
                        }
                    });
                } else {
                    //Error processing
                    handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showShareError();
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure, such as a timeout or a malformed address, is treated like a non-2xx
                // status.
                e.printStackTrace();
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showShareError();
                    }
                });
            }

            // Nothing is returned; the outcome is delivered only by the posted runnables.
            return null;
        }
    }

    /**
     * Static, so it holds no reference to the activity; its method is invoked from page script and
     * only logs the markup it receives.
     */
    static final class SourceBridge {
        @JavascriptInterface
        public void getSource(String html) {
            LogUtil.logDebug("html=", html);
        }
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        webView.removeJavascriptInterface("java_obj");
    }

    @Override
    public void onBackPressed() {
        // The back key first walks back through WebView history; only when no history is left does
        // it leave for vehicle selection instead of just closing.
        if (webView.canGoBack()) {//webViewが履歴を戻る　
            webView.goBack();
        } else{
            openVehicleSelect();
        }
    }

    @Override
    public void onLeftClick(View v) {
        openVehicleSelect();
    }

    /** Closes the progress dialog and tells that the share page could not be had; OK goes back to vehicle selection. */
    private void showShareError() {
        dismissDialog();
        // There is no cancel button, and onCancel does nothing, so OK is the only way out of this
        // dialog.
        DialogUtil.showConfirm(this, null, getResources().getString(R.string.response_error_code_network_webview), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                openVehicleSelect();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A null or empty car list opens the empty-list screen, otherwise the list screen. CLEAR_TOP
     * clears the activities above an existing instance, "ListRefresh" asks for a reload, and
     * finish keeps back from returning here.
     */
    private void openVehicleSelect() {
        boolean hasCars = EUUserInfo.getInstance().getCarList() != null && !EUUserInfo.getInstance().getCarList().isEmpty();
        Intent intent = hasCars ? new Intent(this, SDMVehicleSelectActivity.class) :
                new Intent(this, SDMEmptyVehicleSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ListRefresh", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Checked on every resume. Exceptions are only logged, and the screen stays usable.
            if (AppUtil.isRooted(this)){
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null,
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

        }catch (Exception ex){
            logException(ex);
        }
    }
}
