/*
 * Holds a MainPlayer and a ProgressDialog and, when run, calls showDialog on that player with that
 * dialog; this class does nothing with the dialog itself.
 */
package com.renvalia.app.helpers;

import android.app.ProgressDialog;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerDialogTask implements Runnable {

    private final MainPlayer player;

    private final ProgressDialog dialog;

    public MainPlayerDialogTask(MainPlayer player, ProgressDialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.player.showDialog(this.dialog);
    }
}
