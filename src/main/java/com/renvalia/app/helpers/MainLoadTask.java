/*
 * Runnable that calls load on the Main given at construction each time it is run.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainLoadTask implements Runnable {

    private final Main main;

    public MainLoadTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.load();
    }
}
