/*
 * Holds one report so that ReportUtils.postReport can be run later as a Runnable, with the values
 * given at construction.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Runs ReportUtils.postReport with the report captured when the runnable was made.
 */
public final class ReportRunnable implements Runnable {
    private final SharedPreferences spDB;
    private final Context context;
    private final String mediaNo;
    private final String status;
    private final String message;
    private final String reportServerUrl;

    /**
     * mediaNo, status, message and reportServerUrl are all Strings, so a swap still compiles;
     * their order must match the call in run.
     */
    public ReportRunnable(SharedPreferences spDB, Context context, String mediaNo, String status, String message, String reportServerUrl) {
        this.spDB = spDB;
        this.context = context;
        this.mediaNo = mediaNo;
        this.status = status;
        this.message = message;
        this.reportServerUrl = reportServerUrl;
    }

    @Override
    public final void run() {
        ReportUtils.postReport(this.spDB, this.context, this.mediaNo, this.status, this.message, this.reportServerUrl);
    }
}
