/*
 * Login request body that can be copied; each new instance starts with type set to 4, and every
 * other field starts unset.
 */
package com.veltezo.driver.module;

import java.io.Serializable;

public class LoginCnInput implements Serializable, Cloneable {
    public String phone;
    public String password;
    public int type;
    public String token;
    public String deviceid;
    public String language;
    public String clientip;
    public String smscode;
    public String verifycode;
    public String intlcode;
    public int loginType;

    public LoginCnInput() {
        this.type = 4;
    }

    @Override
    public LoginCnInput clone() {
        LoginCnInput cloneUser = null;
        try {
            // Makes a shallow copy, so the copy shares its String fields with the source, which is
            // harmless because strings are immutable; null is returned only if cloning throws.
            cloneUser = (LoginCnInput) super.clone();
        } catch (CloneNotSupportedException e) {
            // the class implements Cloneable, so this is not expected
        }
        return cloneUser;
    }
}
