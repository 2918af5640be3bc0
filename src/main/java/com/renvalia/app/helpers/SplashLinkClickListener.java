/*
 * Dialog button listener that carries a url fixed at construction and passes it, with the dialog
 * and the pressed button, to Splash.onLinkDialogClick, so each dialog can target its own address.
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Splash;

public final class SplashLinkClickListener implements DialogInterface.OnClickListener {
    private final Splash splash;
    private final String url;

    public SplashLinkClickListener(Splash splash, String url) {
        this.splash = splash;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.splash.onLinkDialogClick(this.url, dialog, which);
    }
}
