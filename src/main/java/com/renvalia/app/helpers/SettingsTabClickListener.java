/*
 * Click listener that passes each clicked view to Settings.onTabClick on the Settings given at
 * construction, adding no logic of its own.
 */
package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.activity.Settings;

public final class SettingsTabClickListener implements View.OnClickListener {

    private final Settings settings;

    public SettingsTabClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        this.settings.onTabClick(view);
    }
}
