/*
 * Adapts a Settings.SettingsActionHandler to Handler.Callback by passing each Message to
 * handleActionMessage; returning true stops the Handler's own handleMessage from running.
 */
package com.renvalia.app.helpers;

import android.os.Handler;
import android.os.Message;

import com.renvalia.app.activity.Settings;

public final class SettingsMessageHandler implements Handler.Callback {
    private final Settings.SettingsActionHandler settingsCallback;

    public SettingsMessageHandler(Settings.SettingsActionHandler settingsCallback) {
        this.settingsCallback = settingsCallback;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return this.settingsCallback.handleActionMessage(message);
    }
}
