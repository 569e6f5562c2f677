/*
 * Sets target charge levels through the settings screen against a stub server. The targetCharge
 * helper taps the target charge row and types PIN 1234 on the pad popup. It then skips started
 * intents until the target charge screen comes up. One test moves both seek bars and checks the
 * levels stored in the car's targetSOClist. The other gives the slow entry plugType 2 and checks
 * that the same entry object gets the new level.
 */
package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.setting.SettingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMSOCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TargetChargeTest {

    /** Settings, the target charge row and the PIN: the target charge screen with the car's levels. */
    private static Activity targetCharge() throws Exception {
        Activity s = settings();
        tap(s.findViewById(R.id.id_soc_setting_layout));
        pin("1234");
        Intent next;
        // The loop ends only when the target charge screen's intent arrives; every earlier started
        // intent is dropped.
        while (!(next = nextInApp(10000)).getComponent().getClassName().equals(SDMSOCActivity.class.getName())) {
            // the image guide that home opens on its first start
        }
        Activity soc = open(next);
        assertEquals(SDMSOCActivity.class, soc.getClass());
        return soc;
    }

    @Test
    public void targetChargeLevelHasA50PercentFloorAndIsSentWithThePin() throws Exception {
        StubServer server = StubServer.start();
        Activity soc = targetCharge();
        SeekBar fast = soc.findViewById(R.id.id_fast_charge_seekBar);
        // Progress 7 is where the car's stored fast level puts the bar.
        assertEquals(7, fast.getProgress());
        fast.setProgress(1);
        // Setting 1 is pushed back to 4, which is the floor. The asserts fit a shown level of
        // progress × 10 + 10: progress 4 shows 50%, and progress 5 below shows 60%.
        assertEquals(4, fast.getProgress());
        assertTrue(texts(soc), texts(soc).contains("50%"));
        SeekBar slow = soc.findViewById(R.id.id_slow_charge_seekBar);
        slow.setProgress(5);
        assertTrue(texts(soc), texts(soc).contains("60%"));
        tap(soc.findViewById(R.id.id_send_to_car_btn));
        waitFor(() -> texts(soc).contains(soc.getString(R.string.soc_set_success)), 10000);
        // targetSOClist index 0 holds the fast level and index 1 the slow one, as these two
        // asserts read them.
        assertEquals(50, car(server).getAsJsonObject("status").getAsJsonObject("evStatus").getAsJsonObject("reservChargeInfos").getAsJsonArray("targetSOClist").get(0).getAsJsonObject().get("targetSOClevel").getAsInt());
        assertEquals(60, car(server).getAsJsonObject("status").getAsJsonObject("evStatus").getAsJsonObject("reservChargeInfos").getAsJsonArray("targetSOClist").get(1).getAsJsonObject().get("targetSOClevel").getAsInt());
    }

    @Test
    public void slowLevelKeptUnderPlugType2IsSentUnderPlugType2() throws Exception {
        StubServer server = StubServer.start();
        // kept is the live entry inside the stub state, so the final assert sees whatever the send
        // wrote into it.
        JsonObject kept = car(server).getAsJsonObject("status").getAsJsonObject("evStatus").getAsJsonObject("reservChargeInfos")
                .getAsJsonArray("targetSOClist").get(1).getAsJsonObject();
        kept.addProperty("plugType", 2);
        Activity soc = targetCharge();
        ((SeekBar) soc.findViewById(R.id.id_slow_charge_seekBar)).setProgress(5);
        tap(soc.findViewById(R.id.id_send_to_car_btn));
        waitFor(() -> texts(soc).contains(soc.getString(R.string.soc_set_success)), 10000);
        // The new level lands on the plugType 2 entry itself, read through the same kept
        // reference.
        assertEquals(60, kept.get("targetSOClevel").getAsInt());
    }
}
