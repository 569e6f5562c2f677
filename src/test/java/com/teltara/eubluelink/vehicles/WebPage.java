package com.teltara.eubluelink.vehicles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltara.eubluelink.AppDriver;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the browser for a screen's web view: fetches the page it loaded (with the headers it was given),
 * posts the page's form, and hands the redirect to the screen's own WebViewClient or JS bridge.
 */
public final class WebPage {
    final Activity screen;
    public final WebView web;
    final Map<String, String> headers;
    URL url;
    String html;

    public WebPage(Activity screen) throws Exception {
        this.screen = screen;
        web = AppDriver.findWebView(screen.getWindow().getDecorView());
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        url = new URL(shadowOf(web).getLastLoadedUrl());
        headers = shadowOf(web).getLastAdditionalHttpHeaders();
        client().onPageStarted(web, url.toString(), (Bitmap) null);
        HttpURLConnection get = connect(url, null, null);
        if (get.getResponseCode() == 302) {
            url = new URL(url, get.getHeaderField("Location"));
        } else {
            html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            client().onPageFinished(web, url.toString());
            AppDriver.idle();
        }
    }

    public WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    /** Posts the page's form with the given fields; returns the absolute redirect URL, or null with html set. */
    public String submit(String fields, String token) throws Exception {
        Matcher m = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
        if (!m.find()) throw new AssertionError("no form in " + html);
        HttpURLConnection post = connect(new URL(url, m.group(1)), fields, token);
        if (post.getResponseCode() == 302) return new URL(url, post.getHeaderField("Location")).toString();
        html = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return null;
    }

    /** The page (URL) reached, as the web view reports its start to the screen. */
    void started(String page) {
        client().onPageStarted(web, page, null);
        AppDriver.idle();
    }

    /** Calls a method of the screen's JS bridge "java_obj", as the page's script would. */
    Object bridge(String method, Object... args) throws Exception {
        Object o = shadowOf(web).getJavascriptInterface("java_obj");
        for (Method x : o.getClass().getDeclaredMethods()) {
            if (x.getName().equals(method)) {
                x.setAccessible(true);
                Object r = x.invoke(o, args);
                AppDriver.idle();
                return r;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    private HttpURLConnection connect(URL u, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setInstanceFollowRedirects(false);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        if (token != null) c.setRequestProperty("Authorization", token);
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
