package com.galrarix.pedometer;

import com.galrarix.manger.ApplicationController;
import com.galrarix.step.PedometerContext;

/**
 * The app's one pedometer, made in PedometerContext on first use.
 */
public final class PedometerFactory {

    private PedometerFactory() {
    }

    public static PedometerManager create() {
        // Initializes once; later calls find the manager and return it unchanged.
        if (PedometerContext.getManager() == null) {
            PedometerContext.initContext(ApplicationController.getInstance());
        }
        return PedometerContext.getManager();
    }
}
