package com.sp.sdk.plugin;

import android.app.Activity;
import android.provider.Settings;

import com.plugin.interfaces.PluginListener;

/**
 * 替身(stand-in): 设备OAID服务插件。以系统的 ANDROID_ID 作为OAID答复。
 */
public class OaIdApi {
    private static final OaIdApi instance = new OaIdApi();
    private String oaid;

    public static OaIdApi getInstance() {
        return instance;
    }

    public void init(Activity activity, PluginListener listener) {
        oaid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onOaIdInitResult(oaid);
    }

    public String getOAID() {
        return oaid;
    }
}
