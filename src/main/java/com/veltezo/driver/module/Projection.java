/*
 * Coordinate systems for map data, each tied to a numeric code from 1 to 4, which getCode returns.
 */
package com.veltezo.driver.module;

public enum Projection {

    /**
     * 谷哥，搜狗，高德
     */
    GCJ02(1),
    /**
     * 原始
     */
    WGS84(2),
    /**
     * 百度地图
     */
    BD09(3),
    /**
     * 新国标
     */
    CGCS2000(4);

    private int mCode;

    private Projection(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
