/*
 * Boolean switches per app id, kept in the "bugly_switch" preferences file: a reads a switch on
 * the calling thread, and b flips it on a single static background thread shared by every
 * instance. Because flips queue on that thread, two b(7) calls in a row turn an unset switch true
 * and then false; a call to a before the returned Future completes may still see the old value.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 按键保存的开关,存于 SharedPreferences 的 "<key>_<appId>" 下;翻转在后台线程执行(ToggleTask)
 */
public final class m {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SharedPreferences preferences;
    private final String appId;

    public m(Context context, String appId) {
        this.preferences = context.getSharedPreferences("bugly_switch", Context.MODE_PRIVATE);
        this.appId = appId;
    }

    /**
     * Static accessors let ToggleTask read the enclosing instance's fields.
     */
    static String appId(m outer) {
        return outer.appId;
    }

    static boolean isOn(m outer, int key) {
        // A key that was never written reads as false.
        return outer.preferences.getBoolean(key + "_" + outer.appId, false);
    }

    static SharedPreferences preferences(m outer) {
        return outer.preferences;
    }

    public boolean a(int key) {
        return isOn(this, key);
    }

    public Future<?> b(int key) {
        // Callers can wait on the returned Future with get() to know the flip has been written.
        return executor.submit(new ToggleTask(this, key));
    }

    private static final class ToggleTask implements Runnable {
        private m outer;
        private int key;

        ToggleTask(m outer, int key) {
            this.outer = outer;
            this.key = key;
        }

        // Stores the inverse of the current flag under "<key>_<appId>".
        @Override
        public final void run() {
            boolean inverted = !m.isOn(this.outer, this.key);
            SharedPreferences.Editor editor = m.preferences(this.outer).edit();
            // Key 7 yields "7_" followed by the app id.
            String name = this.key + "_" + m.appId(this.outer);
            // commit() writes synchronously on the thread running this task; its success result is
            // ignored.
            editor.putBoolean(name, inverted).commit();
        }
    }
}
