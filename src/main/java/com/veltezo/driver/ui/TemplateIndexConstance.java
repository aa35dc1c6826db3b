/*
 * String keys identifying three template view types: debug id select, end trip view and back door.
 */
package com.veltezo.driver.ui;

public class TemplateIndexConstance {
    public static final String DEBUG_ID_SELECT = "debugidselect"; //调试模式-选择dis项
    public static final String END_TRIP_VIEW = "endtripview"; //结束行程
    public static final String BACK_DOOR = "back_door";
}
