package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.activity.Main;

/**
 * Holds two strings fixed at construction and passes them, then the clicked view, to
 * Main.onOpenClick.
 */
public final class MainOpenClickListener implements View.OnClickListener {

    private final Main main;

    private final String first;

    private final String second;

    public MainOpenClickListener(Main main, String first, String second) {
        this.main = main;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        this.main.onOpenClick(this.first, this.second, view);
    }
}
