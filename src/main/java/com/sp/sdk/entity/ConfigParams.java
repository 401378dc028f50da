/*
 * Typed reads over a Properties set, returning strings or parsed integers.
 */
package com.sp.sdk.entity;

import java.util.Properties;

/**
 * plugin_config.properties 中的SDK基础配置
 */
public class ConfigParams {
    private final Properties mConfig;

    public ConfigParams(Properties config) {
        mConfig = config;
    }

    public String getString(String key) {
        return mConfig.getProperty(key);
    }

    public int getInt(String key) {
        // A missing key parses "0" and gives 0, while a present non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(mConfig.getProperty(key, "0"));
    }
}
