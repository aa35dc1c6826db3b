/*
 * Request body reporting a driver's status change on an order, with position, time, trace and map
 * type.
 */
package com.veltezo.driver.module;

/**
 * Description: 这个类发送司机的动作信息
 */

public class DriverActionInput {
    public int driverId;
    public int orderId;
    public String targetStatus;
    public String trace;
    public String positionTime;
    public double Longitude;
    public double Latitude;
    public int mapType;
}
