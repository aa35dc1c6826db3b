/*
 * One dated group of orders: the date, a valid-order count and the orders.
 */
package com.veltezo.driver.module;

import java.util.ArrayList;

public class OrderListBean {
    public String date;
    public int validNumber;
    public ArrayList<OrderDetailBean> list;
}
