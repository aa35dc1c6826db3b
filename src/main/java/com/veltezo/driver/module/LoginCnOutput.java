/*
 * Login reply carrying the user id and a token.
 */
package com.veltezo.driver.module;

public class LoginCnOutput {

    public int userId;
    public String token;
}
