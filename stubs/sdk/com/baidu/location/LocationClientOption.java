/* 替身(stand-in): 百度定位 SDK 的 LocationClientOption，记下 LocationClient 要用的定位选项（是否用 GPS、定位间隔） */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean mOpenGps;
    int mScanSpan;
    int mAutoNotifyMinTime;

    // 替身只用平台定位，定位模式、缓存和方向选项无事可做
    public void setLocationMode(LocationMode mode) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    /**
     * Only the interval is kept; the real SDK also uses distance and sensitivity.
     */
    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int sensitivity) {
        mAutoNotifyMinTime = minTimeInterval;
    }
}
