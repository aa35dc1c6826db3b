/*
 * Pairs a country code with its country name.
 */
package com.veltezo.driver.module;

/**
 * 国家代码
 */

public class CountryCodeBean {
    public String countryCode;
    public String countryName;
}
