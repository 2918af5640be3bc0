/*
 * Runnable that calls start on the Splash given at construction, so that call can be posted or
 * delayed.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Splash;

public final class SplashStartTask implements Runnable {

    private final Splash splash;

    public SplashStartTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        this.splash.start();
    }
}
