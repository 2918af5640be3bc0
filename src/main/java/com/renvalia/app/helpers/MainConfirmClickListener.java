/*
 * Dialog button listener that routes the dialog and the pressed button or item index to
 * Main.onConfirmClick, a separate route from onDialogClick.
 */
package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Main;

public final class MainConfirmClickListener implements DialogInterface.OnClickListener {
    private final Main main;

    public MainConfirmClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.main.onConfirmClick(dialog, which);
    }
}
