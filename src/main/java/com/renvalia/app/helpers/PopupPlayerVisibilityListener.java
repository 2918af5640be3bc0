/*
 * ExoPlayer controller visibility listener for the popup player that forwards each new View
 * visibility value of the controls to PopupPlayer.onControllerVisibilityChange, adding no logic of
 * its own.
 */
package com.renvalia.app.helpers;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.renvalia.app.playertype.PopupPlayer;

public final class PopupPlayerVisibilityListener implements PlayerControlView.VisibilityListener {
    private final PopupPlayer popupPlayer;

    public PopupPlayerVisibilityListener(PopupPlayer popupPlayer) {
        this.popupPlayer = popupPlayer;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        this.popupPlayer.onControllerVisibilityChange(visibility);
    }
}
