/*
 * Detects device shakes from the first accelerometer and posts an empty message with code 0 to the
 * supplied handler for each one. The constructor picks the sensor and loads the shake threshold
 * from the theme's sensor config. start registers for updates and stop unregisters, so callers
 * pair them with their own lifecycle. onSensorChanged samples at most every 100 ms, compares the
 * squared change against the threshold and keeps each sample as the next baseline.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.nd.android.pandahome2.theme.ThemeManager;

import java.util.List;

public class ShakeListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private List sensorList;
    private long lastTime = -1;
    private long currentTime = -1;
    private final int MODE_ZERO = 0;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    /**
     * Compared against a squared distance, not a plain one; this default is replaced by the
     * configured value in the constructor.
     */
    private int threshold = 90;
    private float lastX;
    private float lastY;
    private float lastZ;
    private float currentX;
    private float currentY;
    private float currentZ;
    private Handler handler = null;
    private boolean firstReading = true;

    public ShakeListener(Activity activity, Handler handler) {
        this.handler = handler;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer leave sensor null, so start registers nothing.
        if (sensorList.size() > 0) {
            sensor = (Sensor) sensorList.get(0);
        }
        threshold = ThemeManager.getSensorConfig(activity.getBaseContext()).shakeThreshold;
    }

    public void start() {
        if (sensor != null) {//如果不为手机不支持的传感器，那么设置监听
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        // Makes the next sampled reading after a restart set the baseline instead of
        // counting as a shake.
        firstReading = true;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (event.values.length >= 3) {
                currentTime = System.currentTimeMillis();
                // lastTime starts at -1, so the first event always passes; later events are
                // dropped unless more than 100 ms have passed since the last accepted sample.
                if (currentTime - lastTime > 100) {
                    lastTime = currentTime;
                    currentX = event.values[0];
                    currentY = event.values[1];
                    currentZ = event.values[2];
                    // squared distance between the current and the previous reading
                    double speed = (currentX - lastX) * (currentX - lastX) + (currentY - lastY) * (currentY - lastY) + (currentZ - lastZ) * (currentZ - lastZ);
                    // With a threshold of 90, moving from (0,0,9.8) to (10,0,9.8) gives 100 and
                    // posts a message, while moving to (6,6,9.8) gives 72 and does not.
                    if (speed > threshold || firstReading) {
                        if (firstReading == true) {
                            firstReading = false;
                            lastX = currentX;
                            lastY = currentY;
                            lastZ = currentZ;
                            return;
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                    // The baseline moves on every sampled reading, so slow drift never adds up to
                    // a shake.
                    lastX = currentX;
                    lastY = currentY;
                    lastZ = currentZ;
                }
            }
        }
    }
}
