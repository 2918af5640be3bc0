/*
 * Shows a media list fetched as JSON from the stored ServerUrl, a menu, a swipeable link prompt
 * and the paired device number, and takes remote commands over a socket.io connection. Setup is
 * staged: onCreate wires the views, then a task posted to the device text view runs prepare, which
 * builds uiHandler, listHandler and actionHandler before entry and the first load start; every
 * method that uses those handlers assumes prepare has run. The list is fetched on a worker thread
 * and parsed back on the main thread through listHandler, refilling the same items list the
 * adapter reads. The onSocket methods hand their work to the main thread through uiHandler or
 * runOnUiThread, and handleMessage holds a message back while the activity is paused.
 */
package com.renvalia.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.common.lib.core.Session;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.messaging.client.core.Event;
import com.renvalia.app.R;
import com.renvalia.app.ads.AdItemClickListener;
import com.renvalia.app.ads.AdPromptListener;
import com.renvalia.app.ads.AppUtils;
import com.renvalia.app.ads.DragMoveForwarder;
import com.renvalia.app.ads.DragPositionForwarder;
import com.renvalia.app.ads.HttpRequester;
import com.renvalia.app.ads.InstanceIdSaver;
import com.renvalia.app.ads.PlayerLauncher;
import com.renvalia.app.ads.ReportUtils;
import com.renvalia.app.ads.SleepModeDialog;
import com.renvalia.app.ads.SliderCallback;
import com.renvalia.app.ads.UrlPlayCallback;
import com.renvalia.app.helpers.DisconnectListener;
import com.renvalia.app.helpers.MainActionClickListener;
import com.renvalia.app.helpers.MainActionMessageHandler;
import com.renvalia.app.helpers.MainButtonClickListener;
import com.renvalia.app.helpers.MainClickListener;
import com.renvalia.app.helpers.MainCommandListener;
import com.renvalia.app.helpers.MainConfirmClickListener;
import com.renvalia.app.helpers.MainEntryFallbackTask;
import com.renvalia.app.helpers.MainEntryTask;
import com.renvalia.app.helpers.MainEventForwarder;
import com.renvalia.app.helpers.MainFocusChangeListener;
import com.renvalia.app.helpers.MainItemClickListener;
import com.renvalia.app.helpers.MainLoadTask;
import com.renvalia.app.helpers.MainMenuClickListener;
import com.renvalia.app.helpers.MainMessageHandler;
import com.renvalia.app.helpers.MainMessageTask;
import com.renvalia.app.helpers.MainOpenClickListener;
import com.renvalia.app.helpers.MainPairTask;
import com.renvalia.app.helpers.MainPairedListener;
import com.renvalia.app.helpers.MainPanelClickListener;
import com.renvalia.app.helpers.MainPendingTask;
import com.renvalia.app.helpers.MainPlayListener;
import com.renvalia.app.helpers.MainPrepareTask;
import com.renvalia.app.helpers.MainRefreshTask;
import com.renvalia.app.helpers.MainResultHandler;
import com.renvalia.app.helpers.MainResultTask;
import com.renvalia.app.helpers.MainResumeTask;
import com.renvalia.app.helpers.MainSessionClickListener;
import com.renvalia.app.helpers.MainStopTask;
import com.renvalia.app.helpers.MainSyncTask;
import com.renvalia.app.helpers.MainUpdateListener;
import com.renvalia.app.helpers.MainUpdateTask;
import com.renvalia.app.playertype.BackgroundPlayer;
import com.renvalia.app.playertype.PopupPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The screen the app lives on: the media list from the back end, the link prompt, the menu, and
 * remote control over the back end's socket.
 */
public class Main extends AppCompatActivity {

    /**
     * Static, so it is shared by every Main instance; it stays null until the first enter, and
     * each enter detaches and replaces it.
     */
    public static Socket socket;

    /**
     * Each map holds one media object's fields as strings; the adapter and AdItemClickListener
     * both keep this exact list, so it is cleared and refilled in place, never replaced.
     */
    private final List<Map<String, String>> items = new ArrayList<>();
    private SharedPreferences spDB;
    private SimpleAdapter adapter;
    private View menuPanel;
    private TextView deviceView;
    private Session session;
    private Handler uiHandler;
    private Handler listHandler;
    private MainActionHandler actionHandler;
    private boolean paused;
    /**
     * Holds at most one message: a second one arriving while paused overwrites the first.
     */
    private Message pendingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spDB = getSharedPreferences("DB", MODE_PRIVATE);

