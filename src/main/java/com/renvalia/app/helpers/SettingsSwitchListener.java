/*
 * Checked-change listener that passes the switched button and its new checked state to
 * Settings.onSwitchChanged, a separate route from the check and toggle listeners.
 */
package com.renvalia.app.helpers;

import android.widget.CompoundButton;

import com.renvalia.app.activity.Settings;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final Settings settings;

    public SettingsSwitchListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.settings.onSwitchChanged(button, isChecked);
    }
}
