/*
 * Push message payload: actions, notice type, title, content, type and related order id.
 */
package com.veltezo.driver.module;

/**
 * Description: JPush推送内容
 */

public class ReceiveMsg {

    public String[] action;

    public int noticeType;
    public String title;
    public String content;
    public int type;
    public int orderId;
}
