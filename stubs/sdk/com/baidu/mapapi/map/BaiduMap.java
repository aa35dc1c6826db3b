/* 替身(stand-in): 百度地图 SDK 的 BaiduMap，不绘制，只记下给它的覆盖物、定位数据和最后的地图状态，供测试读回 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private boolean mLoaded;
    private OnMapLoadedCallback mLoadedCallback;
    private MyLocationData mLocationData;
    private MapStatusUpdate mMapStatus;
    final List<Overlay> mOverlays = new ArrayList<>();

    BaiduMap() {
    }

    /** MapView 第一次布局完成时调用 */
    void onLaidOut() {
        if (!mLoaded) {
            mLoaded = true;
            if (mLoadedCallback != null) {
                mLoadedCallback.onMapLoaded();
            }
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    // 替身不绘制，也没有点击，这些设置无事可做
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update;
    }

    /**
     * Gives back the last update passed to animateMapStatus; the real BaiduMap returns the current
     * MapStatus instead.
     */
    public MapStatusUpdate getMapStatus() {
        return mMapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }
}
