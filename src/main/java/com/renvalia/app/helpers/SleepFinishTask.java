/*
 * Runnable that calls finish on the SleepMode given at construction, so that call can be posted or
 * delayed.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.SleepMode;

public final class SleepFinishTask implements Runnable {

    private final SleepMode sleepMode;

    public SleepFinishTask(SleepMode sleepMode) {
        this.sleepMode = sleepMode;
    }

    @Override
    public final void run() {
        this.sleepMode.finish();
    }
}
