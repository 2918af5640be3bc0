/*
 * Socket.IO listener that forwards each event's argument array unchanged to Main.onSocketUpdate on
 * the emitting thread.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

import io.socket.emitter.Emitter;

public final class MainUpdateListener implements Emitter.Listener {
    private final Main main;

    public MainUpdateListener(Main main) {
        this.main = main;
    }

    @Override
    public final void call(Object... args) {
        this.main.onSocketUpdate(args);
    }
}
