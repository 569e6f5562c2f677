/*
 * Geographic helpers that convert a stored profile entry into a POI, measure distance both with
 * Android's Location and with a haversine formula, and compute the initial bearing between two
 * points. They also check that location use is possible before a map action. checkLocationReady
 * shows at most one explanatory dialog through DialogUtil.showConfirm. It returns true only when
 * permission, the location service and a last fix are all available.
 */
package com.teltara.eubluelink.util;

import android.app.Activity;
import android.location.Location;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

public class GeoUtil {


    // 地球半径（单位：千米）
    private static double earthRadiusKm = 6378.137;

    // 将角度转换为弧度
    private static double toRadians(double degrees) {
        // Multiplies by pi over 180, so 180 degrees gives pi.
        return degrees * Math.PI / 180;
    }

    /**
     * 将 SDMProfileItem 对象转换为 EUCommonPOIItem 对象
     *
     * @param profileItem 要转换的 SDMProfileItem 对象
     * @return 转换后的 EUCommonPOIItem 对象
     */
    public static EUCommonPOIItem toPoiItem(SDMProfileItem profileItem) {
        // 创建一个新的 EUCommonPOIItem 对象
        EUCommonPOIItem poiItem = new EUCommonPOIItem();

        // 设置 EUCommonPOIItem 对象的 Name
        poiItem.setName(profileItem.getSzName());

        // 设置 EUCommonPOIItem 对象的 Address
        poiItem.setAddress(profileItem.getSzRoadName());

        // 设置 EUCommonPOIItem 对象的 Phone
        poiItem.setPhone(profileItem.getSzTelNumber());

        // 设置 EUCommonPOIItem 对象的 Lat
        double lat = profileItem.getLlReal().getLat().intValue() * 1.0 / 360000;
        // The stored value is taken with intValue() and divided by 360000; for example, 18000000
        // becomes 50.0. getLlReal() must not return null.
        poiItem.setLat(lat);

        // 设置 EUCommonPOIItem 对象的 Lon
        double lon = profileItem.getLlReal().getLon().intValue() * 1.0 / 360000;
        // Longitude uses the same scale, so 3600000 becomes 10.0.
        poiItem.setLon(lon);

        // 设置 EUCommonPOIItem 对象的 PlaceId
        String place = String.format("%s%s",
                profileItem.getLlReal().getLat().toString(),
                profileItem.getLlReal().getLon().toString());
        // The place id joins the raw latitude and longitude text with no separator, so 18000000
        // and 3600000 give 180000003600000.
        poiItem.setPlaceId(place);

        // 返回转换后的 EUCommonPOIItem 对象
        return poiItem;
    }



    // 计算两个经纬度点之间的距离并格式化
    public static String formatDistance(double lat1, double lon1, double lat2, double lon2) {
        // 创建一个位置对象，并将其纬度和经度设置为起始点的纬度和经度
        Location location1 = new Location("1");
        // Location.distanceTo below returns metres as a float, so 1534 m becomes 1.534 before
        // formatTwoDecimals formats it.
        location1.setLatitude(lat1);
        location1.setLongitude(lon1);

        // 创建一个位置对象，并将其纬度和经度设置为结束点的纬度和经度
        Location location2 = new Location("2");
        location2.setLatitude(lat2);
        location2.setLongitude(lon2);

        // 计算两个位置之间的距离，单位为米
        double distance = location1.distanceTo(location2);

        // 返回距离，单位为千米
        return AppUtil.formatTwoDecimals(distance / 1000);
    }


