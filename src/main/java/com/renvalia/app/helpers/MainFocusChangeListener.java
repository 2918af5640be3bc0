/*
 * Focus listener that passes each focus change, with the view and its new hasFocus flag, straight
 * to Main.onFocusChanged on the stored Main.
 */
package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.activity.Main;

public final class MainFocusChangeListener implements View.OnFocusChangeListener {

    private final Main main;

    public MainFocusChangeListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.main.onFocusChanged(view, hasFocus);
    }
}
