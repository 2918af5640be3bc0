/*
 * Runs the app's launch in Robolectric against a real back end and prints what a user would see,
 * rather than asserting anything. It points all three server addresses at one base URL and starts
 * Splash, accepting the terms if asked. It then builds Main from the intent Splash started. Every
 * 100 ms it advances the looper and reprints Main's device text and list when they change. It also
 * prints each activity or service Main opens, until the time set in -Dseconds runs out.
 */
package com.renvalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renvalia.app.activity.Main;
import com.renvalia.app.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The start, not a test: runs the launcher Splash in Robolectric against the back end at -Dserver,
 * accepts the terms as a user would, and prints what Main shows and opens for -Dseconds.
 */
public class Start extends AppTestBase {
    @Test
    public void run() throws Exception {
        final String server = System.getProperty("server", "http://127.0.0.1:8080");
        // The list, socket and report addresses all derive from the one base URL.
        spDB.edit().putString("ServerUrl", server + "/media").putString("SocketServerUrl", server)
                .putString("ReportServerUrl", server + "/report").apply();

        Robolectric.buildActivity(Splash.class).setup();
        // The terms dialog only appears when TermsAccepted is not yet stored.
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("Splash: terms of use -> Accept");
            click(DialogInterface.BUTTON_POSITIVE);
        }
        final Main main = Robolectric.buildActivity(Main.class, shadowApp.getNextStartedActivity()).setup().get();
        final TextView device = main.findViewById(R.id.DeviceText);
        final ListView list = main.findViewById(R.id.MediaList);
        String shown = "";

        // Wall-clock deadline: the default of 300 seconds ends five minutes after this line.
        final long end = System.currentTimeMillis() + 1000 * Long.parseLong(System.getProperty("seconds", "300"));
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String screen = "Main: " + device.getText() + "\n";
            for (int i = 0; i < list.getCount(); i++) {
                final Map item = (Map) list.getItemAtPosition(i);
                screen += "  " + item.get("MediaName") + " (" + item.get("PlayerType") + ")\n";
            }
            // The screen is printed only when its text changed since the last print.
            if (!screen.equals(shown)) {
                System.out.print(shown = screen);
            }
            // Drains both queues each pass; the || reads the activities first and turns to
            // services only once none are left.
            for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null || (intent = shadowApp.getNextStartedService()) != null; ) {
                System.out.println("Opened: " + intent.getComponent().getShortClassName() + " " + intent.getStringExtra("MediaName") + " " + intent.getStringExtra("MediaUrl"));
            }
        }
    }
}
