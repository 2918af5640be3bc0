/*
 * Runnable that calls enterFallback on the stored Main.MainActionHandler, so that call can be
 * posted or scheduled to happen later.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

public final class MainEntryFallbackTask implements Runnable {

    private final Main.MainActionHandler handler;

    public MainEntryFallbackTask(Main.MainActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.enterFallback();
    }
}
