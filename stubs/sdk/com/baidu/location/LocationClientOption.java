/* 替身(stand-in): 百度定位 SDK 的 LocationClientOption，记下应用设置的定位选项 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    boolean mIgnoreCacheException;
    int mWifiCacheTimeOut;
    boolean mOpenGps;
    boolean mNeedDeviceDirect;
    int mScanSpan;
    int mAutoNotifyMinTime;
    int mAutoNotifyMinDistance;
    int mAutoNotifySensitivity;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        mIgnoreCacheException = ignore;
    }

    public void setWifiCacheTimeOut(int timeOut) {
        mWifiCacheTimeOut = timeOut;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setNeedDeviceDirect(boolean need) {
        mNeedDeviceDirect = need;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int sensitivity) {
        mAutoNotifyMinTime = minTimeInterval;
        mAutoNotifyMinDistance = minDistance;
        mAutoNotifySensitivity = sensitivity;
    }
}
