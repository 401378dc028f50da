/*
 * Loads two property files from assets into static fields, then creates the class named by
 * CHANNEL_API by reflection and hands it to MainController. init must run first, because
 * MasterAPI.init reads both configs and dereferences them.
 */
package com.sp.sdk.core;

import android.content.Context;

import com.sp.sdk.master.IChannelAPI;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK入口:读取assets中的配置并创建 plugin_config 中 CHANNEL_API 指定的渠道
 */
public class MainSDK {
    private static Properties sdkBaseConfig;
    private static Properties gameConfig;

    public static void init(Context context) {
        sdkBaseConfig = load(context, "plugin_config.properties");
        gameConfig = load(context, "game_config.properties");
        // A missing plugin_config means no channel is created, and init returns quietly.
        // gameConfig can be null on its own.
        if (sdkBaseConfig == null) {
            return;
        }
        try {
            // The class needs a public no-argument constructor and must implement IChannelAPI. A
            // missing property makes Class.forName fail, and that error is wrapped here like any
            // other.
            MainController.getInstance().setChannelAPI((IChannelAPI) Class.forName(sdkBaseConfig.getProperty("CHANNEL_API")).newInstance());
        } catch (Exception e) {
            throw new RuntimeException("渠道创建失败,请检查'plugin_config.properties'的CHANNEL_API", e);
        }
    }

    /**
     * Any failure, including a file absent from assets, returns null instead of throwing.
     */
    private static Properties load(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    public static Properties getSdkBaseConfig() {
        return sdkBaseConfig;
    }

    public static Properties getGameConfig() {
        return gameConfig;
    }
}
