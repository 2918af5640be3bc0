package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.activity.Main;

/**
 * Sends every click to Main.onMainClick with the clicked view.
 */
public final class MainClickListener implements View.OnClickListener {

    private final Main main;

    public MainClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        this.main.onMainClick(view);
    }
}
