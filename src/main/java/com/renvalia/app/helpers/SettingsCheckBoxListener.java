/*
 * Checked-change listener that pairs each event with a CheckBox fixed at construction and passes
 * that box, the button that fired and its new checked state to Settings.onCheckBoxChanged; if the
 * listener is attached to another control, the box and the button differ.
 */
package com.renvalia.app.helpers;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvalia.app.activity.Settings;

public final class SettingsCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    private final CheckBox checkBox;
    private final Settings settings;

    public SettingsCheckBoxListener(Settings settings, CheckBox checkBox) {
        this.settings = settings;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.settings.onCheckBoxChanged(this.checkBox, button, isChecked);
    }
}
