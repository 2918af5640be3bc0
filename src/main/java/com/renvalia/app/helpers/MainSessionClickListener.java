package com.renvalia.app.helpers;

import android.content.DialogInterface;

import com.renvalia.app.activity.Main;
import com.common.lib.core.Session;

/**
 * Captures a Session and the media's player type, number, name and url when the dialog is built and
 * hands them to Main on click.
 * All four are Strings, so swapping arguments compiles silently; keep the order.
 */
public final class MainSessionClickListener implements DialogInterface.OnClickListener {
    private final Main main;
    private final String playerType;
    private final String mediaNo;
    private final String mediaName;
    private final String mediaUrl;
    private final Session session;

    /**
     * Session comes first, then playerType, mediaNo, mediaName and mediaUrl. The call below keeps
     * that same order.
     */
    public MainSessionClickListener(Main main, Session session, String playerType, String mediaNo, String mediaName, String mediaUrl) {
        this.main = main;
        this.session = session;
        this.playerType = playerType;
        this.mediaNo = mediaNo;
        this.mediaName = mediaName;
        this.mediaUrl = mediaUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Values are taken from construction, not read from Main at click time.
        this.main.onSessionDialogClick(this.session, this.playerType, this.mediaNo, this.mediaName, this.mediaUrl, dialog, which);
    }
}
