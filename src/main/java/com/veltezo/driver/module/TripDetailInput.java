/*
 * Request for one order's details, keyed by driver id and order id.
 */
package com.veltezo.driver.module;

public class TripDetailInput {
    public int driverId;
    public int orderId;
}
