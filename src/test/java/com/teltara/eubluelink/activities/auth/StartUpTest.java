/*
 * Tests where the app goes from its launcher, checked against a StubServer whose JSON state each
 * test edits before launching. A test drives the app with AppDriver and checks the class named by
 * the next in-app intent, from nextInApp. Some tests also check the request paths the server
 * recorded in its calls list. Tests of a stored log-in first reach home with AppDriver.home() and
 * then call launch again. Because launch reloads the app's singletons as a new process would, the
 * second start sees what the first one stored.
 */
package com.teltara.eubluelink.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.vehicles.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test reads the state and calls of the server that start returns through this field.
        server = StubServer.start();
    }

    @Test
    public void launcherWithoutStoredLoginOpensLogIn() throws Exception {
        AppDriver.launch();
        // nextInApp skips intents with no component or outside the app's package, so the first
        // screen the app itself opens is what gets checked.
        Intent next = AppDriver.nextInApp(20000);
        assertEquals(SDMLoginWebviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInLeadsToVehicleSelection() throws Exception {
        AppDriver.launch();
        Activity login = AppDriver.open(AppDriver.nextInApp(20000));
        // A picture of the page that fails to load leaves the page in place.
        WebView web = AppDriver.findWebView(login.getWindow().getDecorView());
        String page = shadowOf(web).getLastLoadedUrl();
        // The failed request is for a sub-resource (isForMainFrame is false), not for the page
        // itself.
        shadowOf(web).getWebViewClient().onReceivedError(web, subresource(page + "favicon.ico"), null);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        AppDriver.signIn(login, "driver@example.com", "secret123");
        // The page loaded, so the screen's load timer raises no network error later.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
        // The network error text comes from the app's own resources, so the check holds in any
        // locale the test runs under.
        assertFalse(AppDriver.texts(login).contains(login.getString(com.kia.uvo.eu.R.string.response_error_code_network2)));
        Activity select = AppDriver.open(AppDriver.nextInApp(20000));
        assertEquals(SDMVehicleSelectActivity.class, select.getClass());
        // The car list fills only after its request is answered, so the test waits for one name
        // before checking the other at once.
        AppDriver.waitFor(() -> AppDriver.texts(select).contains("My EV"), 10000);
        assertTrue(AppDriver.texts(select).contains("Family car"));
        // After sign-in the stored access token carries its "Bearer " prefix.
        assertTrue(EUUserInfo.getInstance().getAccessToken().startsWith("Bearer "));
    }

    /**
     * Builds a minimal request for onReceivedError: only the URL varies, and it never claims to be
     * the main frame or a redirect.
     */
    static WebResourceRequest subresource(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void storedLogInGoesStraightToHome() throws Exception {
        AppDriver.home();
        // Clearing the calls drops those of the first run, so the checks below see only the second
        // start.
        server.calls.clear();
        AppDriver.launch();
        Intent next = AppDriver.nextInApp(30000);
        assertEquals(SDMHomeMainActivity.class.getName(), next.getComponent().getClassName());
        // The car's latest status is requested during start-up, before home opens.
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.contains("/vehicles/c-2001/status/latest")));
        // The log-in is fresh, so home asks for no new token.
        AppDriver.open(next);
        // settle waits for every IO task, including those that answers start, so the check that
        // follows covers all of home's requests.
        AppDriver.settle();
        assertFalse(server.calls.toString(), server.calls.stream().anyMatch(c -> c.contains("/oauth2/token")));
    }

    @Test
    public void storedLogInWithoutRefreshTokenOpensLogIn() throws Exception {
        AppDriver.home();
        // The account stays stored, but without a refresh token the next start goes to log-in, not
        // home.
        EUUserInfo.getInstance().setRefreshToken("");
        AppDriver.launch();
        assertEquals(SDMLoginWebviewActivity.class.getName(), AppDriver.nextInApp(30000).getComponent().getClassName());
    }

    @Test
    public void termsToAgreeAgainComeBeforeHome() throws Exception {
        // Marking car c-2001 in the server state for terms to be agreed again puts the terms
        // screen between vehicle selection and home.
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").addProperty("reagreeTerms", "y");
        AppDriver.launch();
        AppDriver.signIn(AppDriver.open(AppDriver.nextInApp(20000)), "driver@example.com", "secret123");
        Activity select = AppDriver.open(AppDriver.nextInApp(20000));
        AppDriver.waitFor(() -> select.findViewById(com.kia.uvo.eu.R.id.item_vehicle_select_btn) != null, 10000);
        AppDriver.tap(select.findViewById(com.kia.uvo.eu.R.id.item_vehicle_select_btn));
        Intent termsIntent = AppDriver.nextInApp(20000);
        assertEquals(SDMAgreeTermsWebviewActivity.class.getName(), termsIntent.getComponent().getClassName());
        Activity terms = AppDriver.open(termsIntent);
        WebPage page = new WebPage(terms);
        // The URL that submit returns is passed to the screen's client as a finished page, as a
        // browser would report it.
        page.client().onPageFinished(page.web, page.submit("car_id=c-2001", null));
        assertEquals("n", server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").get("reagreeTerms").getAsString());
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(terms);
        // The test itself hands the terms screen's result code and intent to vehicle selection,
        // which then goes on to home.
        org.robolectric.Shadows.shadowOf(select).receiveResult(termsIntent, done.getResultCode(), done.getResultIntent());
        assertEquals(SDMHomeMainActivity.class.getName(), AppDriver.nextInApp(20000).getComponent().getClassName());
    }

    @Test
    public void refusedTokenRefreshReturnsToLogIn() throws Exception {
        AppDriver.home();
        // With the server's refresh tokens emptied, the refresh the app tries on this start is
        // refused.
        server.state.getAsJsonObject("refreshTokens").entrySet().clear();
        // A day later the access token has run out.
        EUUserInfo.getInstance().setRefreshTimeMillis(System.currentTimeMillis() - 2 * 86400 * 1000L);
        AppDriver.launch();
        Intent next = AppDriver.nextInApp(30000);
        assertEquals(SDMLoginWebviewActivity.class.getName(), next.getComponent().getClassName());
        // The log-in intent carries a true Logout extra.
        assertTrue(next.getBooleanExtra("Logout", false));
    }

    @Test
    public void appBelowServersMinimumVersionStops() throws Exception {
        JsonObject version = server.state.getAsJsonObject("appVersion");
        version.addProperty("minSupportVersion", "2.0.0");
        Activity splash = AppDriver.launch();
        // The splash screen shows the required version, here 2.0.0.
        AppDriver.waitFor(() -> AppDriver.texts(splash).contains("2.0.0"), 20000);
        // Every intent started so far must have no component, so no screen of the app opened.
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) {
            assertEquals(null, i.getComponent());
        }
    }

    @Test
    public void storeVersionWithATwoDigitPartIsOfferedAsAnUpdate() throws Exception {
        // Installed 1.5.12; the store's 1.10.0 is newer.
        server.state.getAsJsonObject("store").addProperty("version", "1.10.0");
        Activity splash = AppDriver.launch();
        // Part by part, 10 is above 5, so 1.10.0 counts as newer, although as text "1.10.0" sorts
        // before "1.5.12".
        AppDriver.waitFor(() -> AppDriver.texts(splash).contains(splash.getString(com.kia.uvo.eu.R.string.app_version_check, "1.10.0", "1.10.0")), 20000);
    }

    @Test
    public void accountWithoutCarsOpensNoVehicleScreen() throws Exception {
        AppDriver.launch();
        Activity login = AppDriver.open(AppDriver.nextInApp(20000));
        // This account has no cars, so sign-in leads to the empty vehicle screen instead of
        // selection.
        AppDriver.signIn(login, "new@example.com", "secret123");
        Intent next = AppDriver.nextInApp(20000);
        assertEquals(SDMEmptyVehicleSelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
