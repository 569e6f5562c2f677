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

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataChangeWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(texts(stalled), texts(stalled).contains(stalled.getString(R.string.response_error_code_network2)));
        ok();
        assertTrue(stalled.isFinishing());

        // The page is the stand-in's, for this backup; the page then talks through the CPW bridge.
        Activity page = open(next);
        WebView web = findWebView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("backupId=b-3001"));
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Summer") && html.contains("CPW.bluelink_save"));
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        SDMCarDataChangeWebViewActivity cpw = (SDMCarDataChangeWebViewActivity) shadowOf(web).getJavascriptInterface("CPW");
        cpw.setDirty(true);
        page.onBackPressed();
        assertTrue(texts(page), texts(page).contains(page.getString(R.string.app_profile_setting_no_save)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertTrue(!page.isFinishing());
        // The bridge calls come on the web view's own thread.
        Thread bridge = new Thread(() -> cpw.exitWithResult(5016));
        bridge.start();
        bridge.join();
        waitFor(() -> texts(page).contains(page.getString(R.string.app_api_error5016)), 5000);
        ok();
        assertTrue(page.isFinishing());
    }
}
