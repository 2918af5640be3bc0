/*
 * Click listener that passes each clicked view to PopupPlayer.onClick on the player given at
 * construction, so the player handles its own clicks.
 */
package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.playertype.PopupPlayer;

public final class PopupPlayerClickListener implements View.OnClickListener {

    private final PopupPlayer player;

    public PopupPlayerClickListener(PopupPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        this.player.onClick(view);
    }
}
