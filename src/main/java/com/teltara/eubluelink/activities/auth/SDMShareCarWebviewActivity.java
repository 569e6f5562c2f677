/*
 * Shows a web page inside the app and reports RESULT_OK when the user leaves it. initSession fills
 * pageUrl's {{user_id}} and {{car_id}} placeholders from the user info and the CarId extra. It
 * loads the page with the user's access token as its Authorization header. Subclasses change only
 * pageUrl and pageTitle.
 */
package com.teltara.eubluelink.activities.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.LanguageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page for sharing the car CarId with another user, started by vehicle selection (request 2). The page
 * ends on the profile redirect; that, back and the left icon return RESULT_OK, so the car list reloads.
 */
public class SDMShareCarWebviewActivity extends SDMBaseActivity {
    /**
     * Set in initSession; onBackPressed uses it, so back must not arrive before initSession has
     * run.
     */
    protected WebView webView;

    /** The page to show, with {{user_id}} and {{car_id}} filled in. */
    protected String pageUrl() {
        // Subclasses may drop {{car_id}}; the replace then has nothing to match.
        return "https://api.vehicle-services.example:8080/api/v1/profile/users/{{user_id}}/cars/{{car_id}}/share?lang="
                + LanguageUtils.getCurrentLanguage();
    }

    protected String pageTitle() {
        return getString(R.string.app_car_manage_title);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_driver_webview);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(pageTitle());

        Map<String, String> headers = new HashMap<>();
        // The access token is sent as given, with no scheme prefix added here.
        headers.put("Authorization", EUUserInfo.getInstance().getAccessToken());
        headers.put("Accept-Language", "EN");

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                handleUnauthorized(SDMShareCarWebviewActivity.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checked when navigation starts, so the redirect page itself is never rendered;
                // any URL containing this path ends the screen.
                if (url.contains("/api/v1/profile/redirect")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        String carId = getIntent().getStringExtra("CarId");
        // A missing CarId fills the placeholder with an empty string.
        webView.loadUrl(pageUrl().replace("{{user_id}}", EUUserInfo.getInstance().getUserId())
                .replace("{{car_id}}", carId == null ? "" : carId), headers);
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the web history, and leaves with RESULT_OK only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Skips the web history and leaves at once.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
