/*
 * Wraps a Contact as a Runnable, so running it calls send on the Contact given at construction.
 */
package com.renvalia.app.helpers;

import com.renvalia.app.activity.Contact;

public final class ContactTask implements Runnable {

    private final Contact contact;

    public ContactTask(Contact contact) {
        this.contact = contact;
    }

    @Override
    public final void run() {
        this.contact.send();
    }
}
