/* 替身(stand-in): 百度定位 SDK 的 BDLocation，由平台 android.location.Location 转来 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final float mDirection;

    BDLocation(Location location) {
        // Copied unconverted; the real Baidu SDK converts to its configured coordinate system.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mRadius = location.getAccuracy();
        mDirection = location.getBearing();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getDirection() {
        return mDirection;
    }

    /** 在中国范围（外接矩形）内为 1，否则为 0 */
    public int getLocationWhere() {
        return mLatitude >= 3.86 && mLatitude <= 53.55 && mLongitude >= 73.66 && mLongitude <= 135.05 ? 1 : 0;
    }
}
