package com.renvalia.app.ads;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Sends the click to SleepModeDialog.onSetClick with the minutes field given at construction.
 */
public final class SleepSetClickListener implements View.OnClickListener {
    private final Context context;
    private final EditText editText;

    public SleepSetClickListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // The EditText itself is passed on, not its text, so the minutes are read at click time.
        SleepModeDialog.onSetClick(this.context, this.editText, view);
    }
}
