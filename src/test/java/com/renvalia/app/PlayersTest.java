/*
 * Runs each player type against a local server whose reply is not media. Each test checks that the
 * player requested the given URL with the Headers JSON and UserAgent, then works the player's own
 * controls. Each test gets its own instance and so a fresh server, closed afterwards. The
 * sleep-timer tests set the timer through Main's menu dialog. They start SleepModeService by hand
 * from the recorded intent and advance the looper clock to reach the deadline.
 */
package com.renvalia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renvalia.app.activity.Main;
import com.renvalia.app.activity.SleepMode;
import com.renvalia.app.playertype.BackgroundPlayer;
import com.renvalia.app.playertype.MainPlayer;
import com.renvalia.app.playertype.PopupPlayer;
import com.renvalia.app.playertype.WebPlayer;
import com.renvalia.app.service.SleepModeService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The players, the background-player bar and the sleep timer. */
public class PlayersTest extends AppTestBase {
    /**
     * The field initializer can throw IOException, which is why the constructor declares throws
     * Exception.
     */
    private final TestServer server = new TestServer().reply("this is no media");

    public PlayersTest() throws Exception {
    }

    @After
    public void stop() {
        server.close();
    }

    private Intent media(Class<?> player) {
        // Every extra a player reads is set, all as strings, including AutoStart "true".
        return new Intent(app, player).putExtra("MediaNo", "3").putExtra("MediaName", "News").putExtra("MediaUrl", server.url("/media.mp4"))
                .putExtra("Headers", "{\"X-Key\":\"v\"}").putExtra("UserAgent", "UA/2").putExtra("AutoStart", "true");
    }

    private void assertPlayerRequest() throws Exception {
        // Waits about five seconds for the request, then checks that the path and the X-Key header
        // from the Headers JSON reached the server, with UA/2 as User-Agent.
        TestServer.Request request = server.next();
        assertEquals("/media.mp4", request.path);
        assertEquals("v", request.headers.getFirst("X-Key"));
        assertEquals("UA/2", request.headers.getFirst("User-Agent"));
    }

    @Test
    public void backgroundPlayerShowsInTheBarWhoseButtonStopsIt() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View bar = main.findViewById(R.id.BackgroundController);
        assertEquals(View.GONE, bar.getVisibility());

        // create() then startCommand() drives the service as a real start would; the bar in the
        // already open Main is expected to show its media name.
        ServiceController<BackgroundPlayer> service = Robolectric.buildService(BackgroundPlayer.class, media(BackgroundPlayer.class)).create().startCommand(0, 1);
        idle();
        assertEquals("News", BackgroundPlayer.mediaName);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("News", ((TextView) main.findViewById(R.id.MediaName)).getText().toString());
        assertPlayerRequest();

        // The bar's button stops the service and hides the bar at once, before the service is
        // destroyed.
        main.findViewById(R.id.playButton).performClick();
        assertEquals(Arrays.asList(BackgroundPlayer.class.getName()), stoppedServices());
        assertEquals(View.GONE, bar.getVisibility());

