/*
 * Posted with a 3000 ms delay after a finish notification; it closes the screen through
 * finishConsult(false).
 */
package com.welvidex.ftconsult.ui;

class FinishTimeoutRunnable implements Runnable {
    final ConsultActivity activity;

    FinishTimeoutRunnable(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishConsult(false);
    }
}
