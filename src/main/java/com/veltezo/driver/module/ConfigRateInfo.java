/*
 * Holds a degree and a rate as text; ConfigLoader parses rate as the upload interval.
 */
package com.veltezo.driver.module;

public class ConfigRateInfo {
    public String degree;
    public String rate;
}
