package com.renvalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What every Robolectric test of the app shares: the app, its preferences and a user's waits and clicks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final ShadowApplication shadowApp = shadowOf(app);
    protected final SharedPreferences spDB = app.getSharedPreferences("DB", Context.MODE_PRIVATE);

    public static void idle() {
        // Runs the tasks due now without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the dialog shown last, as a user would. */
    public static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the work posted by the click run before the caller checks the result.
        idle();
    }

    /** The next activity or service the app starts, running the main looper and its clock while other threads work. */
    public Intent awaitStarted(boolean service) throws InterruptedException {
                // Up to 500 rounds of 20 ms looper time and 20 ms real sleep, about 10 s each.
                // Returns null if nothing started.
                for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final Intent intent = service ? shadowApp.getNextStartedService() : shadowApp.getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // The real sleep gives background threads, such as network loads, time to post their
            // results.
            Thread.sleep(20);
        }
        return null;
    }

    /** The class names of every service the app stopped since the last call. */
    public List<String> stoppedServices() {
                final List<String> stopped = new ArrayList<>();
        // Draining the queue means the next call reports only newer stops.
        for (Intent intent = shadowApp.getNextStoppedService(); intent != null; intent = shadowApp.getNextStoppedService()) {
            stopped.add(intent.getComponent().getClassName());
        }
        return stopped;
    }
}
