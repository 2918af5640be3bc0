/*
 * Drives Main through its views, dialogs and lifecycle, and calls the socket listeners directly
 * with JSON payloads. It then checks the intents, toasts, preferences and stopped services the app
 * leaves behind. Loading from the network runs off the main thread, so several tests sleep and
 * idle the looper in a bounded loop. The static Main.socket is cleared after each test so one
 * test's connection does not leak into the next.
 */
package com.renvalia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.renvalia.app.activity.Contact;
import com.renvalia.app.activity.Main;
import com.renvalia.app.activity.Settings;
import com.renvalia.app.helpers.MainCommandListener;
import com.renvalia.app.helpers.MainPairedListener;
import com.renvalia.app.helpers.MainPlayListener;
import com.renvalia.app.playertype.BackgroundPlayer;
import com.renvalia.app.playertype.MainPlayer;
import com.renvalia.app.playertype.PopupPlayer;
import com.renvalia.app.playertype.WebPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Main driven as a user would, with the socket's listeners called as socket.io calls them. */
public class MainTest extends AppTestBase {
    /**
     * One media entry as JSON, used both as a list item from the server and as a play payload.
     */
    private static final String MEDIA = "{\"MediaNo\":\"4\",\"MediaName\":\"News\",\"MediaUrl\":\"http://x.test/news\",\"PlayerType\":\"webplayer\",\"UserAgent\":\"UA/4\"}";

    @After
    public void closeSocket() {
        // Main.socket is static and outlives the activity, so listeners are removed, the socket is
        // disconnected and the field is reset to null.
        if (Main.socket != null) {
            Main.socket.off();
            Main.socket.disconnect();
            Main.socket = null;
        }
    }

    private static Main start() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and usable.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void listLoadsFromTheServerAndAClickOpensTheItemWithItsPlayerKey() throws Exception {
        try (TestServer server = new TestServer()) {
            // replace is case-sensitive: only MediaName "News" becomes "Radio", while the
            // lowercase "news" in MediaUrl stays, so the two entries differ by name alone.
            server.reply("[" + MEDIA + "," + MEDIA.replace("News", "Radio") + "]");
            spDB.edit().putString("ServerUrl", server.url("/media")).apply();
            Main main = start();
            ListView list = main.findViewById(R.id.MediaList);
            // Up to 250 rounds of 20 ms, about five seconds, until both entries arrive from the
            // other thread.
            for (int i = 0; i < 250 && list.getAdapter().getCount() < 2; i++) {
                Thread.sleep(20);
                idle();
            }

            assertEquals(2, list.getAdapter().getCount());
            // Position 1 is the "Radio" entry; the fixture's PlayerType webplayer goes with the
            // expected WebPlayer, and MediaName and UserAgent are expected to come along as
            // extras.
            list.performItemClick(null, 1, 1);
            Intent intent = shadowApp.getNextStartedActivity();
            assertOpened(WebPlayer.class, intent);
            assertEquals("Radio", intent.getStringExtra("MediaName"));
            assertEquals("UA/4", intent.getStringExtra("UserAgent"));
        }
    }

    @Test
    public void withNoServerTheListStaysEmptyAndSaysSo() throws Exception {
        // Nothing stores ServerUrl in this test, and the test expects an error toast and an empty
        // list.
        Main main = start();
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }

