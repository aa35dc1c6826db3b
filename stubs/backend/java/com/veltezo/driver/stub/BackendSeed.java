/*
 * 替身（stand-in）：司机端后台 /des/api/* 的内存数据，由 backend-seed.json 载入，供 BackendServer 使用。
 * 订单的出发日期按替身启动当天的相对天数（day）计算。
 */
package com.veltezo.driver.stub;

import com.google.gson.Gson;
import com.veltezo.driver.module.ConfigAppInfo;
import com.veltezo.driver.module.ConfigRateInfo;
import com.veltezo.driver.module.ConfigTeamInfo;
import com.veltezo.driver.module.DictionaryByCodeOutput;
import com.veltezo.driver.module.TripDetailOutput;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class BackendSeed {
    ConfigTeamInfo team;
    ConfigRateInfo rateDegree;
    ConfigAppInfo appInfo;
    List<DictionaryByCodeOutput> psdRule;
    Map<String, String> statusNames;
    List<Driver> drivers;
    Map<String, TripDetailOutput.PoiBean> places;
    List<Order> orders;

    static class Driver {
        int id;
        String phone;
        String intlcode;
        /** App 发送的形式：明文密码 MD5 两次 */
        String password;
        String name;
        String plateNumber;
        String vehicleName;
        String vehicleGroupName;
        boolean face;
    }

    static class Order {
        int orderId;
        int driverId;
        int orderType;
        String status;
        /** 相对替身启动当天的天数 */
        int day;
        /** 出发时间 HH:mm */
        String time;
        String from;
        String to;
        String flightNo;
        /** 包车时长（小时） */
        String duration;
        /** 预估行程分钟数、距离（米） */
        int minutes;
        int distance;
        String contactName;
        String fullTel;
        int adult;
        int child;
        int baby;
        String memo;
        /** 已等待秒数 */
        int waited;
        /** 历史轨迹 "lat,lng;lat,lng" */
        String trail;

        transient LocalDateTime depart;
        transient LocalDateTime arrived;
        transient long waitStart;
        transient List<String> points;

        int waitSeconds() {
            if ("OS0004".equals(status)) {
                return waited + (int) ((System.currentTimeMillis() - waitStart) / 1000);
            }
            return waited;
        }
    }

    static BackendSeed load(LocalDate today) {
        Reader reader = new InputStreamReader(
                BackendSeed.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8);
        BackendSeed seed = new Gson().fromJson(reader, BackendSeed.class);
        for (TripDetailOutput.PoiBean poi : seed.places.values()) {
            poi.latlng = poi.latitude + "," + poi.longitude;
        }
        for (Order o : seed.orders) {
            o.depart = today.plusDays(o.day).atTime(LocalTime.parse(o.time));
            o.waitStart = System.currentTimeMillis();
            o.points = new ArrayList<>();
            if (o.trail != null && !o.trail.isEmpty()) {
                o.points.addAll(Arrays.asList(o.trail.split(";")));
            }
        }
        return seed;
    }

    Driver driver(int id) {
        for (Driver d : drivers) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    Driver driverByPhone(String phone) {
        for (Driver d : drivers) {
            if (d.phone.equals(phone)) {
                return d;
            }
        }
        return null;
    }

    Order order(int id) {
        for (Order o : orders) {
            if (o.orderId == id) {
                return o;
            }
        }
        return null;
    }
}
