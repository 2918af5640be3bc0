/*
 * Dialog button listener that passes the dialog and the pressed button or item index unchanged to
 * Splash.onExitClick.
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Splash;

public final class SplashExitClickListener implements DialogInterface.OnClickListener {
    private final Splash splash;

    public SplashExitClickListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.splash.onExitClick(dialog, which);
    }
}
