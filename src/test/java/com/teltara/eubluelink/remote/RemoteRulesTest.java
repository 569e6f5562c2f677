package com.teltara.eubluelink.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.HvacTemperatureFormatter;
import com.teltara.eubluelink.util.TimeFormatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest {

    @Test
    public void twoSchedulesClashOnlyWithinHalfAnHourEitherWay() {
        Context c = AppDriver.app();
        assertTrue(AppUtil.isWithinHalfHour(c, "0700", 0, "0720", 0));
        assertTrue(AppUtil.isWithinHalfHour(c, "0720", 0, "0700", 0));
        assertFalse(AppUtil.isWithinHalfHour(c, "0230", 1, "0145", 1));
        assertFalse(AppUtil.isWithinHalfHour(c, "0700", 0, "0600", 1));
    }

    @Test
    public void temperatureCodesAndLabelsConvertBothWays() {
        Context c = AppDriver.app();
        assertEquals("21.0", TimeFormatHelper.getTemperatureText("0A", 0));
        assertEquals("21.0°", HvacTemperatureFormatter.formatTemperature(c, 0, "0A", true).replace(c.getString(com.kia.uvo.eu.R.string.app_degree), "°"));
        assertEquals("0AH", HvacTemperatureFormatter.formatHexSuffix("A"));
        for (int type = 0; type <= 1; type++) {
            for (String label : HvacTemperatureFormatter.getEvTempLabels(c, type)) {
                String code = HvacTemperatureFormatter.findTemperatureLabel(c, type, label);
                assertEquals("type " + type + " " + label, label, TimeFormatHelper.getTemperatureText(code, type));
            }
        }
    }
}
