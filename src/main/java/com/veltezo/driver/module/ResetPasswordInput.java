/*
 * Password reset request: phone with international code, new password, client ip, device id and
 * token.
 */
package com.veltezo.driver.module;

public class ResetPasswordInput {
    public String phone;
    public String password;
    public String intlcode;
    public String clientip;
    public String deviceid;
    public String token;
}
