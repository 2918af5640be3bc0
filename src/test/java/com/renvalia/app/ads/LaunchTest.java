/*
 * Drives PlayerLauncher.openMedia, ReportUtils.sendReport and AdReq.handleUrlPlay from inside a
 * running Main activity, then checks what each call produced: started or stopped activities and
 * services, toasts, dialogs and HTTP posts. Most launch tests go through open, which fixes every
 * argument except the key, the control flag and the url. Results are read from the shadow
 * application's queues, and dialogs are answered with the inherited click helper. Tests that need
 * HTTP run a TestServer in try-with-resources, so it closes even when an assertion fails.
 */
package com.renvalia.app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.renvalia.app.AppTestBase;
import com.renvalia.app.TestServer;
import com.renvalia.app.activity.Main;
import com.renvalia.app.playertype.BackgroundPlayer;
import com.renvalia.app.playertype.PopupPlayer;
import com.renvalia.app.playertype.WebPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** PlayerLauncher's keys, the external player, reports and typed links. */
public class LaunchTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up Main as the
     * launch context.
     */
    private final Main main = Robolectric.buildActivity(Main.class).setup().get();

    private void open(String key, String control, String url) {
        // The trailing JSON object and "UA" are the extra headers and user agent; the
        // external-player test expects them back as one flat array: User-Agent, UA, X, 1.
        PlayerLauncher.openMedia(main, key, control, "7", "Name", url, "video", "{\"X\":\"1\"}", "UA");
    }

    /**
     * Registers only a package, with no activities, so intents aimed at it do not resolve until an
     * activity and filter are added, as the first test does.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void actionViewOpensTheUrlAndOffersToInstallAMissingApp() {
        // Without a package prefix the url is opened as given, fragment included, with no toast or
        // dialog.
        open("actionview", "true", "http://x.test/#top");
        assertEquals("http://x.test/#top", shadowApp.getNextStartedActivity().getDataString());
        open("actionview", "true", "http://x.test/");
        assertEquals("http://x.test/", shadowApp.getNextStartedActivity().getDataString());
        assertFalse(ShadowToast.showedToast(app.getString(com.renvalia.app.R.string.playertypes_IncompatibleContent)));
        assertNull(ShadowDialog.getLatestDialog());

        // With checking on, starting an intent that nothing resolves fails; checking is turned off
        // again before the click so the market intent can start.
        shadowApp.checkActivities(true);
        // The text before # names the target app; com.other.app is not installed yet, so the
        // install dialog appears.
        open("actionview", "true", "com.other.app#http://x.test/");
        shadowApp.checkActivities(false);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.other.app", shadowApp.getNextStartedActivity().getDataString());

        // Once the package has an activity with a default-category http VIEW filter, the same link
        // opens only the part after #.
        install("com.other.app");
        final ComponentName browser = new ComponentName("com.other.app", "Browser");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowApp.checkActivities(true);
        open("actionview", "true", "com.other.app#http://x.test/");
        assertEquals("http://x.test/", shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void openBrowserUsesCustomTabsOnlyWithControls() {
        // With control "false" the browser gets a plain VIEW intent; with "true" it carries the
        // Custom Tabs session extra.
        open("openbrowser", "false", "http://x.test/page");
        Intent plain = shadowApp.getNextStartedActivity();
        assertEquals("http://x.test/page", plain.getDataString());
        assertFalse(plain.hasExtra("android.support.customtabs.extra.SESSION"));

        open("openbrowser", "true", "http://x.test/page");
        assertTrue(shadowApp.getNextStartedActivity().hasExtra("android.support.customtabs.extra.SESSION"));

        // A string with no scheme starts nothing and shows the incompatible-content toast.
        open("openbrowser", "true", "no scheme");
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(app.getString(com.renvalia.app.R.string.playertypes_IncompatibleContent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openBrowserTurnsAnUnhandledFbLinkIntoTheWebPlayer() {
        shadowApp.checkActivities(true);

        open("openbrowser", "false", "fb://profile/123");

        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(WebPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.facebook.com/123", intent.getStringExtra("MediaUrl"));
    }

    @Test
    public void mainPlayerKeysUseTheExternalPlayerWhenItIsSet() {
        // The flag alone is not enough; the package must also be installed for mediaplayer to
        // target it.
        spDB.edit().putBoolean("UseMXPlayer", true).apply();
        install("com.mxtech.videoplayer.ad");
        open("mediaplayer", "true", "http://x.test/a.m3u8");
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", intent.getPackage());
        assertArrayEquals(new String[]{"User-Agent", "UA", "X", "1"}, intent.getStringArrayExtra("headers"));
    }

    @Test
    public void externalPlayerSettingIsTurnedOffWhenNoPlayerIsInstalled() {
        spDB.edit().putBoolean("UseMXPlayer", true).apply();

        open("defaultplayer", "true", "http://x.test/a.m3u8");

        assertNull(shadowApp.getNextStartedActivity());
        // The default of true means this passes only if false was actually stored.
        assertFalse(spDB.getBoolean("UseMXPlayer", true));
    }

    @Test
    public void backgroundPlayerStartsHalfASecondAfterTheOldOneStops() {
        open("backgroundplayer", "true", "http://x.test/a.mp3");

        // The old service is stopped at once, but the new one starts only after the main looper
        // runs 500 ms of delayed work.
        assertEquals(BackgroundPlayer.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowApp.getNextStartedService();
        assertEquals(BackgroundPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("true", intent.getStringExtra("AutoStart"));
        assertEquals("false", intent.getStringExtra("HeadSet"));
    }

    @Test
    public void popupPlayerAsksForTheOverlayPermissionFirst() {
        // Overlay permission is not granted here, unlike the typed-link test, so even after the
        // delay no service starts and a dialog leads to the settings screen.
        open("popupplayer", "true", "http://x.test/a.m3u8");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNull(shadowApp.getNextStartedService());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowApp.getNextStartedActivity().getAction());
    }

    @Test
    public void reportsArePostedOnlyWhenAReportServerIsSet() throws Exception {
        try (TestServer server = new TestServer()) {
            // No ReportServerUrl is set yet, so this call must post nothing; the final assertNull
            // confirms the server saw only the second report.
            ReportUtils.sendReport(app, "5", "error", "boom");
            spDB.edit().putString("ReportServerUrl", server.url("/report")).putLong("DeviceNo", 42).putString("DeviceHash", "h").apply();
            ReportUtils.sendReport(app, "5", "error", "boom");

            String body = server.next().body;
            for (String field : new String[]{"DeviceNo=42", "DeviceHash=h", "MediaNo=5", "Status=error", "Message=boom", "UserID=" + AppUtils.getUserId(app)}) {
                // Wrapping the body in & matches each field whole and in any order.
                assertTrue(body, ("&" + body + "&").contains("&" + field + "&"));
            }
            assertNull(server.next());
        }
    }

    @Test
    public void typedLinkPlaysThePagesFirstStreamByTheSwipeDirection() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        try (TestServer server = new TestServer()) {
            server.reply("<source src=\"http://cdn.test/live.m3u8\"><source src=\"http://cdn.test/2.m3u8\">");

            // The page holds two sources and the first is played; flipping the second argument
            // moves playback from the first call's target to PopupPlayer, which receives its url
            // through the stored preference.
            AdReq.onSliderChanged(0.7f, false);
            AdReq.handleUrlPlay(spDB, main, server.url("/page"));
            assertEquals("http://cdn.test/live.m3u8", awaitStarted(false).getStringExtra("MediaUrl"));

            AdReq.onSliderChanged(0.7f, true);
            AdReq.handleUrlPlay(spDB, main, server.url("/page"));
            assertEquals(PopupPlayer.class.getName(), awaitStarted(true).getComponent().getClassName());
            assertEquals("http://cdn.test/live.m3u8", spDB.getString("PopupPlayer_MediaUrl", ""));

            // A page with no source falls back to WebPlayer with the page url itself.
            server.reply("<p>no stream</p>");
            AdReq.handleUrlPlay(spDB, main, server.url("/plain"));
            Intent web = awaitStarted(false);
            assertEquals(WebPlayer.class.getName(), web.getComponent().getClassName());
            assertEquals(server.url("/plain"), web.getStringExtra("MediaUrl"));
        }
    }
}
