/*
 * Handler.Callback bound to one Main and one Session fixed at construction; each Message goes to
 * Main.handleSessionResult with that session, and its result decides whether the message counts as
 * handled.
 */
package com.renvalia.app.helpers;

import android.os.Handler;
import android.os.Message;

import com.renvalia.app.activity.Main;
import com.common.lib.core.Session;

public final class MainResultHandler implements Handler.Callback {
    private final Main main;
    private final Session session;

    public MainResultHandler(Main main, Session session) {
        this.main = main;
        this.session = session;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return this.main.handleSessionResult(this.session, message);
    }
}
