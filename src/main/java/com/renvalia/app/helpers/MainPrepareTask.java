/*
 * Runnable that calls prepare on the Main given at construction each time it is run.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainPrepareTask implements Runnable {

    private final Main main;

    public MainPrepareTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.prepare();
    }
}
