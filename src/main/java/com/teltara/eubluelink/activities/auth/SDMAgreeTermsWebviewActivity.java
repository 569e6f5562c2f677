/*
 * Shows the terms-agreement page for the vehicle described by the EUCheckAgreeTermsResponse passed
 * as the "response" extra. loadTermsPage adds that response's lang, car id, id, reagree and
 * country to the query of redirectUrl and loads it with the access token header. When a page
 * finishes at the exact completion address, the activity returns RESULT_OK with "CarId" and
 * closes. Back walks through WebView history first, while the left icon closes the screen at once.
 */
package com.teltara.eubluelink.activities.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.util.HashMap;
import java.util.Map;

import teltara.euapi.model.auth.EUCheckAgreeTermsResponse;

public class SDMAgreeTermsWebviewActivity extends SDMBaseActivity {
    /**
     * Must be supplied as the "response" extra; loadTermsPage and onPageFinished read its body
     * with no null check.
     */
    private EUCheckAgreeTermsResponse agreeTermsResponse;
    private WebView webView;

    /**
     * Ends with "?" so that loadTermsPage can add the query; since it appends to this field, it
     * must run only once per instance.
     */
    private String redirectUrl = "https://api.carservice.example:8080/api/v1/profile/updateinfo/redirectApp?";

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_agree_terms_webview);

        // ヘッダーの設定
        setLeftIcon(true, R.mipmap.btn_arrow_back);

        agreeTermsResponse = (EUCheckAgreeTermsResponse) getIntent().getSerializableExtra("response");

        // bindWebView has to come first, because loadTermsPage uses webView right away.
        bindWebView();
        loadTermsPage();
        clearWebViewCache(webView);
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
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        webView.removeJavascriptInterface("java_obj");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {//webViewが履歴を戻る　
            webView.goBack();
        } else{
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Closes without setResult, so the caller gets the default RESULT_CANCELED and no car id.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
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

    private void bindWebView()
    {
        webView = findViewById(R.id.webview);
    }

    /**
     * Applies the settings, builds the query and attaches both clients before loading, so that the
     * first page's callbacks reach this code.
     */
    private void loadTermsPage() {
        showServerProgress();
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");

        webSetting.setDomStorageEnabled(true);    //H5(APP使用HTML5 Local Storage)
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);   //根据cache-control获取数据。
        // Example: lang "en", car id "C1", id "7", reagree "Y" and country "DE" give
        // "...redirectApp?lang=en&car_id=C1&id=7&reagree=Y&country=DE"; the values are joined as
        // they are.
        redirectUrl += "lang=" + agreeTermsResponse.getResBody().getLang() + "&car_id="+
                                agreeTermsResponse.getResBody().getCar_id() +"&id=" +
                                agreeTermsResponse.getResBody().getId() + "&reagree=" +
                                agreeTermsResponse.getResBody().getReagree() + "&country=" +
                                agreeTermsResponse.getResBody().getCountry();



        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                handleUnauthorized(SDMAgreeTermsWebviewActivity.this, webView.getUrl());
                // Both base-class checks run on every history change, each using the WebView's
                // current URL.
                handleProfileSettingError(SDMAgreeTermsWebviewActivity.this, webView.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                // Exact string equality, so a query string or a trailing slash on this address
                // means no match. The car id returned comes from the intent's response, not from
                // the page.
                if (url.equals("https://api.carservice.example:8080/api/v1/profile/updateinfo/redirect")) {
                    Intent intent = new Intent();
                    intent.putExtra("CarId", agreeTermsResponse.getResBody().getCar_id());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-document errors count. Pages under "/web/v1/user" keep their error
                // view, and any other failed page is replaced by a blank one.
                if (request.isForMainFrame() && webView.getUrl() != null) {
                    if (!webView.getUrl().contains("/web/v1/user")) {
                        view.loadUrl("about:blank");
                    }
                }
            }
        });

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", EUUserInfo.getInstance().getAccessToken());
        headers.put("Accept-Language", "EN");

        webView.setWebChromeClient(new WebChromeClient());
        // The access token travels only on this first request; later navigations made through
        // shouldOverrideUrlLoading carry no custom headers.
        webView.loadUrl(redirectUrl, headers);
    }

}
