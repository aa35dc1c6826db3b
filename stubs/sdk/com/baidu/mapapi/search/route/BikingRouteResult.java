/* 替身(stand-in): 百度地图检索 SDK 的 BikingRouteResult，只作 OnGetRoutePlanResultListener 的参数类型 */
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
