/* Stand-in for the pedometer library's StepListener (com.tellatra.pedometer.sdk). */
package com.tellatra.pedometer.sdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Counts the steps of the sensor PedometerService registers it on: one a step-detector event, the
 * growth of the step counter, or one a peak of the acceleration's magnitude.
 */
public class StepListener implements SensorEventListener {
    /** Magnitudes above this (m/s^2) are a foot landing; a step needs a dip below it in between. */
    private static final float PEAK = 11.5f;
    /** Two steps are at least this far apart (ns). */
    private static final long MIN_STEP_NS = 250_000_000L;

    private int steps;
    private long lastCounter = -1;
    private boolean aboveThreshold;
    private long lastStepNs;

    public int getSteps() {
        return steps;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_STEP_DETECTOR:
                steps++;
                break;
            case Sensor.TYPE_STEP_COUNTER:
                long counter = (long) event.values[0];
                // the counter's first value is the total since boot: only its growth is counted
                if (lastCounter >= 0 && counter > lastCounter) {
                    steps += (int) (counter - lastCounter);
                }
                lastCounter = counter;
                break;
            case Sensor.TYPE_ACCELEROMETER:
                float x = event.values[0], y = event.values[1], z = event.values[2];
                boolean above = Math.sqrt(x * x + y * y + z * z) > PEAK;
                if (above && !aboveThreshold && event.timestamp - lastStepNs >= MIN_STEP_NS) {
                    steps++;
                    lastStepNs = event.timestamp;
                }
                aboveThreshold = above;
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