        // Each row shows the MediaName value on the first line and MediaType on the second;
        // SimpleAdapter shows an empty string for a missing key.
        adapter = new SimpleAdapter(this, items, android.R.layout.simple_list_item_2, new String[]{"MediaName", "MediaType"}, new int[]{android.R.id.text1, android.R.id.text2});
        final ListView mediaList = findViewById(R.id.MediaList);
        mediaList.setAdapter(adapter);
        mediaList.setOnItemClickListener(new AdItemClickListener(this, items));

        final ListView menuList = findViewById(R.id.MenuList);
        // Menu rows are matched by position in onListItemClick: 0 opens Settings, 1 the sleep mode
        // dialog, any later row Contact.
        menuList.setAdapter(ArrayAdapter.createFromResource(this, R.array.main_menu, android.R.layout.simple_list_item_1));
        menuList.setOnItemClickListener(new MainItemClickListener(this));
        menuPanel = findViewById(R.id.MenuPanel);
        menuPanel.setOnClickListener(new MainPanelClickListener(this));

        findViewById(R.id.MenuButton).setOnClickListener(new MainMenuClickListener(this));
        findViewById(R.id.RefreshButton).setOnClickListener(new MainButtonClickListener(this));
        findViewById(R.id.PairButton).setOnClickListener(new MainActionClickListener(this));
        findViewById(R.id.ExitButton).setOnClickListener(new MainClickListener(this));
        findViewById(R.id.HelpText).setOnClickListener(new MainOpenClickListener(this, "openbrowser", getString(R.string.terms_url)));
        findViewById(R.id.link).setOnFocusChangeListener(new MainFocusChangeListener(this));

        final AdPromptListener prompt = findViewById(R.id.LinkPrompt);
        prompt.setCallbacks(new DragMoveForwarder(prompt), new DragPositionForwarder(prompt), SliderCallback.INSTANCE, new UrlPlayCallback(spDB, this));

