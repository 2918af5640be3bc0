/*
 * Dialog button listener that carries an Intent fixed at construction and passes it, with the
 * dialog and the pressed button, to MainPlayer.onIntentDialogClick, so one player method can serve
 * dialogs built around different intents.
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerIntentClickListener implements DialogInterface.OnClickListener {
    private final MainPlayer mainPlayer;
    private final Intent intent;

    public MainPlayerIntentClickListener(MainPlayer mainPlayer, Intent intent) {
        this.mainPlayer = mainPlayer;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.mainPlayer.onIntentDialogClick(this.intent, dialog, which);
    }
}
