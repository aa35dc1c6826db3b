/*
 * Upload body for a driver's trace content, with its time and map type.
 */
package com.veltezo.driver.module;

public class TraceUpload {

    public int driverId;
    public String positionTime;
    public String traceContent;
    public int mapType;
}
