/*
 * Linkify transform filter that passes the stored url, the match and the matched text to
 * Splash.transformLink, then returns the stored url, so every match links to that one address.
 */
package com.renvalia.app.helpers;

import android.text.util.Linkify;

import com.renvalia.app.activity.Splash;

import java.util.regex.Matcher;

public final class SplashUrlFilter implements Linkify.TransformFilter {
    private final String url;

    public SplashUrlFilter(String url) {
        this.url = url;
    }

    @Override
    public final String transformUrl(Matcher match, String text) {
        Splash.transformLink(this.url, match, text);
        return this.url;
    }
}
