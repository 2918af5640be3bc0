/*
 * Runnable that calls update on the Main given at construction each time it is run.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainUpdateTask implements Runnable {

    private final Main main;

    public MainUpdateTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.update();
    }
}
