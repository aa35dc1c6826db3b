/*
 * Holds one API host name. A new instance starts with HOST_PROD, and the static fields list the
 * known host names that can be passed to setHost.
 */
package com.veltezo.driver.config;

public class HostConfig {
    public static String HOST_PROD = "gt.company.example";
    public static String HOST_SIT = "car-des.api.company-sit.example";
    public static String HOST_PRE = "gt-pre.company.example";
    public static String HOST_SST = "car-des.api.company-sst.example";
    private String host;

    public HostConfig() {
        host = HOST_PROD;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
