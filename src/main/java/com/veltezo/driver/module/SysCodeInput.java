/*
 * Request for a system code by phone, with an SMS send type, a token and a verify code.
 */
package com.veltezo.driver.module;

public class SysCodeInput {
    public String phone;
    public String clientip;
    public String deviceid;
    public String intlcode;
    public int sendSmsType;
    public String token;
    public String verifyCode;
}
