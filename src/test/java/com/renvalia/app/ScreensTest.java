/*
 * Drives Splash, Settings and Contact through their buttons and dialogs. It checks the screens
 * they open, the preferences they write and the toasts they show. Splash is run both offline, by
 * clearing the active network in the shadow ConnectivityManager, and online before and after the
 * terms are accepted. Contact posts to a local TestServer, and the test checks the form body it
 * received.
 */
package com.renvalia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;


import com.renvalia.app.activity.Contact;
import com.renvalia.app.activity.Main;
import com.renvalia.app.activity.Settings;
import com.renvalia.app.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, Settings and Contact, driven as a user would. */
public class ScreensTest extends AppTestBase {

    private void assertMainStarted() {
        assertEquals(Main.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOfflineOffersRetryAndContinue() {
        // A null active network makes Splash take its offline path and show a dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        Dialog offline = ShadowDialog.getLatestDialog();

        click(DialogInterface.BUTTON_POSITIVE);
        // Retry is expected to replace the dialog with a new one rather than leave it shown.
        assertNotSame(offline, ShadowDialog.getLatestDialog());

        // The neutral button continues to Main despite being offline.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertMainStarted();
    }

    @Test
    public void splashAsksForTheTermsOnceThenGoesStraightToMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // On first run, nothing opens until the terms are accepted.
        assertEquals(null, shadowApp.getNextStartedActivity());

        click(DialogInterface.BUTTON_POSITIVE);
        assertMainStarted();
        assertTrue(splash.isFinishing());
        assertTrue(spDB.getBoolean("TermsAccepted", false));

        // With TermsAccepted stored, a second Splash is expected to open Main without a dialog.
        Robolectric.buildActivity(Splash.class).setup();
        assertMainStarted();
    }

    @Test
    public void settingsSaveTheAddressesAndSwitchesAndResetClearsThem() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        String[] keys = {"ServerUrl", "SocketServerUrl", "ReportServerUrl", "UserAgent"};
        int[] ids = {R.id.ServerUrl, R.id.SocketServerUrl, R.id.ReportServerUrl, R.id.UserAgent};
        // Each field gets a value naming its own key, so a mixed-up save would show.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) settings.findViewById(ids[i])).setText("http://127.0.0.1/" + keys[i]);
        }
        settings.findViewById(R.id.Save).performClick();
        idle();
        for (String key : keys) {
            assertEquals("http://127.0.0.1/" + key, spDB.getString(key, ""));
        }
        assertEquals(app.getString(R.string.settings_Saved), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.TabOptions).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.PanelOptions).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.PanelAddresses).getVisibility());
        // All three switches start off, so one click each is expected to store true.
        for (int id : new int[]{R.id.DarkMode, R.id.ConfirmRemote, R.id.PlayerControl}) {
            settings.findViewById(id).performClick();
        }
        assertTrue(spDB.getBoolean("DarkMode", false));
        assertTrue(spDB.getBoolean("ConfirmRemote", false));
        assertTrue(spDB.getBoolean("PlayerControl", false));

        settings.findViewById(R.id.Reset).performClick();
        // Reset asks first; after confirming, the keys are removed and the fields and checkboxes
        // are cleared.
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

        // Robolectric has no other apps installed, so ticking the external player is expected to
        // be undone with an error toast.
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

            // An empty message is expected to keep the screen open and send nothing.
            contact.findViewById(R.id.ContactSend).performClick();
            idle();
            assertFalse(contact.isFinishing());
            assertEquals(app.getString(R.string.contact_Empty), ShadowToast.getTextOfLatestToast());

            ((EditText) contact.findViewById(R.id.ContactName)).setText("Ann");
            ((EditText) contact.findViewById(R.id.ContactEmail)).setText("ann@example.org");
            ((EditText) contact.findViewById(R.id.ContactMessage)).setText("Hello there");
            contact.findViewById(R.id.ContactSend).performClick();
            idle();
            assertTrue(contact.isFinishing());
            String body = server.next().body;
            assertTrue(body, body.contains("Status=contact") && body.contains("MediaNo=0"));
            // The body is form-encoded: the message is expected as name, email in angle brackets,
            // a colon and the text, with spaces as "+".
            assertTrue(body, body.contains("Message=Ann+%3Cann%40example.org%3E%3A+Hello+there"));
        }
    }
}
