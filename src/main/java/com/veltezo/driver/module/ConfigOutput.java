/*
 * Groups the config reply's app, rate, login and team sections into one object.
 */
package com.veltezo.driver.module;

public class ConfigOutput {
    public ConfigAppInfo appInfo;
    public ConfigRateInfo rateDegree;
    public ConfigLoginInfo isLogin;
    public ConfigTeamInfo teamInfo;
}
