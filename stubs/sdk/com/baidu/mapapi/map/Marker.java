/* 替身(stand-in): 百度地图 SDK 的 Marker，记着由 MarkerOptions 给定的位置 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final MarkerOptions mOptions;

    Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    // 应用不给 Marker 附加信息
    public Bundle getExtraInfo() {
        return null;
    }
}
