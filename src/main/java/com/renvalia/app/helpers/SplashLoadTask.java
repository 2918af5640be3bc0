/*
 * Keeps a url from construction and, when run, passes it to Splash.openUrl on the stored Splash,
 * so opening can be deferred.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Splash;

public final class SplashLoadTask implements Runnable {

    private final Splash splash;

    private final String url;

    public SplashLoadTask(Splash splash, String url) {
        this.splash = splash;
        this.url = url;
    }

    @Override
    public final void run() {
        this.splash.openUrl(this.url);
    }
}
