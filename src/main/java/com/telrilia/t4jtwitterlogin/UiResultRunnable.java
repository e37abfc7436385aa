/*
 * Delivers a status update's success flag to its ResultCallback; StatusUpdateRunnable posts it
 * with runOnUiThread, so the callback runs on the UI thread.
 */
package com.telrilia.t4jtwitterlogin;

class UiResultRunnable implements Runnable {

    final StatusUpdateRunnable runner;
    final boolean success;

    UiResultRunnable(StatusUpdateRunnable runner, boolean success) {

        this.runner = runner;
        this.success = success;
    }

    @Override
    public void run() {

        runner.callback.OnResult(success);
    }

}
