/*
 * Home page reply: current and today's trip lists plus the driver's order counts.
 */
package com.veltezo.driver.module;

import java.util.ArrayList;

public class HomePageOutput {
    public ArrayList<OrderDetailBean> currentTripList;
    public ArrayList<OrderDetailBean> todayTripList;
    public MyScoreBean driverGrade;
}