        assertEquals(app.getString(R.string.main_ListError), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) main.findViewById(R.id.MediaList)).getAdapter().getCount());
    }

    @Test
    public void pairedStoresTheDeviceAndShowsItsNumber() throws Exception {
        Main main = start();

        new MainPairedListener(main).call(new JSONObject("{\"DeviceNo\":\"42\",\"DeviceHash\":\"abc\"}"));
        idle();

        // The payload's DeviceNo is the string "42", yet it is expected back as the long 42.
        assertEquals(42, spDB.getLong("DeviceNo", 0));
        assertEquals("abc", spDB.getString("DeviceHash", ""));
        assertEquals(app.getString(R.string.main_Device, "42"), ((TextView) main.findViewById(R.id.DeviceText)).getText().toString());
    }

    @Test
    public void playOpensTheMediaAtOnceOrAfterAskingWhenConfirmRemoteIsSet() throws Exception {
        Main main = start();
        // With ConfirmRemote unset, the media opens at once.
        new MainPlayListener(main).call(new JSONObject(MEDIA));
        idle();
        assertEquals("http://x.test/news", shadowApp.getNextStartedActivity().getStringExtra("MediaUrl"));

        spDB.edit().putBoolean("ConfirmRemote", true).apply();
        new MainPlayListener(main).call(new JSONObject(MEDIA));
        idle();
        // With ConfirmRemote set, nothing opens until the dialog's positive button is clicked.
        assertNull(shadowApp.getNextStartedActivity());
        click(DialogInterface.BUTTON_POSITIVE);
        assertOpened(WebPlayer.class, shadowApp.getNextStartedActivity());
    }

    @Test
    public void playWhilePausedOpensOnResume() throws Exception {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        controller.pause();

        // The play arrives while the activity is paused; the expected result is nothing started
        // until resume, then the WebPlayer.
        new MainPlayListener(controller.get()).call(new JSONObject(MEDIA));
        idle();
        assertNull(shadowApp.getNextStartedActivity());

        controller.resume();
        idle();
        assertOpened(WebPlayer.class, shadowApp.getNextStartedActivity());
    }

    @Test
    public void commandStopStopsThePlayers() throws Exception {
        Main main = start();

        new MainCommandListener(main).call(new JSONObject("{\"Command\":\"stop\"}"));
        idle();

        // List equality checks both the order of the stops and that no other service was stopped.
        assertEquals(Arrays.asList(BackgroundPlayer.class.getName(), PopupPlayer.class.getName()), stoppedServices());
    }

    @Test
    public void pairConnectsTheSocketOnlyWithAnAddressAndFallsBackWithoutAPairing() {
        Main main = start();
        TextView device = main.findViewById(R.id.DeviceText);
        // The label is cleared first so the assertion sees only what the click wrote.
        device.setText("");
        main.findViewById(R.id.PairButton).performClick();
        idle();
        // Without a SocketServerUrl, the click creates no socket and reports not connected.
        assertNull(Main.socket);
        assertEquals(app.getString(R.string.main_NotConnected), device.getText().toString());

        spDB.edit().putString("SocketServerUrl", "http://127.0.0.1:9").apply();
        device.setText("");
        main.findViewById(R.id.PairButton).performClick();
        // The listeners are in place right after the click, before any connection attempt has
        // finished.
        assertTrue(Main.socket.hasListeners("play") && Main.socket.hasListeners("paired") && Main.socket.hasListeners("command"));
        // Ten seconds of looper time, after which the label is expected to read not connected
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app.getString(R.string.main_NotConnected), device.getText().toString());
    }

    private static void swipe(View prompt, float fraction) {
        // The gesture starts at x=10, so it moves by fraction times width: with a width of 1000,
        // 0.3 ends at 310 and 0.7 at 710.
        float end = 10 + fraction * prompt.getWidth();
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (float x : new float[]{40, end}) {
            prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, end, 10, 0));
    }

    @Test
    public void linkPromptPlaysTheLinkOnlyWhenSwipedPastHalfItsWidth() {
        Main main = start();
        View prompt = main.findViewById(R.id.LinkPrompt);
        ((EditText) main.findViewById(R.id.link)).setText("http://cdn.test/live.m3u8");

        // A swipe of 0.3 stays under half the width, so nothing starts.
        swipe(prompt, 0.3f);
        idle();
        assertNull(shadowApp.getNextStartedActivity());

        swipe(prompt, 0.7f);
        idle();
        Intent intent = shadowApp.getNextStartedActivity();
        assertOpened(MainPlayer.class, intent);
        assertEquals("http://cdn.test/live.m3u8", intent.getStringExtra("MediaUrl"));
        // After the link plays, the prompt is expected back at its resting position.
        assertEquals(0f, prompt.getTranslationX(), 0f);
    }

    @Test
    public void menuOpensSettingsAndContact() {
        Main main = start();
        ListView menu = main.findViewById(R.id.MenuList);
        View panel = main.findViewById(R.id.MenuPanel);

        main.findViewById(R.id.MenuButton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Item 0 opens Settings and closes the panel; item 2 opens Contact.
        menu.performItemClick(null, 0, 0);
        assertEquals(View.GONE, panel.getVisibility());
        assertOpened(Settings.class, shadowApp.getNextStartedActivity());

        menu.performItemClick(null, 2, 2);
        assertOpened(Contact.class, shadowApp.getNextStartedActivity());
    }

    @Test
    public void exitAsksThenStopsPlaybackAndCloses() {
        Main main = start();

        main.findViewById(R.id.ExitButton).performClick();
        // Confirming exit finishes Main and stops both player services in that order.
        click(DialogInterface.BUTTON_POSITIVE);

        assertTrue(main.isFinishing());
        assertEquals(Arrays.asList(BackgroundPlayer.class.getName(), PopupPlayer.class.getName()), stoppedServices());
    }
}
