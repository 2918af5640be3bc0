/*
 * Dialog button listener that passes the dialog and the pressed button or item index unchanged to
 * Settings.onDialogClick.
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Settings;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    private final Settings settings;

    public SettingsClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settings.onDialogClick(dialog, which);
    }
}
