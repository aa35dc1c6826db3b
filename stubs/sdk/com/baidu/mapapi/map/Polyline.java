/* 替身(stand-in): 百度地图 SDK 的 Polyline，记着由 PolylineOptions 给定的点、颜色和宽度 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    private final PolylineOptions mOptions;
    private boolean mFocus;

    Polyline(PolylineOptions options) {
        mOptions = options;
        mFocus = options.mFocus;
    }

    public List<LatLng> getPoints() {
        return mOptions.mPoints;
    }

    public int getColor() {
        return mOptions.mColor;
    }

    public int getWidth() {
        return mOptions.mWidth;
    }

    public void setFocus(boolean focus) {
        mFocus = focus;
    }

    public boolean isFocus() {
        return mFocus;
    }
}
