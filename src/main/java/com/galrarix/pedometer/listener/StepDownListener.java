package com.galrarix.pedometer.listener;

/**
 * Told each step the step-detector sensor reports.
 */
public interface StepDownListener {
    /**
     * Carries no count; a listener keeps its own tally of steps.
     */
    void onStepDown();
}
