package com.galrarix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by DongYaStepService only to take its foreground notification and drop it again, so that
 * the step service stays in the foreground without an icon of its own.
 */
public class AssistService extends Service {

    public class AssistBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and its getService hands the binding side this same service
        // instance.
        return new AssistBinder();
    }
}
