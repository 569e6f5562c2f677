/*
 * Loads the add-vehicle web page with the access token header and finishes as soon as either of
 * two signals arrives: a page start on the redirect path carrying a car id, or page markup that
 * parses as an EUWebAddCarResponse with a car id. Both signals lead to openVehicleSelect. While no
 * page has finished cleanly, each page start can schedule a 10-second check, which reloads the
 * page or, once retries run out, shows a network error dialog. onPageFinished without a recorded
 * error stops this cycle, and onReceivedError marks main-frame failures so that their finish is
 * not counted as success. JsBridge hands the access token to page script only when the current
 * page is https on the same host and port as addCarUrl.
 */
package com.teltara.eubluelink.activities.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.LinearLayout;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.util.HashMap;
import java.util.Map;

import teltara.euapi.model.web.EUWebAddCarResponse;

public class SDMAddCarWebviewActivity extends SDMBaseActivity {
    private WebView webView;
    /**
     * Also serves as the reference origin for isAddCarOrigin.
     */
    private String addCarUrl = "https://api.carservice.example:8080/api/v1/profile/vehicles?lang=" + LanguageUtils.getCurrentLanguage();
    /**
     * True until a page finishes with no recorded error; the delayed checks act only while it is
     * true.
     */
    private boolean awaitingResult = true;
    /**
     * Each scheduled check takes one. With 3, two checks reload the page and the third, finding 0
     * left, shows the error dialog.
     */
    private int retriesLeft = 3;
    /**
     * Created in initSession on the main thread, so the delayed checks run there; onDestroyHook
     * clears it.
     */
    private Handler retryHandler = null;
    /**
     * Set by a main-frame error and just before a retry reload, and cleared by onPageStarted;
     * onPageFinished treats a load as successful only when this is false.
     */
    private boolean loadFailed = false;

    /**
     * Keeps at most one delayed check pending at a time.
     */
    private boolean retryScheduled = false;

    /**
     * Volatile because onPageStarted writes it on the main thread while JsBridge.getAccessToken
     * reads it on the JavaScript bridge thread.
     */
    private volatile String currentPageUrl = null;

