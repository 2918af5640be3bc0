/*
 * Runnable that calls prepare on the MainPlayer given at construction, letting that call be posted
 * or scheduled.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerPrepareTask implements Runnable {

    private final MainPlayer player;

    public MainPlayerPrepareTask(MainPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.prepare();
    }
}
