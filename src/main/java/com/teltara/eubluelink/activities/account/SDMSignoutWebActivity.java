/*
 * Opens the account termination page in a WebView, sending the user's access token as the
 * Authorization header, and ends the session when the page navigates to the OAuth redirect path.
 * After each page load, injected JavaScript passes the document's inner HTML back through
 * HtmlSourceBridge, registered under the name "java_obj". There the markup is stripped to text and
 * parsed as JSON with Gson. onDestroyHook removes the bridge when the activity is torn down.
 */
package com.teltara.eubluelink.activities.account;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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

import teltara.euapi.model.web.EUWebTerminationResponse;

public class SDMSignoutWebActivity extends SDMBaseActivity {

    private WebView webView;
    /**
     * Built once, when the activity is constructed, from the language current at that moment.
     */
    private String signoutUrl = "https://prd.connected-api.example:8080/api/v1/user/signout?lang=" + LanguageUtils.getCurrentLanguage();


    /**
     * Returns the parsed object only when Gson produces one and its errCode is null. Malformed
     * JSON, an empty body or a body carrying an error code all yield null, and parse exceptions
     * are swallowed.
     */
    private EUWebTerminationResponse parseTerminationResponse(String webHtml) {
        try {
            LogUtil.logInfo("GSON=", webHtml);
            EUWebTerminationResponse result = new Gson().fromJson(webHtml, EUWebTerminationResponse.class);
            if (result != null && result.getErrCode() == null) {
                return result;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public void initSession(Bundle bundle) throws AppException {
        super.initSession(bundle);
        setContentView(R.layout.activity_signout_web);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.profile_termination));
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Needed both for the page's own scripts and for the javascript: call injected in
        // onPageFinished.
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

        // setMixedContentMode only exists from API 21. On those versions, HTTP resources inside an
        // HTTPS page are refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setInitialScale(1);
        // Registered before loadUrl so that window.java_obj already exists when the first
        // onPageFinished script runs.
        webView.addJavascriptInterface(new HtmlSourceBridge(), "java_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sends the html element's inner HTML wrapped in head tags to the bridge.
                // JavascriptInterface methods run on a WebView background thread, not the UI
                // thread.
                view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checked when the page starts loading, so the session ends as soon as the server
                // redirects to this path, before the page renders.
                if (url.contains("/api/v1/user/oauth2/redirect?user_id=")) {
                    logoutDirectly();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView. These follow-up loads do not carry the
                // extra headers passed to the first loadUrl.
                view.loadUrl(url);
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
        Map<String, String> extraHeaders = new HashMap<>();
        // The token is sent exactly as stored. Accept-Language is fixed to EN, while the query
        // string carries the device's current language.
        extraHeaders.put("Authorization", EUUserInfo.getInstance().getAccessToken());
        extraHeaders.put("Accept-Language", "EN");
        webView.loadUrl(signoutUrl, extraHeaders);

    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        // Removed here so that a page still loaded cannot call into the bridge after the activity
        // is gone.
        webView.removeJavascriptInterface("java_obj");
    }


    @Override
    public void onLeftClick(View view) {
        // The back arrow leaves the screen directly instead of stepping back through the WebView's
        // history.
        super.onBackPressed();
    }

    final class HtmlSourceBridge {
        @JavascriptInterface
        public void getSource(String html) {
            LogUtil.logDebug("html=", html);
            // Html.fromHtml strips the markup and unescapes entities, so a JSON body rendered as a
            // page becomes plain JSON text; concatenating with "" turns the Spanned into a String.
            parseTerminationResponse("" + Html.fromHtml(html));
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume; on a rooted device, OK in the dialog closes the task's activities
        // through finishAffinity.
        super.onResume();
        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(SDMSignoutWebActivity.this, null,
                        getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null,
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
        } catch (Exception ex) {
            this.logException(ex);
        }
    }
}
