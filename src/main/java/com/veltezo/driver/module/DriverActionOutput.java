/*
 * Reply to a driver action: the order's resulting status code and status name.
 */
package com.veltezo.driver.module;

public class DriverActionOutput {
    public int orderId;
    public String currentStatus;
    public String currentStatusName;
}
