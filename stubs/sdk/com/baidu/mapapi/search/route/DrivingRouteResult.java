/* 替身(stand-in): 百度地图检索 SDK 的 DrivingRouteResult，驾车路线规划的结果 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        // Always NO_ERROR here; real results can carry search errors.
        error = ERRORNO.NO_ERROR;
        mRouteLines = routeLines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
