/*
 * Turns one Baidu driving route into a single polyline overlay and handles clicks on it.
 * setRouteLine, setColor and setWidth only store values, which getOverlayOptions reads each time
 * it builds the options. Marker clicks go to onStepClick with the index stored in the marker, and
 * polyline clicks set the focus of the first polyline among the inherited overlays.
 */
package com.veltezo.driver.utils;

import android.graphics.Color;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * <!-- 自定义驾乘路线规划的覆盖物。-->
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine = null;

    boolean isFocus = false;
    private int mColor = 0;     // 覆盖物颜色(规划的路线颜色)
    private int mLineWidth = 7; // 规划路线的宽度

    /**
     * 构造函数
     *
     * @param baiduMap 该DrivingRouteOvelray引用的 BaiduMap
     */
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置驾乘路线数据.
     *
     * @param routeLine 路线数据
     */
    public void setRouteLine(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /**
     * 设置路线覆盖物颜色，必须在addToMap之前调用
     *
     * @param color 路线覆盖物颜色
     */
    public void setColor(int color) {
        this.mColor = color;
    }

    /**
     * 设置路线宽度，必须在addToMap之前调用
     *
     * @param width 路线宽度
     */
    public void setWidth(int width) {
        this.mLineWidth = width;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // With no route set, this returns null; a route with no steps gives an empty list.
        if (mRouteLine == null) {
            return null;
        }
        List<OverlayOptions> overlayOptionList = new ArrayList<>();

        //路线为空!
        if (mRouteLine.getAllStep() == null || mRouteLine.getAllStep().size() <= 0) {
            return overlayOptionList;
        }
        List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
        int stepsSize = steps.size();
        List<LatLng> pointList = new ArrayList<>();
        ArrayList<Integer> trafficList = new ArrayList<>();
        int pointSum = 0;
        for (int i = 0; i < stepsSize; i++) {
            // Every step but the last drops its final waypoint before being appended. For example,
            // steps of 4, 3 and 5 points add 3 + 2 + 5 = 10 points to one continuous line.
            if (i == stepsSize - 1) {
                pointList.addAll(steps.get(i).getWayPoints());
            } else {
                pointList.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
            }

            pointSum += steps.get(i).getWayPoints().size() - 1;
            // Traffic values of all steps are flattened in step order into one list for
            // textureIndex. A step with a null or empty array adds nothing.
            if (steps.get(i).getTrafficList() != null && steps.get(i).getTrafficList().length > 0) {
                for (int j = 0; j < steps.get(i).getTrafficList().length; j++) {
                    trafficList.add(steps.get(i).getTrafficList()[j]);
                }
            }
        }


        //判断是否需要虚线。
        boolean isDotLine = false;
        // The line is dotted whenever any step supplied traffic values.
        if (trafficList != null && trafficList.size() > 0) {
            isDotLine = true;
        }

        // A stored color of 0 counts as unset and gives the default semi-transparent blue with
        // alpha 178, so setColor(0) cannot pick transparent black.
        OverlayOptions polyLineOption = new PolylineOptions().
                points(pointList)
                .textureIndex(trafficList)
                .width(mLineWidth)  //宽度
                .dottedLine(isDotLine) //是否是虚线。
                .focus(true)    //设置是否突出当前道路，可选，默认false
                .color(mColor != 0 ? mColor : Color.argb(178, 0, 78, 255))  //设置规划的路线颜色
                .zIndex(0); //设置索引
        overlayOptionList.add(polyLineOption);
        return overlayOptionList;

    }


    /**
     * 覆写此方法以改变默认点击行为
     *
     * @param index 被点击的step在
     *              {@link DrivingRouteLine#getAllStep()}
     *              中的索引
     * @return 是否处理了该点击事件
     */
    public boolean onStepClick(int index) {
        // Only logs when the step at index exists, and always returns false. It is the hook
        // onMarkerClick calls, for subclasses to override.
        if (mRouteLine.getAllStep() != null) {
            if ((mRouteLine.getAllStep().get(index)) != null) {

                Log.i("baidumapsdk", "DrivingRouteOverlay onRouteNodeClick");
            }
        }
        return false;
    }


    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Looks for this exact marker among the inherited overlays and passes the int under
        // "index" in its extra info to onStepClick. Markers without extra info are skipped.
        for (Overlay mMarker : overlays) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {

                if (marker.getExtraInfo() != null) {
                    onStepClick(marker.getExtraInfo().getInt("index"));
                }

            }
        }
        // Every marker click is reported as handled, whether or not the marker belongs to this
        // overlay.
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {

        boolean isPolyLine = false;

        // Focus turns on only if the clicked polyline is one of this overlay's own, and clicking
        // any other polyline clears it.
        for (Overlay mPolyline : overlays) {
            if (mPolyline instanceof Polyline && mPolyline.equals(polyline)) {
                isPolyLine = true;
                break;
            }
        }
        setFocused(isPolyLine);

        return true;
    }


    /**
     * 设置焦点
     *
     * @param focused true ：有焦点;
     */
    public void setFocused(boolean focused) {
        this.isFocus = focused;

        // Only the first Polyline found is updated, since getOverlayOptions builds just one.
        for (Overlay mPolyline : overlays) {
            if (mPolyline instanceof Polyline) {
                ((Polyline) mPolyline).setFocus(isFocus);
                break;
            }
        }
    }


}
