/*
 * HomePageLoader fills this with the driver id and start date for the home page request.
 */
package com.veltezo.driver.module;

public class HomePageInput {

    public int driverId;
    public String departBeginDate;
}
