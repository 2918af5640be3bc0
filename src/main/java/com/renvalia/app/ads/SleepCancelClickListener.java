/*
 * View click listener that keeps a Context, so the static cancel handler in SleepModeDialog gets
 * it along with the clicked view.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.view.View;

/**
 * Sends the click to SleepModeDialog.onCancelClick.
 */
public final class SleepCancelClickListener implements View.OnClickListener {
    private final Context context;

    public SleepCancelClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        SleepModeDialog.onCancelClick(this.context, view);
    }
}
