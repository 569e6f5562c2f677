package com.teltara.eubluelink.kalm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltara.eubluelink.util.TimeFormatHelper;

import org.junit.Test;

/** The rules under the home jobs: GPS smoothing and the drive-time parts. */
public class HomeRulesTest {

    @Test
    public void kalmanFollowsPreciseFixesAndDampsNoisyOnes() {
        KalmanFilter precise = new KalmanFilter(1, 1);
        precise.reset(0, 0, 1);
        precise.predict(0);
        precise.update(10, 0.001);
        assertEquals(10, precise.getEstimate(), 0.01);

        KalmanFilter noisy = new KalmanFilter(1, 1);
        noisy.reset(0, 0, 1);
        noisy.predict(0);
        noisy.update(10, 1000);
        assertTrue(noisy.getEstimate() < 1);
    }

    @Test
    public void secondsSplitIntoHoursAndMinutes() {
        assertEquals(Integer.valueOf(1), TimeFormatHelper.convertToHours(5400, 3));
        assertEquals(Integer.valueOf(30), TimeFormatHelper.getMinutePart(5400, 3));
        assertEquals(Integer.valueOf(10), TimeFormatHelper.getMinutePart(600, 3));
        assertEquals(Integer.valueOf(30), TimeFormatHelper.getMinutePart(90, 1));
    }
}
