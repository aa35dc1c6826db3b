/*
 * Enumerates order kinds, each pairing a numeric code with a Chinese display name.
 */
package com.veltezo.driver.enums;

public enum OrderType {

    FLIGHT_PICK_UP(1, "接机"),
    FLIGHT_DROP_OFF(2, "送机"),
    CHARTERED_BUS(3, "市内包车"),
    CIRCUMJACENT_BUS(4, "周边包车");

    public int orderTypeCode;
    public String orderTypeName;

    OrderType(int orderTypeCode, String orderTypeName) {
        this.orderTypeCode = orderTypeCode;
        this.orderTypeName = orderTypeName;
    }

    /**
     * True only for codes 3 and 4, the two bus-charter kinds; any other code, including an unknown
     * one, returns false.
     */
    public static boolean shouldNotShowDistanceTip(int orderTypeCode) {
        return orderTypeCode == CHARTERED_BUS.orderTypeCode
                || orderTypeCode == CIRCUMJACENT_BUS.orderTypeCode;
    }
}
