/*
 * Runnable that calls enter on the stored Main.MainActionHandler, so that call can be posted or
 * scheduled to happen later.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainEntryTask implements Runnable {

    private final Main.MainActionHandler handler;

    public MainEntryTask(Main.MainActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.enter();
    }
}
