/*
 * Runnable whose run only calls Main.runPendingTask, on whichever thread runs it.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainPendingTask implements Runnable {
    private final Main main;

    public MainPendingTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.runPendingTask();
    }
}
