/*
 * Unlike Bugly, strategy setters store nothing and initCrashReport ignores isDebug and strategy,
 * uploading nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.proguard.m;

/**
 * 替身(stand-in): 崩溃上报服务。策略不保存,只在 m 的开关 0 下标记本应用已开启上报;不上传任何数据。
 */
public class CrashReport {

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String appPackageName) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        m flags = new m(context, appId);
        if (!flags.a(0)) {
            flags.b(0);
        }
        Log.i("CrashReport", "崩溃上报已初始化(替身): " + appId);
    }
}
