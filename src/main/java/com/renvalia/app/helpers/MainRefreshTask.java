/*
 * Runnable that calls refresh on the Main given at construction each time it is run.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainRefreshTask implements Runnable {

    private final Main main;

    public MainRefreshTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.refresh();
    }
}
