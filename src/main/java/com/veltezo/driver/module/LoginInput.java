/*
 * Login request body; deviceType defaults to 2, and LoginManager fills password with a double MD5
 * hash.
 */
package com.veltezo.driver.module;

public class LoginInput {

    public String phone;
    public String password;
    public int deviceType = 2;

    public String deviceid;
    public String clientip;
    public String smscode;
    public String language;
    public String intlcode;
}
