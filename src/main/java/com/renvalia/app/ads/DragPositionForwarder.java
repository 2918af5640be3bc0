/*
 * Relays each drag-position callback to the AdPromptListener given at construction, passing the
 * source listener, position and validity flag through without change.
 */
package com.renvalia.app.ads;

public final class DragPositionForwarder implements AdPromptListener.Callbacks.OnDragPositionListener {

    private final AdPromptListener dragLayout;

    public DragPositionForwarder(final AdPromptListener dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public final void onDragPosition(final AdPromptListener listener, final float position, final boolean isValid) {
        this.dragLayout.onDragPosition(listener, position, isValid);
    }

}
