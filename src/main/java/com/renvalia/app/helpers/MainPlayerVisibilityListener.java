/*
 * ExoPlayer controller visibility listener that forwards each new View visibility value of the
 * controls to MainPlayer.onControllerVisibilityChange whenever they show or hide.
 */
package com.renvalia.app.helpers;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerVisibilityListener implements PlayerControlView.VisibilityListener {
    private final MainPlayer mainPlayer;

    public MainPlayerVisibilityListener(MainPlayer mainPlayer) {
        this.mainPlayer = mainPlayer;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        this.mainPlayer.onControllerVisibilityChange(visibility);
    }
}
