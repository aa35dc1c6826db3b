/* 替身(stand-in): 百度地图 SDK 的坐标类型 CoordType，只列出应用用到的值 */
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
