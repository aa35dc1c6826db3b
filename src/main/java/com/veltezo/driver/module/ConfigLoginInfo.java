/*
 * Holds the logged-in user's account and fleet details from the config reply.
 */
package com.veltezo.driver.module;

public class ConfigLoginInfo {
    public int id;
    public String username;
    public String phone;
    public String nickname;
    public String fleetName;
    public int organisation;
    public String wechat;
    public int userId;
}
