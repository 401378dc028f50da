package com.plugin.interfaces;

/**
 * 替身(stand-in): 插件框架的回调接口。
 */
public interface PluginListener {
    void onOaIdInitResult(String result);
}
