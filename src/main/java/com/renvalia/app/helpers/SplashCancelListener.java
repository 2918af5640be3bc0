/*
 * Dialog cancel listener that calls Splash.onDialogCancelled with the dialog when it is cancelled,
 * for example by a back press or by cancel().
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Splash;

public final class SplashCancelListener implements DialogInterface.OnCancelListener {
    private final Splash splash;

    public SplashCancelListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.splash.onDialogCancelled(dialog);
    }
}
