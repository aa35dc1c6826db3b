/*
 * Holds app version details: version text, a forced-update flag and a download address.
 */
package com.veltezo.driver.module;

public class ConfigAppInfo {
    public String appVersion;
    public boolean forceUpdate;
    public String downUrl;
}
