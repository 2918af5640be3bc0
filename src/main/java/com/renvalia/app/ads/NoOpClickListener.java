package com.renvalia.app.ads;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog; clicks go to PlayerLauncher.doNothing.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    /**
     * Private, so INSTANCE is the only one.
     */
    private NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlayerLauncher.doNothing(dialog, which);
    }
}
