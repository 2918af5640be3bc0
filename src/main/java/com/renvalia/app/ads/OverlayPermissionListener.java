/*
 * Dialog button listener that keeps a Context and an Intent, so the click, which brings only the
 * dialog and the button id, can still use them.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Hands the dialog click to PlayerLauncher.startIntentOnClick with the settings intent given at
 * construction.
 */
public final class OverlayPermissionListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final Intent intent;

    public OverlayPermissionListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and which are passed through unchanged.
        PlayerLauncher.startIntentOnClick(this.context, this.intent, dialog, which);
    }
}
