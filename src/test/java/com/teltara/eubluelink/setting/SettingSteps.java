/*
 * Steps shared by the settings tests, built on AppDriver. One reaches settings through home's
 * fourth tab. One opens a row's screen and checks which screen started. One types digits on the
 * PIN popup, which an earlier step must have shown. Another reads car c-2001 straight out of the
 * stub server's state.
 */
package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMSettingActivity;

import stubserver.StubServer;

/** Steps the settings tests share: reaching settings from home, the PIN pad, a row's screen. */
public final class SettingSteps {
    private SettingSteps() {
    }

    /** Home, then the settings tab. */
    static Activity settings() throws Exception {
        Activity home = home();
        tap(home.findViewById(R.id.id_tab_index4_rv));
        Intent next = nextInApp(10000);
        assertEquals(SDMSettingActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** Types the PIN on the PIN pad that is showing. */
    public static void pin(String digits) throws Exception {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView pad = popup.getContentView().findViewById(R.id.id_keyboard_gridview);
        RecyclerView.Adapter keys = pad.getAdapter();
        for (char d : digits.toCharArray()) {
            // Maps a digit to its pad position: '1' to '9' take 0 to 8, and '0' takes 10. For
            // example, '4' gives 3. No digit maps to position 9.
            int position = d == '0' ? 10 : d - '1';
            // A new holder is created and bound for the position, so the click runs whatever the
            // adapter's binding attached to that key, without needing a laid-out child.
            RecyclerView.ViewHolder key = keys.createViewHolder(pad, keys.getItemViewType(position));
            keys.bindViewHolder(key, position);
            key.itemView.performClick();
            idle();
        }
        // The extra 300 ms of main-looper time lets the popup close after the last key; the
        // assertion below fails if it is still showing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertFalse(popup.isShowing());
    }

    static Activity row(Activity s, int id, Class<?> expected) throws Exception {
        tap(s.findViewById(id));
        Intent next = nextInApp(10000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    static JsonObject car(StubServer server) {
        // Returns the live object inside the stub state, so tests that change it before or during
        // a run change the stub's data. It is null when c-2001 is absent.
        return server.state.getAsJsonObject("cars").getAsJsonObject("c-2001");
    }

}
