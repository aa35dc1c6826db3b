/* 替身(stand-in): 百度地图 SDK 的 MapStatusUpdateFactory，只有应用用到的 newLatLngBounds */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    /**
     * Width and height are ignored here; the real factory fits the bounds to them.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(bounds);
    }
}
