/*
 * Turns accelerometer readings into shake events: the constructor registers with the system sensor
 * service, and onSensorChanged fires the listener when acceleration beyond gravity crosses a
 * threshold, at most once per second. A static field holds the one registered helper, which
 * release() unregisters.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测;同一时间只监听一个,新建时释放上一个
 */
public class SensorManagerHelper implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long SHAKE_INTERVAL = 1000;
    private static SensorManagerHelper current;
    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    /**
     * Zero until the first shake, so the first qualifying reading always passes the interval
     * check.
     */
    private long mLastShake;

    public interface OnShakeListener {
        void onShake();
    }

    public SensorManagerHelper(Context context) {
        release();
        current = this;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer get no registration and never report a shake.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    public static void release() {
        if (current != null) {
            current.mSensorManager.unregisterListener(current);
            current = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = System.currentTimeMillis();
        // Example: a reading of (25, 0, 0) gives 25 − 9.81 ≈ 15.2, above 15, so it fires; (20, 10,
        // 5) gives about 22.9 − 9.81 ≈ 13.1 and does not.
        if (Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD
                && now - mLastShake > SHAKE_INTERVAL && mListener != null) {
            mLastShake = now;
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
