/*
 * Dialog button listener that sends the user to one package's store listing through a market: URI.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the package given at construction; a missing store is ignored.
 */
public final class InstallClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String packageName;

    public InstallClickListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // With no app to take the market: URI, startActivity throws, and the catch only logs
            // it, so the click does nothing.
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
