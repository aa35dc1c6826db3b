/* 替身(stand-in): 百度地图 SDK 的 BitmapDescriptor，替身不绘制地图，图标不带内容 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
