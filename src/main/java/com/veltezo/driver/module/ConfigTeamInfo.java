/*
 * Holds the driver's fleet record from the config reply; ConfigLoader stores its telephone as the
 * team phone number.
 */
package com.veltezo.driver.module;

public class ConfigTeamInfo {
    public int category;
    public String contacts;
    public int delFlag;
    public int id;
    public String telephone;
    public String fleetCode;
    public String fleetName;
    public String settlementCurrency;
    public String fleetFremarks;
}
