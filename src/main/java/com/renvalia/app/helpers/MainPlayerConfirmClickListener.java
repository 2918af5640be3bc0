/*
 * Dialog button listener that passes the dialog and the pressed button or item index straight to
 * MainPlayer.onConfirmClick, holding no state besides the player.
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerConfirmClickListener implements DialogInterface.OnClickListener {
    private final MainPlayer mainPlayer;

    public MainPlayerConfirmClickListener(MainPlayer mainPlayer) {
        this.mainPlayer = mainPlayer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.mainPlayer.onConfirmClick(dialog, which);
    }
}
