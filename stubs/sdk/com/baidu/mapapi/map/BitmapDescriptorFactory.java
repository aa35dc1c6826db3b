/* 替身(stand-in): 百度地图 SDK 的 BitmapDescriptorFactory，替身不绘制地图，不做出 Bitmap */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    /**
     * Returns an empty descriptor and ignores resId, whereas the SDK loads the resource image.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
