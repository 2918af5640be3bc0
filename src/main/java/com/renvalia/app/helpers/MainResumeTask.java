/*
 * Runnable that calls resume on the Main given at construction each time it is run.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainResumeTask implements Runnable {

    private final Main main;

    public MainResumeTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.resume();
    }
}
