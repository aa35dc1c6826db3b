package com.veltezo.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.veltezo.driver.common.AppPreferences;

/**
 * Utility to navigate by map app of google ,baidu or amap.
 */
public class MapNavigationUtil {

    /**
     * To determine whether a app is installed
     * @param packageName
     * @return true means this app is installed
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            AppPreferences.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Invoke Google Map to navigate
     * @param activity
     * @param destLatitude destination latitude
     * @param destLongitude destination longitude
     */
    public static void navigateByGoogleMap(Activity activity, double destLatitude, double destLongitude) {
        StringBuffer builder = new StringBuffer("google.navigation:");
        builder.append("q=").append(destLatitude).append(",").append(destLongitude).append("&mode=d");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
        intent.setPackage("com.google.android.apps.maps");
        activity.startActivity(intent);
    }

    /**
     * Invoke Baidu Map to navigate
     * @param activity
     * @param destLatitude destination latitude
     * @param destLongitude destination longitude
     * @param isGCJ02 whether is gcj-02
     */
    public static void navigateByBaiduMap(Activity activity, double destLatitude, double destLongitude, boolean isGCJ02) {
        StringBuffer builder = new StringBuffer("baidumap://map/navi?");
        builder.append("location=").append(destLatitude).append(",").append(destLongitude)
                .append("&type=TIME&coord_type=").append(isGCJ02 ? "gcj02" : "wgs84");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        activity.startActivity(intent);
    }

    /**
     * Invoke Amap to navigate
     * @param activity
     * @param destLatitude destination latitude
     * @param destLongitude destination longitude
     * @param poiname destination POI name
     * @param isGCJ02 whether is gcj-02
     */
    public static void navigateByAmap(Activity activity, double destLatitude, double destLongitude, String poiname, boolean isGCJ02) {
        StringBuffer builder = new StringBuffer("androidamap://navi?");
        builder.append("sourceApplication=").append("SampleNavApp")
                .append("&lat=").append(destLatitude)
                .append("&lon=").append(destLongitude)
                .append("&poiname=").append(Uri.encode(poiname))
                .append("&dev=").append(isGCJ02 ? "0" : "1")
                .append("&style=").append(0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        activity.startActivity(intent);
    }

}
