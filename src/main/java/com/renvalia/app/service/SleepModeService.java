/*
 * Runs a one-shot timer on the main thread: each start command replaces any pending countdown with
 * one of "Time" minutes, and when it fires the service stops both player services, opens SleepMode
 * in a new task and stops itself. Destroying the service removes a countdown that has not fired
 * yet.
 */
package com.renvalia.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renvalia.app.activity.SleepMode;
import com.renvalia.app.playertype.BackgroundPlayer;
import com.renvalia.app.playertype.PopupPlayer;

/**
 * The sleep timer: after "Time" minutes it stops the players and opens SleepMode. Stopping the
 * service cancels the timer.
 */
public class SleepModeService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            stopService(new Intent(SleepModeService.this, BackgroundPlayer.class));
            stopService(new Intent(SleepModeService.this, PopupPlayer.class));

            final Intent intent = new Intent(SleepModeService.this, SleepMode.class);
            // A service has no task of its own, so the activity needs a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(timeUp);
        // The multiplication is done in long: "Time" 1 gives 60000 ms. A missing extra gives 0, so
        // the runnable runs on the next main-loop pass.
        handler.postDelayed(timeUp, intent.getIntExtra("Time", 0) * 60000L);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeUp);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