    /**
     * 检查定位是否准备好
     * @param activity 当前活动
     * @param lastLocation 最后一次定位的位置
     * @return 如果定位准备好，返回true；否则，返回false
     */
    public static boolean checkLocationReady(Activity activity, Location lastLocation) {
        // 检查是否具有定位权限
        if (!PermissionUtils.hasLocationPermissions(activity)) {
            // 如果没有定位权限，显示确认对话框并跳转到应用设置界面
            DialogUtil.showConfirm(
                    activity,
                    null,
                    activity.getResources().getString(R.string.app_map_location_reject),
                    activity.getResources().getString(R.string.app_settings),
                    activity.getResources().getString(R.string.btn_close),
                    new ConfirmDialogListener() {
                        // Each check returns false right after showing its dialog, so only the
                        // first failing condition is reported. The order is permission, then
                        // location service, then last fix.
                        @Override
                        public void onConfirm() {
                            AppUtil.openAppSettings(activity);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            // 返回false，表示定位未准备好
            return false;
        }
        // 检查定位功能是否已启用
        if (!AppUtil.isLocationEnabled(activity)) {
            // 如果定位功能未启用，显示确认对话框并跳转到系统设置界面
            DialogUtil.showConfirm(
                    activity,
                    null,
                    activity.getResources().getString(R.string.app_map_location_error),
                    activity.getResources().getString(R.string.app_settings),
                    activity.getResources().getString(R.string.btn_close),
                    new ConfirmDialogListener() {
                        // Reached only once permission is granted. Confirming goes to
                        // AppUtil.openSettings instead of the per-app settings used above.
                        @Override
                        public void onConfirm() {
                            AppUtil.openSettings(activity);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            // 返回false，表示定位未准备好
            return false;
        }

        // 如果定位信息为空，显示确认对话框
        if (lastLocation == null) {
            // A null listener and null negative text give a single OK button that only closes the
            // dialog.
            DialogUtil.showConfirm(
                    activity,
                    null,
                    activity.getResources().getString(R.string.app_map_location_error),
                    activity.getResources().getString(R.string.app_ok),
                    null,
                    null
            );
            // 返回false，表示定位未准备好
            return false;
        }

        // 如果以上条件都满足，返回true，表示定位准备好
        return true;
    }



    /**
     * 计算给定两个经纬度坐标之间的方位角
     *
     * @param lat1 纬度1
     * @param lon1 经度1
     * @param lat2 纬度2
     * @param lon2 经度2
     * @return 方位角，取值范围为[0, 360)
     */
    public static double bearing(double lat1, double lon1, double lat2, double lon2) {
        // 计算经度差
        double deltaLon = toRadians(lon2 - lon1);

        // 计算方位角
        double bearing = Math.atan2(
                Math.sin(deltaLon) * Math.cos(toRadians(lat2)),
                Math.cos(toRadians(lat1)) * Math.sin(toRadians(lat2)) - Math.sin(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.cos(deltaLon)
        );

        // 将方位角转换为角度，并取正
        bearing = Math.toDegrees(bearing);
        // atan2 yields degrees in (-180, 180], and adding 360 to negatives maps them to [0, 360).
        // For example, a point due west at the equator gives -90, which is returned as 270.
        if (bearing < 0) {
            bearing += 360;
        }

        // Measured clockwise from north at the first point. The bearing from the second point back
        // is generally not this value plus 180.
        return bearing;
    }

    /**
     * 计算两个经纬度之间的哈弗辛距离
     *
     * @param lat1 第一个经纬度的纬度
     * @param lon1 第一个经纬度的经度
     * @param lat2 第二个经纬度的纬度
     * @param lon2 第二个经纬度的经度
     * @return 两个经纬度之间的哈弗辛距离
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        // 将纬度转换为弧度
        double lat1Rad = toRadians(lat1);
        // The result is in kilometres because the angle is scaled by earthRadiusKm. For example,
        // one degree of latitude at equal longitude gives about 111.32 km.
        double lat2Rad = toRadians(lat2);
        // 计算纬度差和经度差
        double latDiff = lat1Rad - lat2Rad;
        // Differences are taken as point 1 minus point 2. The sign does not matter, since each
        // difference is halved, passed to sin and squared.
        double lonDiff = toRadians(lon1) - toRadians(lon2);
        // 计算哈弗辛距离
        return Math.asin(Math.sqrt(
                Math.pow(Math.sin(latDiff / 2), 2) +
                        Math.cos(lat1Rad) * Math.cos(lat2Rad) * Math.pow(Math.sin(lonDiff / 2), 2)
        )) * 2 * earthRadiusKm;
    }


}
