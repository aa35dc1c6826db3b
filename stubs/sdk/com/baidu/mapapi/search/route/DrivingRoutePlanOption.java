/* 替身(stand-in): 百度地图检索 SDK 的 DrivingRoutePlanOption，记着起点和终点 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
