package com.sp.sdk.plugin;

import android.app.Activity;
import android.util.Log;

/**
 * 替身(stand-in): 广告平台插件。激活与权限结果只记日志,不连接任何广告平台。
 */
public class AdSystem {
    private static final AdSystem instance = new AdSystem();

    public static AdSystem getInstance() {
        return instance;
    }

    public void upActive(Activity activity) {
        Log.i("AdSystem", "广告平台激活上报(替身): " + activity.getPackageName());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("AdSystem", "权限结果(替身): " + requestCode);
    }
}
