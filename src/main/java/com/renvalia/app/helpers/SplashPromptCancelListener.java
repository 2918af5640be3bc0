/*
 * Dialog cancel listener that calls Splash.onPromptCancelled with the dialog, a separate route
 * from SplashCancelListener for prompts that are cancelled.
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Splash;

public final class SplashPromptCancelListener implements DialogInterface.OnCancelListener {
    private final Splash splash;

    public SplashPromptCancelListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.splash.onPromptCancelled(dialog);
    }
}
