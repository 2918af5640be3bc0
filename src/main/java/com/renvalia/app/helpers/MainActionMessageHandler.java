/*
 * Adapts a Main.MainActionHandler to Handler.Callback by passing each Message to
 * handleActionMessage; returning true stops the Handler's own handleMessage from running.
 */
package com.renvalia.app.helpers;

import android.os.Handler;
import android.os.Message;

import com.renvalia.app.activity.Main;

public final class MainActionMessageHandler implements Handler.Callback {
    private final Main.MainActionHandler actionHandler;

    public MainActionMessageHandler(Main.MainActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return this.actionHandler.handleActionMessage(message);
    }
}
