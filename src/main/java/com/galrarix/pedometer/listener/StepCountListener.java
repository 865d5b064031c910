package com.galrarix.pedometer.listener;

/**
 * Told the steps counted from the accelerometer, and the step counter's total since boot.
 */
public interface StepCountListener {
    /**
     * Gets the steps one event added, never a running total. PedometerManager sends only values
     * above 0.
     */
    void onStepCount(int count);

    /**
     * @param countNumber         steps since the phone booted
     * @param timeSinceBootMillis when the count was taken, in milliseconds since boot
     */
    void onStepCountChanged(long countNumber, long timeSinceBootMillis);
}
