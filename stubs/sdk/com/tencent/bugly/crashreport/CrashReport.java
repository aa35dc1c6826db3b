/* 替身(stand-in): 腾讯 Bugly 的 CrashReport，只记下 app id 和上报策略，不上报任何东西（不联网） */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String sAppId;
    private static UserStrategy sStrategy;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static UserStrategy getUserStrategy() {
        return sStrategy;
    }

    public static class UserStrategy {

        private boolean mUploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }

        public boolean isUploadProcess() {
            return mUploadProcess;
        }
    }
}
