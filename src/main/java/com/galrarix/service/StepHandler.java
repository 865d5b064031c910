package com.galrarix.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the step service's timed work on the main thread: what 1 records the steps counted since the
 * last record, what 2 uploads (the phone's records, or a wearable's steps once it has synced).
 */
class StepHandler extends Handler {
    private final DongYaStepService service;

    StepHandler(DongYaStepService service) {
        // Bound to the main looper, so messages run on the main thread whichever thread sends
        // them.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.saveStepRecord();
                break;
            case 2:
                // Skipped while an upload is still running; UploadCallback clears the flag on
                // either outcome.
                if (!service.uploading) {
                    service.initStepSource();
                }
                break;
            default:
                break;
        }
    }
}
