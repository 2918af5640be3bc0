/*
 * Click listener that passes each clicked view unchanged to Main.onButtonClick on the Main given
 * at construction, adding no logic of its own.
 */
package com.renvalia.app.helpers;

import android.view.View;

import com.renvalia.app.activity.Main;

public final class MainButtonClickListener implements View.OnClickListener {

    private final Main main;

    public MainButtonClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        this.main.onButtonClick(view);
    }
}
