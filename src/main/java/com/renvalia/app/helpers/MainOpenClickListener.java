package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.activity.Main;

/**
 * Holds the player key and url fixed at construction and passes them, then the clicked view, to
 * Main.onOpenClick.
 */
public final class MainOpenClickListener implements View.OnClickListener {

    private final Main main;

    private final String key;

    private final String url;

    public MainOpenClickListener(Main main, String key, String url) {
        this.main = main;
        this.key = key;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        this.main.onOpenClick(this.key, this.url, view);
    }
}
