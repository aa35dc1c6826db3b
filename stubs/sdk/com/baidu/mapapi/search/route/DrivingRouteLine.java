/* 替身(stand-in): 百度地图检索 SDK 的 DrivingRouteLine，一条驾车路线及其路段 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {

    private final List<DrivingStep> mSteps;

    DrivingRouteLine(List<DrivingStep> steps) {
        mSteps = steps;
    }

    public List<DrivingStep> getAllStep() {
        return mSteps;
    }

    public static class DrivingStep {

        private final List<LatLng> mWayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            mWayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }

        // 没有路况信息
        public int[] getTrafficList() {
            return null;
        }
    }
}
