/* 替身(stand-in): 百度地图 SDK 的 SDKInitializer，不绘制地图，初始化和坐标类型无事可做 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Both methods do nothing here, whereas the real SDK sets up its map engine.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
