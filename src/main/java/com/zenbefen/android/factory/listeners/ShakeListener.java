/*
 * Turns accelerometer samples into shake callbacks. The constructor already registers the
 * listener, stop unregisters it, and start registers it again and resets the timer.
 * onSensorChanged ignores samples closer than UPTATE_INTERVAL_TIME ms to the last accepted one. It
 * uses the first accepted sample only to store x, y and z, and from then on compares each accepted
 * sample with the one before it.
 */
package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake of the device through the accelerometer: a change of speed above
 * SPEED_SHRESHOLD between two samples at least UPTATE_INTERVAL_TIME ms apart.
 */
public class ShakeListener implements SensorEventListener {

    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Samples arriving within 70 ms of the last accepted one are dropped, which also evens out the
     * sensor rate set by SENSOR_DELAY_GAME.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;

    private final Context mContext;
    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }

    public ShakeListener(Context context) {
        mContext = context;
        start();
    }

    public void start() {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // On a device with no accelerometer nothing is registered, and onShake never fires.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // Resetting to 0 makes the next sample after start only a baseline, so a jump since the
        // last session cannot count as a shake.
        lastUpdateTime = 0;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // A dropped sample does not update lastX/Y/Z, so the next accepted sample is compared with
        // the last accepted one.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // lastUpdateTime 0 marks the first sample; its huge interval passes the check above, but
        // it only stores the baseline.
        boolean first = lastUpdateTime == 0;
        lastUpdateTime = currentUpdateTime;

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return;
        }
        // The change vector's length is divided by the elapsed ms and scaled by 10000. Example: a
        // change of 25 over 80 ms gives 25/80*10000 = 3125, which is at least 3000 and counts as a
        // shake.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // Every qualifying sample calls onShake, so a long shake can trigger it several times.
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