        service.destroy();
        idle();
        // mediaName is static, and destroying the service is expected to clear it.
        assertNull(BackgroundPlayer.mediaName);
    }

    @Test
    public void mainPlayerPlaysTheUrlWithItsHeadersAndRetriesAfterAnError() throws Exception {
        MainPlayer player = Robolectric.buildActivity(MainPlayer.class, media(MainPlayer.class)).setup().get();
        idle();
        assertPlayerRequest();

        // The non-media reply should end in an error AlertDialog; this waits up to about five
        // seconds for it.
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The positive button retries, giving a second request while the player stays open.
        click(DialogInterface.BUTTON_POSITIVE);
        assertPlayerRequest();
        assertFalse(player.isFinishing());
    }

    @Test
    public void popupPlayerPlaysFromItsPreferencesAndItsButtonsCloseIt() throws Exception {
        SharedPreferences.Editor editor = spDB.edit();
        for (String key : new String[]{"MediaNo", "MediaName", "MediaUrl", "Headers", "UserAgent"}) {
            // PopupPlayer reads its media from preferences prefixed "PopupPlayer_"; commit()
            // writes them before the service is created.
            editor.putString("PopupPlayer_" + key, media(PopupPlayer.class).getStringExtra(key));
        }
        editor.commit();

        // Only create() is called, yet a request is expected, so the popup starts playing on
        // creation.
        ServiceController<PopupPlayer> controller = Robolectric.buildService(PopupPlayer.class).create();
        assertPlayerRequest();
        // The popup is the first view added through the window manager, found via its shadow.
        View popup = ((ShadowWindowManagerImpl) Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE))).getViews().get(0);

        popup.findViewById(R.id.PopupClose).performClick();
        // Close stops the service itself and opens no screen; Full then opens MainPlayer with the
        // same URL.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(shadowApp.getNextStartedActivity());

        popup.findViewById(R.id.PopupFull).performClick();
        Intent full = shadowApp.getNextStartedActivity();
        assertEquals(MainPlayer.class.getName(), full.getComponent().getClassName());
        assertEquals(server.url("/media.mp4"), full.getStringExtra("MediaUrl"));
    }

    @Test
    public void webPlayerLoadsTheUrlAndBackGoesBackInThePage() {
        WebPlayer player = Robolectric.buildActivity(WebPlayer.class, media(WebPlayer.class)).setup().get();
        // setContentView put the WebView directly into the content frame, so it is the frame's
        // first child.
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url("/media.mp4"), shadowOf(webView).getLastLoadedUrl());
        assertEquals("v", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Key"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // View has no getter for its key listener, so it is read from View's internal fields by
        // reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // With history, Back is consumed and goBack runs once; without it, the key is not
        // consumed.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
    }

    private EditText openSleepTimer() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.MenuButton).performClick();
        ListView menu = main.findViewById(R.id.MenuList);
        // Menu item 1 opens the sleep-timer dialog, whose minutes field is returned.
        menu.performItemClick(null, 1, 1);
        return ShadowDialog.getLatestDialog().findViewById(R.id.closingTime);
    }

    @Test
    public void sleepTimerStopsPlaybackAndOpensSleepModeWhichClosesItself() {
        EditText minutes = openSleepTimer();
        minutes.setText("1");
        ShadowDialog.getLatestDialog().findViewById(R.id.setButton).performClick();

        Intent timer = shadowApp.getNextStartedService();
        assertEquals(1, timer.getIntExtra("Time", 0));
        // Robolectric only records the start intent, so the service is built and started from it
        // by hand.
        Robolectric.buildService(SleepModeService.class, timer).create().startCommand(0, 1);
        // At 59 s the 60000 ms deadline has not come; one more second fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowApp.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent sleepMode = shadowApp.getNextStartedActivity();
        assertEquals(SleepMode.class.getName(), sleepMode.getComponent().getClassName());
        List<String> stopped = stoppedServices();
        // containsAll, since the timer's own stopSelf is also recorded among the stopped services.
        assertTrue(stopped.toString(), stopped.containsAll(Arrays.asList(BackgroundPlayer.class.getName(), PopupPlayer.class.getName())));

        SleepMode screen = Robolectric.buildActivity(SleepMode.class, sleepMode).setup().get();
        // SleepMode is expected to finish itself within five seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sleepTimerCancelsOnZeroOrAnEmptyEntry() {
        // Both "0" and an empty entry are expected to start no timer, stop SleepModeService and
        // show the cancel toast.
        for (String entry : new String[]{"0", ""}) {
            openSleepTimer().setText(entry);
            ShadowDialog.getLatestDialog().findViewById(R.id.setButton).performClick();

            assertNull(shadowApp.getNextStartedService());
            assertEquals(SleepModeService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
            assertEquals(app.getString(R.string.sleepmode_message_Cancel), ShadowToast.getTextOfLatestToast());
        }
    }

}
