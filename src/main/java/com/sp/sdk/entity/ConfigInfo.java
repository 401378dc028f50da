/*
 * Wraps the server config JSON and reads single fields from it with JSONObject's opt defaults.
 */
package com.sp.sdk.entity;

import org.json.JSONObject;

/**
 * 服务端下发的SDK配置
 */
public class ConfigInfo {
    private final JSONObject mConfig;

    public ConfigInfo(JSONObject config) {
        mConfig = config;
    }

    public int getUpdateSwitch() {
        // A missing or non-numeric field gives 0.
        return mConfig.optInt("update_switch");
    }

    public String getDownloadUrl() {
        return mConfig.optString("download_url");
    }

    public boolean getAntiAddictionReportMock() {
        // True only when the field equals 1; a missing field reads as 0, so it gives false.
        return mConfig.optInt("anti_addiction_mock") == 1;
    }
}
