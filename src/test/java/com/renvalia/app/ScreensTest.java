package com.renvalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renvalia.app.activity.Contact;
import com.renvalia.app.activity.Main;
import com.renvalia.app.activity.Settings;
import com.renvalia.app.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, Settings and Contact, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreferences spDB = app.getSharedPreferences("DB", Context.MODE_PRIVATE);

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMainStarted() {
        assertEquals(Main.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOfflineOffersRetryAndContinue() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        Dialog offline = ShadowDialog.getLatestDialog();

        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(offline, ShadowDialog.getLatestDialog());

        click(DialogInterface.BUTTON_NEUTRAL);
        assertMainStarted();
    }

    @Test
    public void splashAsksForTheTermsOnceThenGoesStraightToMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(null, shadowApp.getNextStartedActivity());

        click(DialogInterface.BUTTON_POSITIVE);
        assertMainStarted();
        assertTrue(splash.isFinishing());
        assertTrue(spDB.getBoolean("TermsAccepted", false));

        Robolectric.buildActivity(Splash.class).setup();
        assertMainStarted();
    }

    @Test
    public void splashExitOnTheTermsCloses() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        click(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(splash.isFinishing());
        assertFalse(spDB.getBoolean("TermsAccepted", false));
    }

    @Test
    public void settingsSaveTheAddressesAndSwitchesAndResetClearsThem() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((EditText) settings.findViewById(R.id.ServerUrl)).setText("http://127.0.0.1:8080/media");
        ((EditText) settings.findViewById(R.id.SocketServerUrl)).setText("http://127.0.0.1:8080");
        ((EditText) settings.findViewById(R.id.ReportServerUrl)).setText("http://127.0.0.1:8080/report");
        ((EditText) settings.findViewById(R.id.UserAgent)).setText("UA/3");
        settings.findViewById(R.id.Save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8080/media", spDB.getString("ServerUrl", ""));
        assertEquals("http://127.0.0.1:8080", spDB.getString("SocketServerUrl", ""));
        assertEquals("http://127.0.0.1:8080/report", spDB.getString("ReportServerUrl", ""));
        assertEquals("UA/3", spDB.getString("UserAgent", ""));
        assertEquals(app.getString(R.string.settings_Saved), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.TabOptions).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.PanelOptions).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.PanelAddresses).getVisibility());
        for (int id : new int[]{R.id.DarkMode, R.id.ConfirmRemote, R.id.PlayerControl}) {
            settings.findViewById(id).performClick();
        }
        assertTrue(spDB.getBoolean("DarkMode", false));
        assertTrue(spDB.getBoolean("ConfirmRemote", false));
        assertTrue(spDB.getBoolean("PlayerControl", false));

        settings.findViewById(R.id.Reset).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(spDB.contains("ServerUrl"));
        assertFalse(spDB.getBoolean("DarkMode", false));
        assertEquals("", ((EditText) settings.findViewById(R.id.ServerUrl)).getText().toString());
        assertFalse(((CheckBox) settings.findViewById(R.id.DarkMode)).isChecked());
    }

    @Test
    public void settingsRefuseTheExternalPlayerWhenNoneIsInstalled() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        CheckBox useMxPlayer = settings.findViewById(R.id.UseMXPlayer);

        useMxPlayer.performClick();

        assertFalse(useMxPlayer.isChecked());
        assertFalse(spDB.getBoolean("UseMXPlayer", false));
        assertEquals(app.getString(R.string.settings_UseMXPlayer_Error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactStaysOnAnEmptyMessageAndPostsAWrittenOne() throws Exception {
        try (TestServer server = new TestServer()) {
            spDB.edit().putString("ReportServerUrl", server.url("/report")).apply();
            Contact contact = Robolectric.buildActivity(Contact.class).setup().get();

            contact.findViewById(R.id.ContactSend).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(contact.isFinishing());
            assertEquals(app.getString(R.string.contact_Empty), ShadowToast.getTextOfLatestToast());

            ((EditText) contact.findViewById(R.id.ContactName)).setText("Ann");
            ((EditText) contact.findViewById(R.id.ContactEmail)).setText("ann@example.org");
            ((EditText) contact.findViewById(R.id.ContactMessage)).setText("Hello there");
            contact.findViewById(R.id.ContactSend).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(contact.isFinishing());
            String body = server.next().body;
            assertTrue(body, body.contains("Status=contact") && body.contains("MediaNo=0"));
            assertTrue(body, body.contains("Message=Ann+%3Cann%40example.org%3E%3A+Hello+there"));
        }
    }
}
