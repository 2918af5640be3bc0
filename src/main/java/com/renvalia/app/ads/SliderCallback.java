/*
 * Stateless singleton that forwards each slider value and its boolean state from the prompt
 * callback to AdReq.onSliderChanged.
 */
package com.renvalia.app.ads;

public final class SliderCallback implements AdPromptListener.Callbacks.ValueCallback {
    public static final SliderCallback INSTANCE = new SliderCallback();

    private SliderCallback() {
    }

    @Override
    public final void onValue(float value, boolean state) {
        AdReq.onSliderChanged(value, state);
    }
}
