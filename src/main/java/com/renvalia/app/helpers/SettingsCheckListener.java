/*
 * Checked-change listener that passes the toggled button and its new checked state to
 * Settings.onCheckChanged, one of several adapters that route to separate Settings methods.
 */
package com.renvalia.app.helpers;

import android.widget.CompoundButton;

import com.renvalia.app.activity.Settings;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Settings settings;

    public SettingsCheckListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.settings.onCheckChanged(button, isChecked);
    }
}
