/*
 * Holds a media item's values so that starting the background player can be posted as a Runnable
 * and run later with the values given at construction.
 */
package com.renvalia.app.ads;

import android.content.Context;

/**
 * Runs PlayerLauncher.startBackgroundPlayer with the media captured when the runnable was made.
 */
public final class BackgroundStartRunnable implements Runnable {
    private final Context context;
    private final String mediaNo;
    private final String mediaName;
    private final String mediaUrl;
    private final String mediaType;
    private final String showPlayerControl;
    private final String headers;
    private final String userAgent;

    /**
     * These are seven Strings in a row, so a swapped argument still compiles; callers must keep
     * this order, which run passes on unchanged.
     */
    public BackgroundStartRunnable(Context context, String mediaNo, String mediaName, String mediaUrl, String mediaType, String showPlayerControl, String headers, String userAgent) {
        this.context = context;
        this.mediaNo = mediaNo;
        this.mediaName = mediaName;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
        this.showPlayerControl = showPlayerControl;
        this.headers = headers;
        this.userAgent = userAgent;
    }

    @Override
    public final void run() {
        // There are no checks here, so null values go straight to startBackgroundPlayer.
        PlayerLauncher.startBackgroundPlayer(this.context, this.mediaNo, this.mediaName, this.mediaUrl, this.mediaType, this.showPlayerControl, this.headers, this.userAgent);
    }
}
