/*
 * Login reply: the user id and a session id, which LoginManager saves with the driver session.
 */
package com.veltezo.driver.module;

public class LoginOutput {
    public int id;
    public String SHIROSID;
}
