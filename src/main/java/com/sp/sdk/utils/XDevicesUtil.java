/*
 * Static readers of device and network facts from Build and system services; each call queries
 * again and nothing is cached.
 */
package com.sp.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class XDevicesUtil {

    /**
     * Finds the entry whose pid is this process; returns null if the list is null or has no match.
     */
    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 运营商:1--移动 2--联通 3--电信 0--未知
     */
    public static int getCarrierType(Context context) {
        // String.matches needs the whole code to match: "46000", "46002" and "46007" give 1;
        // "46001" and "46006" give 2; "46003", "46005" and "46011" give 3; anything else,
        // including "", gives 0.
        String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (op == null) {
            return 0;
        } else if (op.matches("4600[027]")) {
            return 1;
        } else if (op.matches("4600[16]")) {
            return 2;
        } else if (op.matches("4600[35]|46011")) {
            return 3;
        }
        return 0;
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    public static String buildNetworkState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // "NONE" when there is no active or connected network, otherwise the type name such as
        // "WIFI" or "MOBILE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
