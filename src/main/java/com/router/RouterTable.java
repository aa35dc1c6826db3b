/*
 * Maps three fixed route keys to the fully qualified class names of their activities; init fills
 * the HashMap and getClassNameByPath reads it.
 */
package com.router;

import com.veltezo.driver.activity.BackDoorActivity;
import com.veltezo.driver.activity.SettingActivity;
import com.veltezo.driver.activity.TripDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的路由表
 */
public class RouterTable implements RouterRegistry {
    private final Map<String, String> routes = new HashMap<>();

    @Override
    public void init() {
        // Calling init again only overwrites the same three entries.
        routes.put("setting_activity", SettingActivity.class.getName());
        routes.put("trip_details", TripDetailActivity.class.getName());
        routes.put("back_door", BackDoorActivity.class.getName());
    }

    @Override
    public String getClassNameByPath(String path) {
        // Null for an unknown key, or for any key before init runs.
        return routes.get(path);
    }
}
