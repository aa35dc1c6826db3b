/* 替身(stand-in): 百度地图检索 SDK 的 RoutePlanSearch，驾车检索在主线程上答复一条从起点直达终点的单段路线；不联网 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /**
     * Returns void here, whereas the SDK's drivingSearch returns a boolean telling whether the
     * request was sent.
     */
    public void drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(
                Arrays.<LatLng>asList(option.mFrom.getLocation(), option.mTo.getLocation()));
        DrivingRouteResult result = new DrivingRouteResult(
                Collections.singletonList(new DrivingRouteLine(Collections.singletonList(step))));
        mHandler.post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
