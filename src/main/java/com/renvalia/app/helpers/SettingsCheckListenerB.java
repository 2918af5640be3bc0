package com.renvalia.app.helpers;

import android.widget.CompoundButton;

import com.renvalia.app.activity.Settings;

/**
 * Forwards check changes to Settings.onToggleChanged. The button argument tells Settings which
 * control changed.
 */
public final class SettingsCheckListenerB implements CompoundButton.OnCheckedChangeListener {
    private final Settings settings;

    public SettingsCheckListenerB(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.settings.onToggleChanged(button, isChecked);
    }
}
