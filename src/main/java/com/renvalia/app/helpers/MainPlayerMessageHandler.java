/*
 * Handler.Callback that passes each Message to MainPlayer.handlePlayerMessage and returns its
 * result; true marks the message as handled and skips the Handler's own handleMessage.
 */
package com.renvalia.app.helpers;

import android.os.Handler;
import android.os.Message;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerMessageHandler implements Handler.Callback {
    private final MainPlayer mainPlayer;

    public MainPlayerMessageHandler(MainPlayer mainPlayer) {
        this.mainPlayer = mainPlayer;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return this.mainPlayer.handlePlayerMessage(message);
    }
}
