package com.teltara.eubluelink;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The app's start command (README): `mvn -B test -Dtest=StartApp` (left out of the normal test run).
 * Starts the launcher with the backend stand-in running, follows the screens the app opens, prints what each
 * shows and writes a picture of each to target/screens. On the log-in screen it plays the browser with the
 * stand-in's account (-Dstart.email, -Dstart.password); on vehicle selection it picks the first car.
 * With -Dstart.stored=true it then starts the launcher a second time, with the log-in it stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer.start();
        run();
        if (Boolean.getBoolean("start.stored")) {
            System.out.println("== second start, with the stored log-in ==");
            run();
        }
        System.out.println("== calls the stand-in got ==");
        StubServer.get().calls.forEach(c -> System.out.println("  " + c));
    }

    private void run() throws Exception {
        Activity screen = AppDriver.launch();
        for (int step = 0; step < 8 && screen != null; step++) {
            show(screen);
            String name = screen.getClass().getSimpleName();
            if (name.equals("SDMLoginWebviewActivity")) {
                String to = AppDriver.signIn(screen, System.getProperty("start.email", "driver@example.com"),
                        System.getProperty("start.password", "secret123"));
                System.out.println("   (browser: signed in, redirect " + to + ")");
            } else if (name.equals("SDMVehicleSelectActivity")) {
                Activity list = screen;
                AppDriver.waitFor(() -> AppDriver.texts(list).contains("Select"), 10000);
                System.out.println("   (user: picks the first car)");
                selectFirstCar(screen);
            } else if (name.equals("SDMHomeMainActivity")) {
                break;
            }
            Intent next;
            try {
                while ((next = AppDriver.nextStarted(30000)).getComponent() == null) {
                    System.out.println("-> (outside the app) " + next);
                }
            } catch (AssertionError e) {
                AppDriver.idle();
                show(screen);
                System.out.println("   (no further screen)");
                break;
            }
            System.out.println("-> " + next.getComponent().getShortClassName());
            screen = AppDriver.open(next);
        }
    }

    private void selectFirstCar(Activity screen) {
        AppDriver.tap(screen.findViewById(com.kia.uvo.eu.R.id.item_vehicle_select_btn));
    }

    private void show(Activity screen) throws Exception {
        AppDriver.idle();
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name + " ==");
        System.out.println("   " + AppDriver.texts(screen));
        File png = new File("target/screens/" + String.format("%02d", ++shot) + "-" + name + ".png");
        AppDriver.png(screen, png);
        System.out.println("   picture: " + png);
    }
}
