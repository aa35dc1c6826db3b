/*
 * Order list reply holding groups of orders, each under a date.
 */
package com.veltezo.driver.module;

import java.util.List;

public class OrderListOutput {
    public List<OrderListBean> body;
}
