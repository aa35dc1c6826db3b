/*
 * Sets up app-wide services when the application starts: the global context for preferences, the
 * log and push settings, text-to-speech, the map SDK with GCJ02 coordinates, crash reporting, the
 * Router and ModuleFactory registries, and leak detection. All of it runs in the main process
 * only, so later navigate and createModule calls there find their registries loaded.
 */
package com.veltezo.driver;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.draremex.big_container_lib.ModuleFactory;
import com.draremex.router.Router;
import com.squareup.leakcanary.LeakCanary;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.CrashReportUtil;
import com.veltezo.driver.utils.LogUtil;
import com.veltezo.driver.utils.TtsUtil;

public class DriverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = CommonUtil.getProcessName(this, android.os.Process.myPid());
        // onCreate runs once in every process of the app, and this name check limits setup to the
        // process named after the package.
        if ("com.veltezo.driver".equals(processName)) {
            AppPreferences.setAppContext(this); // 设置全局context
            LogUtil.setDebugMode(false); // 关闭调试log
            JPushInterface.setDebugMode(false); // 关闭jpush调试log
            JPushInterface.init(this); // 初始化jpush模块
            TtsUtil.init(this);
            SDKInitializer.initialize(getApplicationContext());
            // 百度地图坐标类型设置为GCJ02
            SDKInitializer.setCoordType(CoordType.GCJ02);
            //增加crash上报
            CrashReportUtil.initCrashReport(getApplicationContext());
            // 初始化Router
            Router.getInstance().loadRouterImpl();
            // 初始化ModuleFactory
            ModuleFactory.getInstance().loadModuleImpl();

            if (!LeakCanary.isInAnalyzerProcess(this)) {
                LeakCanary.install(this);
            }
        }
    }
}
