package com.router;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的路由表
 */
public class RouterTable implements RouterRegistry {
    private final Map<String, String> routes = new HashMap<>();

    @Override
    public void init() {
        routes.put("setting_activity", "com.veltezo.driver.activity.SettingActivity");
        routes.put("trip_details", "com.veltezo.driver.activity.TripDetailActivity");
        routes.put("back_door", "com.veltezo.driver.activity.BackDoorActivity");
    }

    @Override
    public String getClassNameByPath(String path) {
        return routes.get(path);
    }
}
