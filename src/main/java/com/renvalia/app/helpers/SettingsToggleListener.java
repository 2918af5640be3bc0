/*
 * Checked-change listener that passes the toggled button and its new checked state to
 * Settings.onToggleChanged, a separate route from the check and switch listeners.
 */
package com.renvalia.app.helpers;

import android.widget.CompoundButton;

import com.renvalia.app.activity.Settings;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final Settings settings;

    public SettingsToggleListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.settings.onToggleChanged(button, isChecked);
    }
}
