/*
 * One order as shown in lists: addresses, pickup time, flight, plate, status, type, distance and
 * timing fields; it is Serializable, so instances can be written whole to an object stream.
 */
package com.veltezo.driver.module;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {
    /**
     * 出发地址
     */
    public String departAddress;
    /**
     * 目的地地址
     */
    public String arriveAddress;
    /**
     * 接送时间
     */
    public String departDateTime;
    public String flightNo;
    /**
     * 车牌号
     */
    public String plateNumber;
    /**
     * 订单状态码
     */
    public String orderStatus;
    public String orderStatusName;
    public int driverTime;
    public String distance;
    public int tag;
    /**
     * 订单类型:1接机，2送机
     */
    public int orderType;
    public int orderId;
    /**
     * 预估行程时间
     */
    public String duration;
    public int waitTime;

    public String time;
}
