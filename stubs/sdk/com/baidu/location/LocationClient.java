/* 替身(stand-in): 百度定位 SDK 的 LocationClient，把平台 LocationManager（GPS 与网络）的定位在 start() 与 stop() 之间交给已注册的监听 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager mLocationManager;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private final LocationListener mPlatformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location);
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(bdLocation);
            }
        }
    };

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        // When the scan span is 0, the real Baidu SDK locates only once, but here updates keep
        // coming until stop(), at the auto-notify interval or 0 ms.
        long minTime = mOption.mScanSpan > 0 ? mOption.mScanSpan : mOption.mAutoNotifyMinTime;
        List<String> providers = new ArrayList<>();
        if (mOption.mOpenGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        for (String provider : providers) {
            if (!mLocationManager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                mLocationManager.requestLocationUpdates(provider, minTime, 0, mPlatformListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // 没有定位权限时收不到定位, 与真实 SDK 一样不崩溃
            }
        }
    }

    public void stop() {
        mLocationManager.removeUpdates(mPlatformListener);
    }
}
