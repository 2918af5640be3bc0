package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Main;
import com.common.lib.core.Session;

/**
 * Captures a Session and four strings when the dialog is built and hands them to Main on click.
 * All four are Strings, so swapping arguments compiles silently; keep the order.
 */
public final class MainClickListenerC implements DialogInterface.OnClickListener {
    private final Main main;
    private final String firstText;
    private final String secondText;
    private final String thirdText;
    private final String fourthText;
    private final Session session;

    public MainClickListenerC(Main main, Session session, String firstText, String secondText, String thirdText, String fourthText) {
        this.main = main;
        this.session = session;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.main.onSessionDialogClick(this.session, this.firstText, this.secondText, this.thirdText, this.fourthText, dialog, which);
    }
}
