/*
 * Static access point for app-wide settings. Login data, session, phone numbers, the TTS switch,
 * the HTTPS flag and the API host are stored through PreferenceUtil under fixed keys, using the
 * context given to setAppContext. setAppContext must therefore be called first, since every stored
 * value and the version lookup use that context. Three values live only in memory: the cached
 * version name, the HostConfig, and the upload interval. getBaseUrl combines the HTTPS flag and
 * the host into the API root.
 */
package com.veltezo.driver.common;

import android.content.Context;

import com.veltezo.driver.config.HostConfig;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.PreferenceUtil;

public class AppPreferences {
    private static Context appContext;
    private static HostConfig hostConfig;
    private static String cachedAppVersion;
    private static int uploadInterval;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppVersion() {
        // The version name is looked up once and then cached. A null result is not cached, so the
        // lookup is tried again on the next call.
        if (cachedAppVersion == null) {
            cachedAppVersion = CommonUtil.getVersionName(getAppContext());
        }
        return cachedAppVersion;
    }

    public static void setUserId(int userId) {
        PreferenceUtil.putInt("user_id", userId, appContext);
    }

    public static int getUserId() {
        // Returns 0 when no user id has been stored.
        return PreferenceUtil.getInt("user_id", appContext, 0);
    }

    public static void setUserPassword(String password) {
        PreferenceUtil.putString("user_password", password, appContext);
    }

    public static String getUserPassword() {
        return PreferenceUtil.getString("user_password", appContext);
    }

    public static void setSessionId(String sessionId) {
        PreferenceUtil.putString("sessionId", sessionId, appContext);
    }

    public static String getSessionId() {
        return PreferenceUtil.getString("sessionId", appContext);
    }

    public static void setUserPhone(String phone) {
        PreferenceUtil.putString("user_phone", phone, appContext);
    }

    public static String getUserPhone() {
        return PreferenceUtil.getString("user_phone", appContext);
    }

    public static void setIntlCode(String code) {
        PreferenceUtil.putString("intl_code", code, appContext);
    }

    public static String getIntlCode() {
        return PreferenceUtil.getString("intl_code", appContext);
    }

    public static void setTtsEnabled(boolean enabled) {
        PreferenceUtil.putBoolean("tts", enabled, appContext);
    }

    public static void setLoginStatus(boolean success) {
        PreferenceUtil.putBoolean("login_status", success, appContext);
    }

    public static boolean getLoginStatus() {
        return PreferenceUtil.getBoolean("login_status", appContext, false);
    }

    public static void setTeamPhoneNum(String teamPhoneNum) {
        PreferenceUtil.putString("team_phone_num", teamPhoneNum, appContext);
    }

    public static String getTeamPhoneNum() {
        return PreferenceUtil.getString("team_phone_num", appContext);
    }

    public static void setUploadInterval(int interval) {
        // The interval is kept only in this static field and is never written to preferences, so
        // it reads 0 after a process restart until it is set again.
        uploadInterval = interval;
    }

    public static int getUploadInterval() {
        return uploadInterval;
    }

    public static boolean isTtsEnabled() {
        // Defaults to true, so voice prompts stay on until the user switches them off.
        return PreferenceUtil.getBoolean("tts", appContext, true);
    }

    public static void setHost(String host) {
        // The config is created lazily. The saved value is read back from hostConfig, so the
        // stored host always matches the one in memory.
        if (hostConfig == null) {
            hostConfig = new HostConfig();
        }
        hostConfig.setHost(host);
        PreferenceUtil.putString("tndriver_host", hostConfig.getHost(), appContext);
    }

    public static String getBaseUrl() {
        // On first use the host is loaded from preferences with HOST_PROD as the fallback. After
        // that the in-memory config is used and the stored value is not read again. The result is
        // the scheme, then "://", the host and a trailing slash.
        if (hostConfig == null) {
            hostConfig = new HostConfig();
            String host = PreferenceUtil.getStringWithDefault("tndriver_host", appContext, HostConfig.HOST_PROD);
            hostConfig.setHost(host);
        }
        StringBuilder schemeBuilder = new StringBuilder();
        String scheme = isHttpsEnabled() ? "https" : "http";
        schemeBuilder.append(scheme).append("://").append(hostConfig.getHost()).append("/");
        return schemeBuilder.toString();
    }

    public static boolean isHttpsEnabled() {
        // Defaults to false, so plain http is used until the flag is set.
        return PreferenceUtil.getBoolean("https_state", appContext, false);
    }

    public static void setHttpsEnabled(boolean httpsEnabled) {
        PreferenceUtil.putBoolean("https_state", httpsEnabled, appContext);
    }
}
