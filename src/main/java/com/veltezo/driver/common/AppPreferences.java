package com.veltezo.driver.common;

import android.content.Context;

import com.veltezo.driver.config.HostConfig;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.PreferenceUtil;

public class AppPreferences {
    private static Context appContext;
    private static HostConfig hostConfig;
    private static String cachedAppVersion;
    private static int cachedCode;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppVersion() {
        if (cachedAppVersion == null) {
            cachedAppVersion = CommonUtil.getVersionName(getAppContext());
        }
        return cachedAppVersion;
    }

    public static void setUserId(int userId) {
        PreferenceUtil.putInt2("user_id", userId, appContext);
    }

    public static int getUserId() {
        return PreferenceUtil.getInt2("user_id", appContext, 0);
    }

    public static void setUserPassword(String password) {
        PreferenceUtil.putString2("user_password", password, appContext);
    }

    public static String getUserPassword() {
        return PreferenceUtil.getString2("user_password", appContext);
    }

    public static void setSessionId(String sessionId) {
        PreferenceUtil.putString2("sessionId", sessionId, appContext);
    }

    public static String getSessionId() {
        return PreferenceUtil.getString2("sessionId", appContext);
    }

    public static void setUserPhone(String phone) {
        PreferenceUtil.putString2("user_phone", phone, appContext);
    }

    public static String getUserPhone() {
        return PreferenceUtil.getString2("user_phone", appContext);
    }

    public static void setIntlCode(String code) {
        PreferenceUtil.putString2("intl_code", code, appContext);
    }

    public static String getIntlCode() {
        return PreferenceUtil.getString2("intl_code", appContext);
    }

    public static void setTtsEnabled(boolean enabled) {
        PreferenceUtil.putBoolean2("tts", enabled, appContext);
    }

    public static void setLoginStatus(boolean success) {
        PreferenceUtil.putBoolean2("login_status", success, appContext);
    }

    public static boolean getLoginStatus() {
        return PreferenceUtil.getBoolean2("login_status", appContext, false);
    }

    public static void setTeamPhoneNum(String teamPhoneNum) {
        PreferenceUtil.putString2("team_phone_num", teamPhoneNum, appContext);
    }

    public static String getTeamPhoneNum() {
        return PreferenceUtil.getString2("team_phone_num", appContext);
    }

    public static void setCachedCode(int code) {
        cachedCode = code;
    }

    public static int getCachedCode() {
        return cachedCode;
    }

    public static boolean isTtsEnabled() {
        return PreferenceUtil.getBoolean2("tts", appContext, true);
    }

    public static void setHost(String host) {
        if (hostConfig == null) {
            hostConfig = new HostConfig();
        }
        hostConfig.setHost(host);
        PreferenceUtil.putString2("tndriver_host", hostConfig.getHost(), appContext);
    }

    public static String getBaseUrl() {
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
        return PreferenceUtil.getBoolean2("https_state", appContext, false);
    }

    public static void setHttpsEnabled(boolean httpsEnabled) {
        PreferenceUtil.putBoolean2("https_state", httpsEnabled, appContext);
    }
}
