/*
 * Runnable that calls dismiss on the MainPlayer given at construction, letting that call be posted
 * or scheduled.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerDismissTask implements Runnable {

    private final MainPlayer player;

    public MainPlayerDismissTask(MainPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.dismiss();
    }
}
