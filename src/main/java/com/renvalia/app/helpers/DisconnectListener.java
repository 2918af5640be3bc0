/*
 * Socket.IO listener kept as a single shared instance; each call only logs EVENT_DISCONNECT under
 * the "export" tag and ignores its arguments.
 */
package com.renvalia.app.helpers;

import android.util.Log;

import io.socket.emitter.Emitter;

public final class DisconnectListener implements Emitter.Listener {
    public static final DisconnectListener instance = new DisconnectListener();

    private DisconnectListener() {
    }

    @Override
    public final void call(Object... args) {
        Log.i("export", "EVENT_DISCONNECT");
    }
}
