/*
 * Posted from onResume with a 3000 ms delay when the consultation ended while the screen was
 * paused; it closes the screen through finishConsult(false).
 */
package com.welvidex.ftconsult.ui;

class ResumeTimeoutRunnable implements Runnable {
    final ConsultActivity activity;

    ResumeTimeoutRunnable(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishConsult(false);
    }
}
