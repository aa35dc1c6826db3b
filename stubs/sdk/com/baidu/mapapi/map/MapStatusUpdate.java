/* 替身(stand-in): 百度地图 SDK 的 MapStatusUpdate，记着要显示的边界和视图大小 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    public final LatLngBounds bounds;
    public final int width;
    public final int height;

    MapStatusUpdate(LatLngBounds bounds, int width, int height) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
