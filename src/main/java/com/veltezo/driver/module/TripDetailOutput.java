/*
 * Full detail of one trip: vehicle, contact, times, passenger counts, start and end points,
 * status, trace and a nested block that says whether the driver may act on the order.
 */
package com.veltezo.driver.module;

import java.io.Serializable;

public class TripDetailOutput implements Serializable {

    public String flightNo;
    public String plateNumber;
    public String vehicleName;
    public String vehicleGroupName;
    public String contactName;
    public String fullTel;
    /**
     * 接送时间
     */
    public String departDateTime;
    /**
     * 预计抵达时间
     */
    public String arrivateDateTime;
    public int orderType;
    public String adultCount;
    public String childCount;
    public String babyCount;
    public PoiBean startPoi;
    public PoiBean destPoi;
    public String time;
    public String traceContent;
    public String orderStatus;
    public String orderStatusName;
    public int waitTime;
    public String distance;
    /**
     * 预估行程时间
     */
    public String duration;
    public String flightStationName;
    //附加信息
    public String memo;
    public int driverTime;
    public int orderId;
    public DriverOrderDetailOtherVo other;

    /**
     * A start or end point: name, coordinates, city, address, a type and a flag for locations
     * abroad.
     */
    public static class PoiBean implements Serializable {
        public String name;
        public double latitude;
        public double longitude;
        public String latlng;
        public int type;
        public String cityName;
        public String cityCode;
        public String address;
        public boolean abroad;
    }

    /**
     * Pairs trail text with a map type.
     */
    public static class TranceContent {
        public String trail;
        public int mapType;
    }

    public static class DriverOrderDetailOtherVo {
        public String reason;
        public int canOperator;

        /**
         * Any nonzero canOperator counts as allowed, so both 1 and -1 return true and only 0
         * returns false.
         */
        public boolean canOperator() {
            return canOperator != 0;
        }
    }
}
