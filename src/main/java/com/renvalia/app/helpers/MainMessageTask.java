/*
 * Keeps a Message and an Event from construction and, when run, hands both in that order to
 * Main.handleMessage, so they are handled on whichever thread runs the task.
 */
package com.renvalia.app.helpers;

import android.os.Message;

import com.renvalia.app.activity.Main;
import com.messaging.client.core.Event;

public final class MainMessageTask implements Runnable {

    private final Main main;

    private final Message message;

    private final Event event;

    public MainMessageTask(Main main, Message message, Event event) {
        this.main = main;
        this.message = message;
        this.event = event;
    }

    @Override
    public final void run() {
        this.main.handleMessage(this.message, this.event);
    }
}
