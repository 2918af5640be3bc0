/*
 * Key listener that hands each key event, with its view and key code, to WebPlayer.onKey and
 * returns its result, so the player decides whether the event is consumed.
 */
package com.renvalia.app.helpers;

import android.view.KeyEvent;
import android.view.View;

import com.renvalia.app.playertype.WebPlayer;

public final class WebPlayerKeyListener implements View.OnKeyListener {

    private final WebPlayer player;

    public WebPlayerKeyListener(WebPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return this.player.onKey(view, keyCode, keyEvent);
    }
}
