package com.teltara.eubluelink.kalm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.DistanceHelper;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.util.TimeFormatHelper;

import org.junit.Test;

/** The rules under the home jobs: GPS smoothing, distance and the car's range, and the drive-time parts. */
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

    @Test
    public void distanceAndRangeCircle() {
        // One degree of latitude is about 111.32 km.
        assertEquals(111.32, GeoUtil.haversineDistance(51, 0, 52, 0), 0.01);
        // The range circle's radius in metres: the last type-2 range wins (total over EV), in its unit.
        assertEquals(250000, range("{distanceTypeEV:[{type:2,distanceValue:100,distanceUnit:1}],"
                + "distanceTypeEVTotal:[{type:1,distanceValue:9,distanceUnit:1},{type:2,distanceValue:250,distanceUnit:1}]}"), 0);
        assertEquals(160000, range("{distanceTypeEV:[{type:2,distanceValue:100,distanceUnit:3}]}"), 0);
        // Without a type-2 range the first drive-to-empty entry is used; no status draws no circle.
        assertEquals(42000, range("{distanceTypeEV:[{type:1,distanceValue:7,distanceUnit:1}],dte:[{value:42,unit:1}]}"), 0);
        assertEquals(0, DistanceHelper.getDistanceMeters(null), 0);
    }

    private static double range(String status) {
        return DistanceHelper.getDistanceMeters(new Gson().fromJson(status, SDMRecentCarStatusResponse.class));
    }
}
