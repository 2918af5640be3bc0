package com.renvalia.app.helpers;

import android.content.DialogInterface;
import android.view.View;

import com.renvalia.app.activity.Main;

/**
 * Forwards the dialog and the pressed button or item index to Main.onDialogClick, and sends every
 * view click to Main.onMainClick with the clicked view.
 */
public final class MainClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    private final Main main;

    public MainClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.main.onDialogClick(dialog, which);
    }

    @Override
    public final void onClick(View view) {
        this.main.onMainClick(view);
    }
}