        deviceView = findViewById(R.id.DeviceText);
        // Posting defers prepare to a later turn of the main loop instead of running it inside
        // onCreate.
        deviceView.post(new MainPrepareTask(this));
    }

    /**
     * The three handlers must exist before the entry task and update run, since the list result is
     * delivered through listHandler and entry falls back through uiHandler.
     */
    public void prepare() {
        session = new Session();
        uiHandler = new Handler(Looper.getMainLooper(), new MainMessageHandler(this, session));
        listHandler = new Handler(Looper.getMainLooper(), new MainResultHandler(this, session));
        actionHandler = new MainActionHandler();

        // initializeApp returns null when no Firebase options can be found; the instance-id
        // request is only made when it succeeded, and InstanceIdSaver gets the same preferences.
        if (FirebaseApp.initializeApp(this) != null) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new InstanceIdSaver(spDB));
        }
        // Entry is posted, so it runs after prepare returns, while update starts its worker thread
        // at once.
        uiHandler.post(new MainEntryTask(actionHandler));
        update();
    }

    /**
     * Runs on a worker thread: fetches the media list and hands its text to the list handler.
     */
    public void load() {
        // Runs off the main thread; the response text is passed on unchanged, and whether it is a
        // valid list is only decided in handleSessionResult.
        final String text = new HttpRequester().httpRequest(spDB.getString("ServerUrl", ""), null, null, null);
        // what is 0 and obj the text; listHandler is on the main looper, so parsing and the items
        // list are touched only on the UI thread.
        listHandler.sendMessage(listHandler.obtainMessage(0, text));
    }

    /**
     * message.obj must be the text of a JSON array of flat objects; for example
     * [{"MediaName":"A","MediaType":"video"}] yields one item with those two keys.
     */
    public boolean handleSessionResult(Session session, Message message) {
        try {
            final JSONArray array = new JSONArray((String) message.obj);

            // If the text is not an array, the exception comes before this clear and the old list
            // stays; if a later element is not an object, the list is left cleared or partly
            // refilled and only the error toast shows.
            items.clear();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject media = array.getJSONObject(i);
                final Map<String, String> item = new HashMap<>();
                final Iterator<String> names = media.keys();

                while (names.hasNext()) {
                    final String name = names.next();
                    // getString turns any value into text, so a number 3 becomes "3" and a nested
                    // object its JSON text.
                    item.put(name, media.getString(name));
                }
                items.add(item);
            }
            // The adapter is told only after the whole list has been rebuilt, through a
            // MainRefreshTask posted to uiHandler.
            uiHandler.post(new MainRefreshTask(this));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.main_ListError), Toast.LENGTH_SHORT).show();
        }
        // Returning true tells the Handler the message was consumed, including after a parse
        // error.
        return true;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the media list again on a worker thread.
     */
    public void update() {
        new Thread(new MainLoadTask(this)).start();
    }

    /**
     * The args are not read; preferences never written yield 0 for DeviceNo and empty strings for
     * the hash and token.
     */
    public void onSocketEvent(Object... args) {
        final JSONObject register = new JSONObject();

        try {
            register.put("DeviceNo", spDB.getLong("DeviceNo", 0));
            register.put("DeviceHash", spDB.getString("DeviceHash", ""));
            register.put("UserID", AppUtils.getUserId(this));
            register.put("Token", spDB.getString("Token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The register payload leaves through ReportUtils rather than through the socket field
        // directly.
        ReportUtils.emitSocketEvent("register", register);
    }

    public void onSocketResponse(Object... args) {
        // args[0] must be a JSONObject; optString yields an empty string for a missing key.
        final JSONObject paired = (JSONObject) args[0];
        runOnUiThread(new MainPairTask(this, paired.optString("DeviceNo"), paired.optString("DeviceHash")));
    }

    public void pair(String deviceNo, String deviceHash) {
        // Removing what 0 cancels the ten-second not-connected timeout that enter queued, so a
        // paired device keeps its number on screen.
        actionHandler.handler.removeMessages(0);
        // deviceNo must be decimal digits, since Long.parseLong throws on an empty or non-numeric
        // value.
        spDB.edit().putLong("DeviceNo", Long.parseLong(deviceNo)).putString("DeviceHash", deviceHash).apply();
        deviceView.setText(getString(R.string.main_Device, deviceNo));
    }

    public void onSocketUpdate(Object... args) {
        uiHandler.post(new MainUpdateTask(this));
    }

    public void onSocketMessage(Object... args) {
        // The message targets uiHandler with what 0 and carries the raw payload; it is not sent
        // here but passed to MainMessageTask with a new Event.
        uiHandler.post(new MainMessageTask(this, Message.obtain(uiHandler, 0, args[0]), new Event()));
    }

    /**
     * A media that comes while Main is paused waits for runPendingTask.
     */
    public void handleMessage(Message message, Event event) {
        // paused is set in onPause and cleared in onResume, so a message held here waits until
        // resume posts MainPendingTask.
        if (paused) {
            pendingMessage = message;
        } else {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * message.obj must be a JSONObject; each missing field becomes an empty string.
     */
    public boolean handleSessionMessage(Session session, Message message) {
        final JSONObject media = (JSONObject) message.obj;
        final String playerType = media.optString("PlayerType");
        final String mediaNo = media.optString("MediaNo");
        final String mediaName = media.optString("MediaName");
        final String mediaUrl = media.optString("MediaUrl");

        // ConfirmRemote is the toggle in Settings; when it is off, the media plays at once with
        // the same arguments a positive click would give, with a null dialog.
        if (spDB.getBoolean("ConfirmRemote", false)) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            dialog.setTitle(R.string.main_Remote_Title);
            dialog.setMessage(mediaName);
            dialog.setPositiveButton(R.string.main_Play, new MainSessionClickListener(this, session, playerType, mediaNo, mediaName, mediaUrl));
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.show();
        } else {
            onSessionDialogClick(session, playerType, mediaNo, mediaName, mediaUrl, null, DialogInterface.BUTTON_POSITIVE);
        }
        return true;
    }

    public void onSessionDialogClick(Session session, String playerType, String mediaNo, String mediaName, String mediaUrl, DialogInterface dialog, int which) {
        // PlayerControl is passed as the text "true" or "false", and the three trailing arguments
        // are empty strings.
        PlayerLauncher.openMedia(this, playerType, String.valueOf(spDB.getBoolean("PlayerControl", false)), mediaNo, mediaName, mediaUrl, "", "", "");
    }

    public void onSocketData(Object... args) {
        uiHandler.post(new MainResultTask(this, Message.obtain(uiHandler, 0, args[0]), new Event()));
    }

    public void handleResult(Message message, Event event) {
        // Any command other than stop or sync, including a missing one that reads as an empty
        // string, is ignored.
        final String command = ((JSONObject) message.obj).optString("Command");

        if (command.equals("stop")) {
            uiHandler.post(new MainStopTask(this));
        } else if (command.equals("sync")) {
            uiHandler.post(new MainSyncTask(this));
        }
    }

    public void stop() {
        // Both player services are stopped whichever one is running; stopService on a service that
        // is not running does nothing.
        stopService(new Intent(this, BackgroundPlayer.class));
        stopService(new Intent(this, PopupPlayer.class));
    }

    public void sync() {
        final JSONObject status = new JSONObject();

        try {
            status.put("DeviceNo", spDB.getLong("DeviceNo", 0));
            // The player's static fields are read as they are now; a null value given to put
            // removes the key, so the payload then has fewer fields.
            status.put("MediaName", BackgroundPlayer.mediaName);
            status.put("FullTitle", BackgroundPlayer.fullTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportUtils.emitSocketEvent("status", status);
    }

    public void onMenuClick(View view) {
        // Toggles the panel: visible becomes gone and anything else becomes visible.
        menuPanel.setVisibility(menuPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onPanelClick(View view) {
        menuPanel.setVisibility(View.GONE);
    }

    /**
     * The panel is closed first so it is not left open over the screen that opens.
     */
    public void onListItemClick(AdapterView parent, View view, int position, long id) {
        menuPanel.setVisibility(View.GONE);

        if (position == 0) {
            startActivity(new Intent(this, Settings.class));
        } else if (position == 1) {
            SleepModeDialog.showSleepModeDialog(this, spDB.getBoolean("DarkMode", false));
        } else {
            startActivity(new Intent(this, Contact.class));
        }
    }

    public void onButtonClick(View view) {
        update();
    }

    public void onActionClick(View view) {
        actionHandler.enter();
    }

    public void onMainClick(View view) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage(R.string.main_Exit_Message);
        // The positive button reuses the exit button's listener class, while Hide only sends the
        // app to the background.
        dialog.setPositiveButton(R.string.main_Exit, new MainClickListener(this));
        dialog.setNegativeButton(R.string.main_Hide, new MainConfirmClickListener(this));
        dialog.show();
    }

    /**
     * Both player services are stopped before finish so that exiting also ends playback.
     */
    public void onDialogClick(DialogInterface dialog, int which) {
        stop();
        finish();
    }

    public void onConfirmClick(DialogInterface dialog, int which) {
        // The whole task goes to the background even when Main is not its root; the activity and
        // its socket stay alive.
        moveTaskToBack(true);
    }

    public void onFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard as soon as the link field loses focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onOpenClick(String key, String url, View view) {
        // key is passed as the player type and url as both name and address, with media number "0"
        // and player control "true".
        PlayerLauncher.openMedia(this, key, "true", "0", url, url, "", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // paused is cleared before resume is posted, so messages that arrive from now on are sent
        // straight to uiHandler.
        deviceView.post(new MainResumeTask(this));
    }

    @Override
    protected void onPause() {
        // paused is set before super.onPause, so a message arriving during the pause is held
        // rather than shown.
        paused = true;
        super.onPause();
    }

    public void resume() {
        // Only an existing socket that has dropped is reconnected; before the first enter there is
        // none.
        if (socket != null && !socket.connected()) {
            socket.connect();
        }
        // MainPendingTask is posted after the reconnect call, so a message held while paused is
        // replayed on a later loop turn.
        uiHandler.post(new MainPendingTask(this));
    }

    public void runPendingTask() {
        if (pendingMessage != null) {
            // Cleared right after sending, so a held message is delivered at most once.
            uiHandler.sendMessage(pendingMessage);
            pendingMessage = null;
        }
    }

    /**
     * Connects the socket to the back end and waits for it to pair this device.
     */
    public class MainActionHandler {
        /**
         * An inner class so it can read the enclosing Main's preferences, handlers and device
         * view; a what 0 message on this handler acts as the connection timeout.
         */
        private final Handler handler = new Handler(Looper.getMainLooper(), new MainActionMessageHandler(this));

        public void enter() {
            final String url = spDB.getString("SocketServerUrl", "");

            // With no socket address saved, a fallback task is posted and no socket is created or
            // touched.
            if (url.equals("")) {
                uiHandler.post(new MainEntryFallbackTask(this));
                return;
            }
            try {
                // The old socket's listeners are removed and it is disconnected first, so events
                // from it cannot reach this activity twice.
                if (socket != null) {
                    socket.off();
                    socket.disconnect();
                }
                socket = IO.socket(url);
                socket.on(Socket.EVENT_CONNECT, new MainEventForwarder(Main.this));
                socket.on(Socket.EVENT_DISCONNECT, DisconnectListener.instance);
                socket.on("update", new MainUpdateListener(Main.this));
                socket.on("paired", new MainPairedListener(Main.this));
                socket.on("play", new MainPlayListener(Main.this));
                socket.on("command", new MainCommandListener(Main.this));
                socket.connect();
                // If pair has not removed it within 10000 ms, this message reaches
                // MainActionMessageHandler.
                handler.sendEmptyMessageDelayed(0, 10000);
            } catch (URISyntaxException e) {
                // A malformed address shows the not-connected text at once instead of waiting for
                // the timeout.
                enterFallback();
            }
        }

        public void enterFallback() {
            deviceView.setText(R.string.main_NotConnected);
        }

        /**
         * Any message on this handler shows the not-connected text; returning true marks it
         * consumed.
         */
        public boolean handleActionMessage(Message message) {
            enterFallback();
            return true;
        }
    }
}
