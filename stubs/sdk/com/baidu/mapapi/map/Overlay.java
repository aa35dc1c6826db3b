/* 替身(stand-in): 百度地图 SDK 的覆盖物基类 Overlay，remove() 把它从所在的 BaiduMap 去掉 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            mMap.mOverlays.remove(this);
            mMap = null;
        }
    }
}
