package com.teltara.eubluelink.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.internal.NativeProtocol;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.teltara.eubluelink.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The app never opens a share itself: the home screen registers its share callback and hands every
 * activity result on. The run plays the share dialog (Facebook's own) and the share app's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    @Test
    public void aShareDoneReachesTheHomeScreensCallback() throws Exception {
        StubServer.start();
        Activity home = AppDriver.home();
        // Android grants the manifest's normal permissions at install.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.INTERNET);

        new ShareDialog(home).show(new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://maps.example/route")).build());
        Intent request = AppDriver.nextStarted(5000);
        Bundle results = new Bundle();
        results.putString("postId", "p1");
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(request, results, null));

        assertTrue(ShadowLog.getLogsForTag("TEST").stream().anyMatch(l -> "Success!".equals(l.msg)));
    }
}
