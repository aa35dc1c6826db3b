/* 替身(stand-in): 百度地图 SDK 的 PolylineOptions，记下应用设置的各项 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    List<LatLng> mPoints;
    List<Integer> mTextureIndex;
    int mWidth = 5;
    int mColor = 0xFF000000;
    boolean mDottedLine;
    boolean mFocus;
    int mZIndex;

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        mTextureIndex = textureIndex;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions focus(boolean focus) {
        mFocus = focus;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(this);
    }
}
