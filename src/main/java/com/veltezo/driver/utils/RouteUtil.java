/*
 * Parses a trip's recorded trail from JSON into map coordinates and stores a driver's login
 * details in app preferences. parseTrail splits the trail field on semicolons into points, then
 * splits each point on a comma into latitude and longitude.
 */
package com.veltezo.driver.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.TripDetailOutput;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 处理线路的工具类
 */
public class RouteUtil {


    static String TAG = "DriverUtils";


    /**
     * 解析得到行程中汽车行驶的坐标点
     *
     * @param jsonData {"trail":"lat,lng;lat,lng"}
     * @return
     */
    @SuppressLint("CheckResult")
    public static ArrayList<LatLng> parseTrail(String jsonData) { //参数是json串
        // Returns null when the input is empty or the parsed object or its trail is missing or
        // empty. Otherwise it returns a list, which is empty if no point parses.
        ArrayList<LatLng> points = null;
        if (TextUtils.isEmpty(jsonData))
            return points;
        TripDetailOutput.TranceContent trance = JsonUtil.fromJson(jsonData, TripDetailOutput.TranceContent.class);
        if (trance != null && !TextUtils.isEmpty(trance.trail)) {
            ArrayList<LatLng> trailPoints = new ArrayList<>();
            // No scheduler is applied, so the whole chain runs synchronously inside subscribe, and
            // trailPoints is filled before it is returned below.
            Observable
                    .just(trance.trail)
                    .flatMap(s -> {
                        return Observable.fromArray(s.split(";"));
                    })
                    .flatMap(s -> {
                        LatLng result = null;
                        try {
                            String[] latlng = s.split(",");
                            double latitude = Double.valueOf(latlng[0]);
                            double longitude = Double.valueOf(latlng[1]);
                            result = new LatLng(latitude, longitude);
                        } catch (Exception e) {
                            LogUtil.error(TAG, "\u67d0\u4e2a\u5750\u6807\u683c\u5f0f\u9519\u8bef");
                        }
                        // A point that fails to parse becomes an empty Observable and is skipped
                        // without ending the stream. For example, "30.5,114.3;x;31.0,121.4" yields
                        // two points.
                        return result == null ? Observable.<LatLng>empty() : Observable.just(result);
                    })
                    .subscribe(result -> {
                        if (result != null) {
                            trailPoints.add(result);
                        }
                    }, throwable -> {
                        LogUtil.error(TAG, throwable.toString());
                    });
            points = trailPoints;
        }
        return points;
    }


    /**
     * 保存司机登录信息
     */
    public static void saveDriverSession(String userName, String token, String intlCode, String sessionId, int driverId) {
        AppPreferences.setUserPhone(userName);  //司机手机号/用户名
        AppPreferences.setUserPassword("");  //完成登录后，将密码置空
        AppPreferences.setIntlCode(intlCode);
        AppPreferences.setSessionId(sessionId);
        AppPreferences.setUserId(driverId);
        AppPreferences.setLoginStatus(true);
    }
}
