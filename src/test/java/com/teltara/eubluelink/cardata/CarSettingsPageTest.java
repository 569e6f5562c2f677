/*
 * Drives the car-settings web page reached from a backup's bottom sheet under Robolectric. The
 * first test opens the same intent three times. The first time no page loads until a 121 s idle
 * brings up the network error. The second time it checks the loaded URL and HTML, then calls the
 * CPW JavaScript interface directly for the dirty flag, a save error and an exit code. The third
 * time it replays the page's own Save payload. The second test hands URLs to the page's
 * WebViewClient to see which stay in the web view and which go to a browser.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataChangeWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarSettingsPageTest {

    @Test
    public void pageBridgeDirtyLeaveAndNoPageTimeout() throws Exception {
        StubServer.start();
        Activity manage = backups();
        option(manage, R.id.id_bottom_sheet_check_change);
        Intent next = nextInApp(10000);
        assertEquals(SDMCarDataChangeWebViewActivity.class.getName(), next.getComponent().getClassName());

        // No page within 120 s: the network error, and OK leaves.
        Activity stalled = open(next);
        // Idling the main looper for 121 s runs anything posted for up to that time, one second
        // past the 120 s limit, so the error shows without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // texts(stalled) is also the failure message, so a failing run shows what was on screen.
        assertTrue(texts(stalled), texts(stalled).contains(stalled.getString(R.string.response_error_code_network2)));
        ok();
        assertTrue(stalled.isFinishing());

        // The page is the stand-in's, for this backup; the page then talks through the CPW bridge.
        Activity page = open(next);
        WebView web = findWebView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("backupId=b-3001"));
        // Reads the HTML from the very URL the web view was given; the same text is searched again
        // below for the page's Save call.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Summer") && html.contains("CPW.bluelink_save"));
        // Robolectric's web view runs no page, so the client's page-started callback is fired by
        // hand before the bridge is used.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // The object registered under CPW is the activity itself, so its bridge methods can be
        // called from the test.
        SDMCarDataChangeWebViewActivity cpw = (SDMCarDataChangeWebViewActivity) shadowOf(web).getJavascriptInterface("CPW");
        cpw.setDirty(true);
        page.onBackPressed();
        assertTrue(texts(page), texts(page).contains(page.getString(R.string.app_profile_setting_no_save)));
        // button2 is the dialog's negative button; choosing it keeps the page open with its
        // unsaved changes.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertTrue(!page.isFinishing());
        // The bridge calls come on the web view's own thread. A CP error of the save is shown; CP03 keeps the page.
        bridge(() -> cpw.bluelink_save("{\"errCode\":\"CP03\",\"errText\":\"Try again later\"}"));
        // The bridge call returns before its effect reaches the screen, so the text is polled for
        // up to 5 s.
        waitFor(() -> texts(page).contains("Try again later"), 5000);
        ok();
        assertTrue(!page.isFinishing());
        // Exit code 5016 shows the app_api_error5016 text, and unlike the CP03 save error its OK
        // finishes the page.
        bridge(() -> cpw.exitWithResult(5016));
        waitFor(() -> texts(page).contains(page.getString(R.string.app_api_error5016)), 5000);
        ok();
        assertTrue(page.isFinishing());

        // The page's own Save button hands its result (as JSON.stringify gives it) to bluelink_save, which leaves.
        Activity saved = open(next);
        // The lazy group runs from the first brace to the first "}}" followed by "))". For
        // example, CPW.bluelink_save(JSON.stringify({"a":{"b":1}})) captures {"a":{"b":1}}.
        Matcher save = Pattern.compile("CPW\\.bluelink_save\\(JSON\\.stringify\\((\\{.*?\\}\\})\\)\\)").matcher(html);
        assertTrue(html, save.find());
        // Parsing with Gson and printing again gives compact JSON text, the form the page would
        // pass to the bridge.
        String result = JsonParser.parseString(save.group(1)).toString();
        SDMCarDataChangeWebViewActivity savedCpw = (SDMCarDataChangeWebViewActivity) shadowOf(findWebView(saved.getWindow().getDecorView())).getJavascriptInterface("CPW");
        bridge(() -> savedCpw.bluelink_save(result));
        // A good save finishes the activity, which is polled for up to 5 s.
        waitFor(saved::isFinishing, 5000);
    }

    @Test
    public void outsideLinksOpenInTheBrowserAndTheCarDataPagesStay() throws Exception {
        StubServer.start();
        Activity manage = backups();
        option(manage, R.id.id_bottom_sheet_check_change);
        Activity page = open(nextInApp(10000));
        WebView web = findWebView(page.getWindow().getDecorView());
        String own = shadowOf(web).getLastLoadedUrl();
        // A link to an outside site goes to the browser, away from the CPW bridge.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/offer"));
        // The last loaded URL is unchanged, so the outside link was never loaded in the web view.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // The intent the activity started for the link must be an ACTION_VIEW carrying the same
        // URL.
        Intent browser = nextStarted(5000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://outside.example/offer", browser.getDataString());
        // The app's own car-data pages still load here.
        String error = own.substring(0, own.indexOf("/web/")) + "/web/v1/cpw/5016";
        // This URL is also claimed by the client, but it is loaded into the same web view, as the
        // next check shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, error));
        assertEquals(error, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Runs the call on a new thread and waits for it, since JavaScript-interface calls arrive off
     * the main thread; an exception thrown there is not rethrown here.
     */
    static void bridge(Runnable call) throws InterruptedException {
        Thread t = new Thread(call);
        t.start();
        t.join();
    }
}
