/*
 * Runnable that calls refresh on the Settings given at construction, letting that call be posted
 * or scheduled.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Settings;

public final class SettingsRefreshTask implements Runnable {

    private final Settings settings;

    public SettingsRefreshTask(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        this.settings.refresh();
    }
}
