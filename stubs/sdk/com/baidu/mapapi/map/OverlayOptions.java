/* 替身(stand-in): 百度地图 SDK 的 OverlayOptions，各种覆盖物选项的基类 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