    private LinearLayout findLayout;

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_addvin_webview);

        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(this.getResources().getString(R.string.app_add_vin_title));

        retryHandler = new Handler();
        showServerProgress();
        // The same header map is reused by the first load and by every retry reload.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", EUUserInfo.getInstance().getAccessToken());
        headers.put("Accept-Language", "EN");

        // Must run before the cache clear and the settings below, because it is what assigns
        // webView.
        initViews();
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
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setInitialScale(1);

        webView.addJavascriptInterface(new JsBridge(), "java_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                handleUnauthorized(SDMAddCarWebviewActivity.this, webView.getUrl());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Remembered so that the token bridge can check the origin of the page that is
                // asking.
                currentPageUrl = url;
                loadFailed = false;
                if (url != null && url.contains("api/v1/profile/redirect?carid=")) {
                    openVehicleSelect();
                }

                // Reload the page after a delay while no result has arrived yet
                if (retriesLeft > 0 && !retryScheduled) {
                    retryScheduled = true;
                    retriesLeft--;
                    // The thread only posts to retryHandler, so the delayed code itself runs on
                    // the main thread.
                    Thread t = new Thread(new Runnable() {
                        public void run()
                        {
                            retryHandler.postDelayed(new Runnable() {
                                public void run()
                                {
                                    retryScheduled = false;
                                    if (awaitingResult && retriesLeft == 0)
                                    {
                                        DialogUtil.showConfirm(SDMAddCarWebviewActivity.this, null, getResources().getString(R.string.response_error_code_network2),
                                                getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                                            @Override public void onConfirm()
                                            {
                                                // onBackPressed either steps back in WebView history
                                                // or closes this screen with RESULT_OK.
                                                onBackPressed();
                                            }

                                            @Override public void onCancel()
                                            {

                                            }
                                        });
                                    }
                                    else if (awaitingResult)
                                    {
                                        // Flags the interrupted page so a finish callback for it
                                        // is not taken as success; the reload's onPageStarted
                                        // clears the flag again.
                                        loadFailed = true;
                                        webView.loadUrl(addCarUrl, headers);
                                    }
                                }
                            }, 10000);
                        }
                    });
                    t.start();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // onPageFinished also fires for failed loads, so loadFailed decides whether this
                // counts as the result.
                if (!loadFailed) {
                    //finished with no error
                    retriesLeft = 0;
                    awaitingResult = false;

                    // Hands the rendered markup to JsBridge.getSource, which tries to read it as
                    // the add-car JSON response.
                    webView.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                            "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    dismissDialog();
                }
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors in subresources such as images or scripts are ignored; only the main
                // document counts.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (webView.getUrl() != null) {
                    // Pages whose URL contains "/web/v1/user" keep their own error page; any other
                    // failed page is replaced with a blank one.
                    if (!webView.getUrl().contains("/web/v1/user")) {
                        view.loadUrl("about:blank");
                    }
                }
                loadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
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
        webView.loadUrl(addCarUrl, headers);
        // The offline check runs after the load has started and only shows a dialog; it stops
        // neither the load nor the retries.
        if(!AppUtil.isNetworkConnected(this)){
            DialogUtil.showConfirm(this, null, getResources().getString(R.string.response_error_code_network),
                    getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    public void onDestroyHook() throws AppException
    {
        super.onDestroyHook();
        // Drops any pending delayed check so none runs after the activity is destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        webView.removeJavascriptInterface("java_obj");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {//webViewが履歴を戻る　
            webView.goBack();
        } else{
            // RESULT_OK is returned whenever this screen is left this way, whether or not a
            // vehicle was added.
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick(View v) {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * An inner, non-static class so it can read currentPageUrl and call the activity's methods;
     * page script reaches it as window.java_obj.
     */
    final class JsBridge
    {
        @JavascriptInterface
        public String getAccessToken() {
            // Returns null to any page that fails the origin check, so only add-car pages receive
            // the token.
            if (!isAddCarOrigin(currentPageUrl)) {
                return null;
            }
            return EUUserInfo.getInstance().getAccessToken();
        }

        @JavascriptInterface
        public void getSource(String html) {
            LogUtil.logDebug("html=", html);

            // Html.fromHtml drops tags and decodes entities, so a page whose body is a JSON object
            // becomes plain text that Gson can read.
            String s = Html.fromHtml(html) + "";
            EUWebAddCarResponse result = parseAddCarResponse(s);

            // Only a response that has a car id gets this far; any other page is simply ignored.
            if (result != null)
            {
                openVehicleSelect();
            }
        }
    }

    /**
     * Uri.getPort gives -1 when a URL names no port, so a page matches a base with an explicit
     * port only if it names that same port; a missing URL never matches.
     */
    private boolean isAddCarOrigin(String pageUrl)
    {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(addCarUrl);
        return "https".equalsIgnoreCase(page.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Returns null on any parse error, on empty input (which Gson maps to null) or when the car id
     * is absent, so callers need only a null check.
     */
    private EUWebAddCarResponse parseAddCarResponse(String paren)
    {
        try
        {
            LogUtil.logInfo("GSON=", paren);
            Gson gson = new Gson();
            EUWebAddCarResponse result = gson.fromJson(paren, EUWebAddCarResponse.class);
            if (result == null || result.getCarId() == null) {
                return null;
            }
            return result;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Binds webView and wires the bottom button, which shows the find panel, and the close button,
     * which hides it and scrolls back to the top so that it reopens at the start.
     */
    private void initViews()
    {
        webView = findViewById(R.id.webview);
        findLayout = (LinearLayout) findViewById(R.id.findView);
        View webviewFind = findViewById(R.id.webview_bottom);
        webviewFind.setVisibility(View.VISIBLE);

        RippleClickHelper.setDebouncedClickListener((RippleView) webviewFind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findLayout.setVisibility(View.VISIBLE);
            }
        });

        RippleClickHelper.setDebouncedClickListener((RippleView)findViewById((R.id.addwebview_close)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findLayout.setVisibility(View.GONE);
                findViewById(R.id.findview_scrollview).scrollTo(0, 0);
            }
        });
    }

    /**
     * Same screen choice as elsewhere: a null or empty car list opens the empty-list screen. The
     * "FromAddVIN" extra tells the target where the user came from, and finish keeps back from
     * returning here.
     */
    private void openVehicleSelect() {
        boolean hasCars = EUUserInfo.getInstance().getCarList() != null && !EUUserInfo.getInstance().getCarList().isEmpty();
        Intent intent = hasCars ? new Intent(this, SDMVehicleSelectActivity.class) :
                new Intent(this, SDMEmptyVehicleSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FromAddVIN", true);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Exceptions from the root check are only logged, and the screen stays usable.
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
