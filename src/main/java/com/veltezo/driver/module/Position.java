/*
 * A serializable latitude-longitude point with the time it was taken.
 */
package com.veltezo.driver.module;

import java.io.Serializable;

public class Position implements Serializable {
    public double latitude;
    public double longitude;
    public String positionTime;
}
