/*
 * EventBus event that carries refresh flags for the home list and the trip list, both set from one
 * constructor argument.
 */
package com.veltezo.driver.msg;

/**
 * EventBus事件：通知首页和订单列表刷新
 */
public class ActionFlags {
    public boolean listFlag; // 首页刷新
    public boolean tripFlag; // 订单列表刷新

    public ActionFlags(boolean refresh) {
        listFlag = refresh;
        tripFlag = refresh;
    }
}
