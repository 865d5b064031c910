/* Stand-in for the pedometer library's StepListenerFactory (com.tellatra.pedometer.sdk). */
package com.tellatra.pedometer.sdk;

/**
 * The one StepListener of the pedometer, kept across restarts of PedometerService.
 */
public final class StepListenerFactory {
    private static StepListener instance;

    private StepListenerFactory() {
    }

    public static synchronized StepListener getInstance() {
        if (instance == null) {
            instance = new StepListener();
        }
        return instance;
    }
}
