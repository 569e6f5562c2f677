/*
 * Robolectric tests of language choice. Picking an entry in the language list sends the language
 * to the stub server under the device id, and the home screen then restarts itself with the chosen
 * locale. The first test drives that whole path, handing the list's result back to home by hand
 * and opening the activity home starts next. The second test checks that the PT-PT code maps to
 * Portuguese.
 */
package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.setting.SettingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMLanguageListActivity;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.service.fcm.MyFirebaseInstanceIDService;
import com.teltara.eubluelink.util.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void languageGoesToTheServerAndHomeComesBackInIt() throws Exception {
        StubServer server = StubServer.start();
        Activity home = home();
        // A push token gives the device its id at the server, which keeps the language by device.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Waits until the stub has registered this device id, since the language is stored under
        // it.
        waitFor(() -> server.state.getAsJsonObject("devices").has(EUUserInfo.getInstance().getDeviceId()), 10000);
        tap(home.findViewById(R.id.id_language_rv));
        Intent next = nextInApp(10000);
        Activity list = open(next);
        assertEquals(SDMLanguageListActivity.class, list.getClass());
        RecyclerView rv = list.findViewById(R.id.language_recyclerview);
        // The second row is the one that sends FR-FR.
        tap(rv.getChildAt(1));
        // The list closes on its own after the pick.
        waitFor(list::isFinishing, 10000);
        assertEquals("FR-FR", server.state.getAsJsonObject("devices").getAsJsonObject(EUUserInfo.getInstance().getDeviceId()).get("language").getAsString());
        // Once given the list's result, home finishes so that it can be started again.
        shadowOf(home).receiveResult(next, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(home.isFinishing());
        // The next activity started is home again, carrying the ChangeLanguage extra.
        Activity again = open(nextInApp(10000));
        assertEquals(home.getClass(), again.getClass());
        assertTrue(again.getIntent().getBooleanExtra("ChangeLanguage", false));
        // Both the stored locale tag and the app's resource configuration are French after the
        // restart.
        assertEquals("fr-FR", LanguageUtils.getLocaleTag());
        assertEquals("fr", app().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void portugueseIsItsOwnLanguage() {
        // PT-PT yields a locale whose language is pt.
        assertEquals("pt", LanguageUtils.getLocaleForCode("PT-PT").getLanguage());
    }
}
