/*
 * Robolectric tests of remote-screen rules: the half-hour clash check between two schedule times,
 * the two-way mapping between temperature codes and labels, and how the status tab renders doors,
 * windows, the air temperature unit and battery bands from the stub's status. The refreshed
 * helper, which RemoteStatusScheduleTest also uses, taps the status tab's own refresh control and
 * enters the PIN when asked. It then waits for a new status call at the stub, and after that for
 * the expected text to show with the progress message gone.
 */
package com.teltara.eubluelink.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.fragments.remote.RemoteStatusFragment;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.RippleClickHelper;

import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.HvacTemperatureFormatter;
import com.teltara.eubluelink.util.TimeFormatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest {

    @Test
    public void twoSchedulesClashOnlyWithinHalfAnHourEitherWay() {
        Context c = AppDriver.app();
        // 0700 and 0720 with the same second value are 20 minutes apart, a clash in either order.
        assertTrue(AppUtil.isWithinHalfHour(c, "0700", 0, "0720", 0));
        assertTrue(AppUtil.isWithinHalfHour(c, "0720", 0, "0700", 0));
        // 0230 and 0145 with the same second value are 45 minutes apart, past the half hour, so
        // they do not clash.
        assertFalse(AppUtil.isWithinHalfHour(c, "0230", 1, "0145", 1));
        // Different second values keep 0700 and 0600 from clashing.
        assertFalse(AppUtil.isWithinHalfHour(c, "0700", 0, "0600", 1));
    }

    @Test
    public void temperatureCodesAndLabelsConvertBothWays() {
        Context c = AppDriver.app();
        // Code "0A" with type 0 reads as 21.0.
        assertEquals("21.0", TimeFormatHelper.getTemperatureText("0A", 0));
        // The degree string resource is swapped for "°" so the check holds whatever that resource
        // contains.
        assertEquals("21.0°", HvacTemperatureFormatter.formatTemperature(c, 0, "0A", true).replace(c.getString(com.kia.uvo.eu.R.string.app_degree), "°"));
        assertEquals("0AH", HvacTemperatureFormatter.formatHexSuffix("A"));
        // Each label offered for each type, when turned into a code and back, must give the same
        // label; a failure message names the type and label.
        for (int type = 0; type <= 1; type++) {
            for (String label : HvacTemperatureFormatter.getEvTempLabels(c, type)) {
                String code = HvacTemperatureFormatter.findTemperatureLabel(c, type, label);
                assertEquals("type " + type + " " + label, label, TimeFormatHelper.getTemperatureText(code, type));
            }
        }
    }

    /** Refreshes the status tab (the PIN is asked only the first time) and returns what it shows. */
    static String refreshed(Activity remote, StubServer s, boolean pin, String expected) throws Exception {
        // Status calls made so far are counted so that the wait below sees a new request rather
        // than an earlier one.
        long before = s.calls.stream().filter(c -> c.endsWith("/c-2001/status")).count();
        // Cleared before each tap because this helper is called several times in one test.
        RippleClickHelper.lastClickTime = 0;
        // The control tab has a refresh button of the same id: tap the status tab's own.
        View tab = ((FragmentActivity) remote).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RemoteStatusFragment).findFirst().get().getView();
        AppDriver.tap(tab.findViewById(R.id.id_refresh_status_layout));
        if (pin) RemoteControlTest.enterPin("1234");
        // The stub must first see the new status request, and then the screen must show the
        // expected text with the progress message gone, so the text checked comes from this
        // refresh.
        AppDriver.waitFor(() -> s.calls.stream().filter(c -> c.endsWith("/c-2001/status")).count() > before, 10000);
        String progress = remote.getString(R.string.app_carstatus_request_dialog);
        AppDriver.waitFor(() -> AppDriver.texts(remote).contains(expected) && !AppDriver.texts(remote).contains(progress), 10000);
        return AppDriver.texts(remote);
    }

    @Test
    public void statusTabMapsDoorsWindowsBatteryBandsAndFahrenheit() throws Exception {
        // This class has no @Before, so login data is cleared here.
        EUUserInfo.getInstance().clearLoginData();
        StubServer s = StubServer.start();
        JsonObject st = RemoteControlTest.status(s);
        st.getAsJsonObject("doorOpen").addProperty("frontLeft", 1);
        st.getAsJsonObject("doorOpen").addProperty("backRight", 1);
        st.getAsJsonObject("windowOpen").addProperty("frontRight", 1);
        st.addProperty("airCtrlOn", true);
        // With unit 1 the tab shows the air temperature in Fahrenheit, as 72°F.
        st.getAsJsonObject("airTemp").addProperty("unit", 1);
        // Server thresholds with warning below alert are refused: the defaults 65/40 make 50 a caution.
        st.add("battery", JsonParser.parseString("{\"batSoc\":50,\"batSignalReferenceValue\":{\"batWarning\":30,\"batAlert\":70}}"));
        Activity remote = RemoteControlTest.remote();
        ((ViewPager) remote.findViewById(R.id.id_remote_viewpager)).setCurrentItem(1);
        AppDriver.idle();
        String shown = refreshed(remote, s, true, "Caution");
        // The trunk stays closed while doors and a window are open; the tab shows that as "Trunk
        // closed | Open".
        assertTrue(shown, shown.contains("72°F") && shown.contains("Trunk closed | Open"));
        // The door image is checked by the resource it was built from: the pattern for front-left
        // and back-right open.
        assertEquals(remote.getResources().getIdentifier("ic_door_pattern_fl_rr", "mipmap", remote.getPackageName()),
                org.robolectric.Shadows.shadowOf(((ImageView) remote.findViewById(R.id.id_door_image)).getDrawable()).getCreatedFromResId());

        // Accepted thresholds move the bands: 50 is normal above a warning level of 45.
        st.add("battery", JsonParser.parseString("{\"batSoc\":50,\"batSignalReferenceValue\":{\"batWarning\":45,\"batAlert\":20}}"));
        refreshed(remote, s, false, "Normal");
        // A battery entry without reference values gives Warning for 39, which is below the
        // default level of 40.
        st.add("battery", JsonParser.parseString("{\"batSoc\":39}"));
        refreshed(remote, s, false, "Warning");
    }
}
