/*
 * Shows a single centred text view built in code rather than from a layout, and schedules a
 * SleepFinishTask built on this activity to run on the main looper.
 */
package com.renvalia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvalia.app.R;
import com.renvalia.app.helpers.SleepFinishTask;

/**
 * Says that the sleep timer stopped playback, and closes itself after five seconds.
 */
public class SleepMode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.sleepmode_Finished);
        setContentView(message);

        // The 5000 ms delay is counted from onCreate and the task receives this activity.
        new Handler(Looper.getMainLooper()).postDelayed(new SleepFinishTask(this), 5000);
    }
}
