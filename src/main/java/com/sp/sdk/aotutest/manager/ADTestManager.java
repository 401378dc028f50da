/*
 * Builds one info log line that lists each of the twenty names in METHODS with the preference
 * value stored under that name, or "未调用" when none is saved. It lets an integrator see which SDK
 * entry points have been recorded as called.
 */
package com.sp.sdk.aotutest.manager;

import android.app.Activity;
import android.util.Log;

import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XPreferenceUtil;

/**
 * 接入自检:报告游戏调用过哪些SDK接口(MainController 记下的"已调用")
 */
public class ADTestManager {
    private static final ADTestManager instance = new ADTestManager();
    /**
     * This order is the order of the report, and each name is also the preference key that is
     * read.
     */
    private static final String[] METHODS = {"onCreate", "login", "logout", "setLogoutListener", "pay", "setGameData",
            "validUser", "showCertification", "onActivityResult", "onRequestPermissionsResult", "onStart", "onResume",
            "onPause", "onStop", "onRestart", "onNewIntent", "onBackPressed", "onDestroy", "extendMethod", "exit"};

    public static ADTestManager getInstance() {
        return instance;
    }

    /**
     * It only reads preferences and logs the result; it changes no state.
     */
    public void startAutoTestCase(Activity activity) {
        StringBuilder report = new StringBuilder("SDK接入自检:");
        for (String method : METHODS) {
            report.append(' ').append(method).append('=')
                    .append(XPreferenceUtil.getPreference(activity, method, "未调用"));
        }
        Log.i(Constant.TAG, report.toString());
    }
}
