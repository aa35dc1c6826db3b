/* 替身(stand-in): 百度地图 SDK 的 MyLocationConfiguration，定位图层的配置；替身不绘制，不记任何项 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    /**
     * Every argument is ignored, unlike the SDK.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
