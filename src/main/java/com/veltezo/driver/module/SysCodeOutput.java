/*
 * Reply holding an SMS code, a verify code and a token.
 */
package com.veltezo.driver.module;

public class SysCodeOutput {
    public String smscode;
    public String verifyCode;
    public String token;
}
