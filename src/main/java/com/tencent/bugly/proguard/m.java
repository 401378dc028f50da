package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 按键保存的开关,存于 SharedPreferences 的 "<key>_<a>" 下;翻转在后台线程执行(m$2)
 */
public final class m {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SharedPreferences c;
    private final String a;

    public m(Context context, String appId) {
        this.c = context.getSharedPreferences("bugly_switch", Context.MODE_PRIVATE);
        this.a = appId;
    }

    static String a(m outer) {
        return outer.a;
    }

    static boolean b(m outer, int key) {
        return outer.c.getBoolean(key + "_" + outer.a, false);
    }

    static SharedPreferences c(m outer) {
        return outer.c;
    }

    public boolean a(int key) {
        return b(this, key);
    }

    public Future<?> b(int key) {
        return executor.submit(new m$2(this, key));
    }
}
