/*
 * Request for an SMS check, naming the phone, international code, client ip and device.
 */
package com.veltezo.driver.module;

public class SmsVerifyInput {
    public String phone;
    public String clientip;
    public String deviceid;
    public String intlcode;
}
