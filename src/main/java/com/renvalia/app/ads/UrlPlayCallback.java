/*
 * Receives a URL from the prompt listener's URL callback and passes it, with the preferences and
 * context captured at construction, to AdReq.handleUrlPlay.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public final class UrlPlayCallback implements AdPromptListener.Callbacks.UrlCallback {
    private final SharedPreferences prefs;
    private final Context context;

    public UrlPlayCallback(SharedPreferences prefs, Context context) {
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public final void onUrl(String url) {
        AdReq.handleUrlPlay(prefs, context, url);
    }
}
