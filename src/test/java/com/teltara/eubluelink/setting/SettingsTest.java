package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMServiceUnitActivity;
import com.teltara.eubluelink.activities.setting.SDMSettingActivity;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Home, then the settings tab. */
    static Activity settings() throws Exception {
        Activity home = home();
        tap(home.findViewById(R.id.id_tab_index4_rv));
        Intent next = nextInApp(10000);
        assertEquals(SDMSettingActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void togglesAreStoredAndUnitRowOpensUnitScreen() throws Exception {
        StubServer.start();
        Activity s = settings();
        Switch haptic = s.findViewById(R.id.id_haptic_switch);
        boolean was = SDMAppDataUtil.getInstance().isHaptic();
        haptic.performClick();
        assertEquals(!was, SDMAppDataUtil.getInstance().isHaptic());
        assertTrue(texts(s), texts(s).contains("km"));
        tap(s.findViewById(R.id.id_service_unit_layout));
        Activity unit = open(nextInApp(5000));
        assertEquals(SDMServiceUnitActivity.class, unit.getClass());
    }
}
