package com.teltara.eubluelink.remote;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        StubServer s = StubServer.start();
        Activity home = AppDriver.home();
        AppDriver.tap(home.findViewById(R.id.id_tab_index2_rv));
        Activity remote = AppDriver.open(AppDriver.nextInApp(10000));
        AppDriver.idle();
        System.out.println("REMOTE: " + AppDriver.texts(remote));
        AppDriver.tap(remote.findViewById(R.id.id_lock_view));
        android.widget.PopupWindow p = org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow();
        System.out.println("POPUP: " + p + " " + (p == null ? "" : p.isShowing()));
        RecyclerView keys = p.getContentView().findViewById(R.id.id_keyboard_gridview);
        keys.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 720, 900);
        for (int d : new int[] {0, 1, 2, 3}) {
            keys.findViewHolderForAdapterPosition(d).itemView.performClick();
            AppDriver.idle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppDriver.waitFor(() -> s.calls.stream().anyMatch(c -> c.contains("control/door")), 10000);
        Thread.sleep(500);
        AppDriver.idle();
        AppDriver.tap(remote.findViewById(R.id.id_startclimate_view));
        System.out.println("HVAC: " + AppDriver.nextStarted(5000));
        System.out.println("AFTER: " + AppDriver.texts(remote));
        System.out.println("STATE: " + s.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("status").get("doorLock"));
    }
}
