package com.teltara.eubluelink.activities.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.teltara.eubluelink.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void launcherWithoutStoredLoginOpensLogIn() throws Exception {
        AppDriver.launch();
        Intent next = AppDriver.nextStarted(20000);
        assertEquals(SDMLoginWebviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
