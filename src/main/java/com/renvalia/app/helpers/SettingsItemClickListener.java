/*
 * Click listener that passes each clicked view to onItemClick on a Settings.SettingsActionHandler,
 * not on the Settings activity, which SettingsTabClickListener calls instead.
 */
package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.activity.Settings;

public final class SettingsItemClickListener implements View.OnClickListener {

    private final Settings.SettingsActionHandler handler;

    public SettingsItemClickListener(Settings.SettingsActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.onItemClick(view);
    }
}
