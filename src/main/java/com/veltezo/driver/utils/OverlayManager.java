/*
 * Draws a subclass-supplied set of Baidu map overlays and removes them again. drawOverlays clears
 * the previous set, asks getOverlayOptions for options, adds each to the map and records the
 * returned Overlay handle, which clearOverlays later removes. Both methods do nothing while map is
 * null.
 */
package com.veltezo.driver.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay controller class
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,BaiduMap.OnPolylineClickListener {

    BaiduMap map = null;
    private List<OverlayOptions> optionsList = null;
    /**
     * Holds the handle map.addOverlay returned for each drawn option; clearOverlays needs these to
     * take the overlays off the map.
     */
    List<Overlay> overlays = null;

    /**
     * Constructor
     * @param baiduMap baidu map
     */
    public OverlayManager(BaiduMap baiduMap) {
        map = baiduMap;

        // Both lists start empty, so clearOverlays can run before any draw.
        if (this.optionsList == null) {
            this.optionsList = new ArrayList<OverlayOptions>();
        }

        if (overlays == null) {
            overlays = new ArrayList<Overlay>();
        }
    }

    /**
     * Implement to define a set of Overlays
     * @return Overlays
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Add overlay to baidu map
     */
    public final void drawOverlays() {
        if (map == null) {
            return;
        }

        // Clearing first keeps repeated draws from stacking copies of the previous set on the map.
        clearOverlays();

        // getOverlayOptions runs twice per draw; a null result leaves the map empty.
        if (getOverlayOptions() != null) {
            this.optionsList.addAll(getOverlayOptions());
        }

        for (OverlayOptions option : this.optionsList) {
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * Clear overlays on baidu map
     */
    public final void clearOverlays() {

        if (map == null) {
            return;
        }

        for (Overlay overlay : overlays) {
            overlay.remove();
        }

        this.optionsList.clear();
        this.overlays.clear();
    }
}
