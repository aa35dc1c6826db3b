/* 替身(stand-in): 百度地图 SDK 的 Polyline，记着由 PolylineOptions 给定的点 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    private final PolylineOptions mOptions;

    Polyline(PolylineOptions options) {
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.mPoints;
    }

    // 替身不绘制，没有突出显示
    public void setFocus(boolean focus) {
    }
}
