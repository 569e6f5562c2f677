package com.teltara.eubluelink.info;

import android.app.Activity;
import android.content.Intent;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;

/** Test steps shared by this area's tests: reaching a screen from home as the user does. */
final class Screens {
    private Screens() {
    }

    /** Signs in, taps the left menu's item on home and returns the screen it opens. */
    static Activity fromMenu(int itemId, Class<? extends Activity> expected) throws Exception {
        Activity home = home();
        home.findViewById(itemId).performClick();
        return next(expected);
    }

    /**
     * Starts the app and follows it to home: signs in and picks the first car when it asks (an earlier test in
     * this JVM may have left a stored log-in, so the screens between vary).
     */
    static Activity home() throws Exception {
        AppDriver.launch();
        while (true) {
            Intent i = AppDriver.nextInApp(20000);
            String name = i.getComponent().getClassName();
            if (name.endsWith(".SDMHomeMainActivity")) return AppDriver.open(i);
            Activity a = AppDriver.open(i);
            if (name.endsWith(".SDMLoginWebviewActivity")) {
                AppDriver.signIn(a, "driver@example.com", "secret123");
            } else if (name.endsWith(".SDMVehicleSelectActivity")) {
                AppDriver.waitFor(() -> a.findViewById(R.id.item_vehicle_select_btn) != null, 10000);
                AppDriver.tap(a.findViewById(R.id.item_vehicle_select_btn));
            }
        }
    }

    /** Opens the next screen of the given class that the app starts, passing over others (e.g. the first-start guide). */
    static Activity next(Class<? extends Activity> expected) throws Exception {
        Intent i;
        while (!(i = AppDriver.nextInApp(20000)).getComponent().getClassName().equals(expected.getName())) {
            // another screen started on the way
        }
        return AppDriver.open(i);
    }
}
