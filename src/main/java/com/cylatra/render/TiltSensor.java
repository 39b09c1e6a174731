/*
 * Turns accelerometer readings into a tilt pair clamped to -1..1 and reports it through a
 * callback. The listener only stores the latest reading, and nothing is computed until
 * applyLastValues passes it to onSensorValues, which smooths, takes differences and accumulates.
 * start registers the listener only after setEnabled has set a non-zero mode. Both start and stop
 * reset the tilt to zero and report that.
 */
package com.cylatra.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TiltSensor
{
    public interface TiltCallback
    {
        void onTilt(float tiltX, float tiltY);
    }

    private Sensor sensor;
    private TiltCallback callback;
    private SensorManager sensorManager;

    private float tiltX;
    private float tiltY;
    private int enabled;

    /**
     * Starts at zeros, so the first smoothed readings rise gradually toward the real values.
     */
    private float[] smoothed;
    private float[] lastValues;
    private float[] prevTilt;

    public TiltSensor()
    {
        this.smoothed = new float[3];
        this.prevTilt = new float[2];
    }

    private float[] smooth(float[] current, float[] smoothed)
    {
        if (smoothed == null)
            return current;

        final float factor = 0.13f;

        // Exponential smoothing moves each value 13 percent toward the new reading, so a smoothed
        // 0 with a reading of 10 becomes 1.3.
        for (int i = 0; i < current.length; i++)
            smoothed[i] = smoothed[i] + (current[i] - smoothed[i]) * factor;

        return smoothed;
    }

    private void onSensorValues(float[] values)
    {
        if (values == null)
            return;

        this.smoothed = smooth(values, this.smoothed);

        float currentX = this.smoothed[0];
        // Sensor axes 0 and 2 are used; axis 1 is smoothed but not read.
        float currentY = this.smoothed[2];

        float deltaX = currentX - this.prevTilt[0];
        float deltaY = currentY - this.prevTilt[1];

        this.prevTilt[0] = currentX;
        this.prevTilt[1] = currentY;

        // Changes above 1 or below 0.01 count as no movement, which filters out both jolts and
        // small noise.
        if (Math.abs(deltaX) > 1 || Math.abs(deltaX) < 0.01)
            deltaX = 0.0f;

        if (Math.abs(deltaY) > 1 || Math.abs(deltaY) < 0.01)
            deltaY = 0.0f;

        // Horizontal change counts at half and vertical change at a fifth; a delta of 0.6 moves
        // tiltX by 0.3 and tiltY by 0.12.
        this.tiltX += deltaX / 2.0f;
        this.tiltY += deltaY / 5.0f;

        if (this.tiltX < -1)
            this.tiltX = -1.0f;

        if (this.tiltX > 1)
            this.tiltX = 1;

        if (this.tiltY < -1)
            this.tiltY = -1.0f;

        if (this.tiltY > 1)
            this.tiltY = 1.0f;

        if (this.callback != null)
            this.callback.onTilt(this.tiltX, this.tiltY);
    }

    public void setCallback(TiltCallback callback)
    {
        this.callback = callback;
    }

    public void start(Context context)
    {
        if (context == null)
            return;

        if (this.sensorManager == null)
            this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        if (this.sensorManager == null)
            return;

        if (this.sensor == null)
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (this.sensor == null)
            return;

        // While enabled is still 0, the manager and sensor are cached but no listener is
        // registered.
        if (enabled == 0)
            return;

        this.tiltX = 0.0f;
        this.tiltY = 0.0f;

        if (this.callback != null)
            this.callback.onTilt(0, 0);

        this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void applyLastValues()
    {
        // Does nothing before the first accelerometer event, while lastValues is still null.
        onSensorValues(this.lastValues);
    }

    public TiltSensor setEnabled(int enabledMode)
    {
        this.enabled = enabledMode;
        return this;
    }

    public void stop(Context context)
    {
        if (context == null)
            return;

        if (this.sensorManager == null)
            this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        if (this.sensorManager == null)
            return;

        this.sensorManager.unregisterListener(this.sensorListener);

        this.tiltX = 0.0f;
        this.tiltY = 0.0f;

        if (this.callback != null)
            this.callback.onTilt(0, 0);
    }

    public SensorEventListener sensorListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                lastValues = event.values.clone();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };
}
