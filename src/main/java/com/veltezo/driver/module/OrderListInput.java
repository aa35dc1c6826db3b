/*
 * Order list request; OrderListLoader fills the driver id, the current date-time and the list
 * type.
 */
package com.veltezo.driver.module;

public class OrderListInput {
    public int driverId;
    public String departBeginDate;
    public String type;
}
