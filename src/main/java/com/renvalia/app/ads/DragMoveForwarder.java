/*
 * Relays each drag-move callback to the AdPromptListener given at construction, passing the source
 * listener, translation and direction flag through unchanged.
 */
package com.renvalia.app.ads;

public final class DragMoveForwarder implements AdPromptListener.Callbacks.OnDragMoveListener {

    private final AdPromptListener dragLayout;

    public DragMoveForwarder(final AdPromptListener dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public final void onDragMove(final AdPromptListener listener, final float translation, final boolean toLeft) {
        this.dragLayout.onDragMove(listener, translation, toLeft);
    }

}
