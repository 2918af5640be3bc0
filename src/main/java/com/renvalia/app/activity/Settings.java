/*
 * Edits the "DB" preferences that Main and Splash also read: four address fields saved only with
 * the Save button, and four options saved each time they change. The two tab buttons show one
 * panel and hide the other. Save and Reset share one listener built on SettingsActionHandler;
 * Reset asks first, then clears every key and refills the views through refresh.
 */
package com.renvalia.app.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvalia.app.R;
import com.renvalia.app.ads.MxPlayerLauncher;
import com.renvalia.app.helpers.SettingsCheckBoxListener;
import com.renvalia.app.helpers.SettingsCheckListener;
import com.renvalia.app.helpers.SettingsClickListener;
import com.renvalia.app.helpers.SettingsItemClickListener;
import com.renvalia.app.helpers.SettingsMessageHandler;
import com.renvalia.app.helpers.SettingsRefreshTask;
import com.renvalia.app.helpers.SettingsSwitchListener;
import com.renvalia.app.helpers.SettingsTabClickListener;
import com.renvalia.app.helpers.SettingsToggleListener;

/**
 * Two tabs: the back end's addresses and user agent, and the player and remote-control options.
 */
public class Settings extends AppCompatActivity {

    /**
     * Main-looper handler used to post the refresh after a reset.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SharedPreferences spDB;
    private View panelAddresses;
    private View panelOptions;
    private EditText serverUrl;
    private EditText socketServerUrl;
    private EditText reportServerUrl;
    private EditText userAgent;
    private CheckBox useMxPlayer;
    private CheckBox darkMode;
    private ToggleButton confirmRemote;
    private Switch playerControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        spDB = getSharedPreferences("DB", MODE_PRIVATE);

        panelAddresses = findViewById(R.id.PanelAddresses);
        panelOptions = findViewById(R.id.PanelOptions);
        serverUrl = findViewById(R.id.ServerUrl);
        socketServerUrl = findViewById(R.id.SocketServerUrl);
        reportServerUrl = findViewById(R.id.ReportServerUrl);
        userAgent = findViewById(R.id.UserAgent);
        useMxPlayer = findViewById(R.id.UseMXPlayer);
        darkMode = findViewById(R.id.DarkMode);
        confirmRemote = findViewById(R.id.ConfirmRemote);
        playerControl = findViewById(R.id.PlayerControl);
        // The views are filled before any listener is attached, so setting their checked state
        // here writes nothing back to the preferences.
        refresh();

        findViewById(R.id.TabAddresses).setOnClickListener(new SettingsTabClickListener(this));
        findViewById(R.id.TabOptions).setOnClickListener(new SettingsTabClickListener(this));
        // One listener instance serves both buttons; SettingsActionHandler tells them apart by
        // view id.
        final SettingsItemClickListener itemClickListener = new SettingsItemClickListener(new SettingsActionHandler());
        findViewById(R.id.Save).setOnClickListener(itemClickListener);
        findViewById(R.id.Reset).setOnClickListener(itemClickListener);
        useMxPlayer.setOnCheckedChangeListener(new SettingsCheckBoxListener(this, useMxPlayer));
        darkMode.setOnCheckedChangeListener(new SettingsCheckListener(this));
        confirmRemote.setOnCheckedChangeListener(new SettingsToggleListener(this));
        playerControl.setOnCheckedChangeListener(new SettingsSwitchListener(this));
    }

    /**
     * Fills every view from the stored settings.
     */
    public void refresh() {
        serverUrl.setText(spDB.getString("ServerUrl", ""));
        socketServerUrl.setText(spDB.getString("SocketServerUrl", ""));
        reportServerUrl.setText(spDB.getString("ReportServerUrl", ""));
        userAgent.setText(spDB.getString("UserAgent", ""));
        useMxPlayer.setChecked(spDB.getBoolean("UseMXPlayer", false));
        darkMode.setChecked(spDB.getBoolean("DarkMode", false));
        confirmRemote.setChecked(spDB.getBoolean("ConfirmRemote", false));
        playerControl.setChecked(spDB.getBoolean("PlayerControl", false));
    }

    public void onTabClick(View view) {
        // Any view other than the addresses tab shows the options panel.
        final boolean addresses = view.getId() == R.id.TabAddresses;

        panelAddresses.setVisibility(addresses ? View.VISIBLE : View.GONE);
        panelOptions.setVisibility(addresses ? View.GONE : View.VISIBLE);
    }

    /**
     * Checking it with no external player installed shows the error and unchecks it again.
     */
    public void onCheckBoxChanged(CheckBox checkBox, CompoundButton button, boolean isChecked) {
        // A null result means no external player was found, so the option cannot be turned on.
        if (isChecked && MxPlayerLauncher.findInstalledPlayer(this) == null) {
            Toast.makeText(this, getString(R.string.settings_UseMXPlayer_Error), Toast.LENGTH_LONG).show();
            // Unchecking fires this listener again with isChecked false, which stores false, so
            // the saved value matches the box.
            checkBox.setChecked(false);
            return;
        }
        spDB.edit().putBoolean("UseMXPlayer", isChecked).apply();
    }

    public void onCheckChanged(CompoundButton button, boolean isChecked) {
        spDB.edit().putBoolean("DarkMode", isChecked).apply();
    }

    public void onToggleChanged(CompoundButton button, boolean isChecked) {
        spDB.edit().putBoolean("ConfirmRemote", isChecked).apply();
    }

    public void onSwitchChanged(CompoundButton button, boolean isChecked) {
        spDB.edit().putBoolean("PlayerControl", isChecked).apply();
    }

    /**
     * Reset confirmed: every stored setting is cleared and the views show the defaults.
     */
    public void onDialogClick(DialogInterface dialog, int which) {
        // clear removes every key in the file, including TermsAccepted and DeviceNo stored by
        // Splash and Main, and the posted refresh then shows empty text and unchecked boxes.
        spDB.edit().clear().apply();
        // Unlike onCreate, listeners are attached now, so a box that refresh unchecks fires its
        // listener and stores false again.
        handler.post(new SettingsRefreshTask(this));
    }

    /**
     * Saves the addresses panel, or asks before a reset.
     */
    public class SettingsActionHandler {
        /**
         * The save toast is shown through a message to this main-looper handler rather than
         * directly in onItemClick.
         */
        private final Handler messageHandler = new Handler(Looper.getMainLooper(), new SettingsMessageHandler(this));

        public void onItemClick(View view) {
            // Reset only opens the dialog; any other view, such as Save, stores the fields.
            if (view.getId() == R.id.Reset) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(Settings.this);

                dialog.setMessage(R.string.settings_Reset_Message);
                dialog.setPositiveButton(R.string.settings_Reset, new SettingsClickListener(Settings.this));
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.show();
                return;
            }
            // Values are trimmed; an emptied field is stored as an empty string, which Main treats
            // as no address, for example an empty SocketServerUrl sends entry to its fallback.
            spDB.edit()
                    .putString("ServerUrl", serverUrl.getText().toString().trim())
                    .putString("SocketServerUrl", socketServerUrl.getText().toString().trim())
                    .putString("ReportServerUrl", reportServerUrl.getText().toString().trim())
                    .putString("UserAgent", userAgent.getText().toString().trim())
                    .apply();
            messageHandler.sendEmptyMessage(0);
        }

        public boolean handleActionMessage(Message message) {
            Toast.makeText(Settings.this, getString(R.string.settings_Saved), Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
