/*
 * Process-wide singleton holding a device id and an OAID; the OAID lives only in memory and stays
 * null until setOAID is called.
 */
package com.sp.sdk.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 设备标识:无法读取IMEI时使用首次生成并保存的设备id
 */
public class XDeviceManager {
    private static final XDeviceManager instance = new XDeviceManager();
    private String oaid;

    public static XDeviceManager getInstance() {
        return instance;
    }

    /**
     * Returns a random UUID saved under "device_id" on the first call and read back on later
     * calls, so it stays stable until the app's data is cleared.
     */
    public String getImei(Context context) {
        String imei = XPreferenceUtil.getPreference(context, "device_id", "");
        if (imei.isEmpty()) {
            imei = UUID.randomUUID().toString();
            XPreferenceUtil.savePreference(context, "device_id", imei);
        }
        return imei;
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
