/*
 * Plays media in a window drawn over other apps, reading all it plays from the "DB" preferences
 * under the "PopupPlayer_" prefix instead of from its start intent. onCreate builds the player
 * through BackgroundPlayer.buildPlayer, starts it and adds the view to the WindowManager, and
 * onDestroy undoes both. A click on either button stops the service; the full-screen button first
 * copies the same preferences into extras for MainPlayer, which starts the url from its beginning.
 */
package com.renvalia.app.playertype;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.renvalia.app.R;
import com.renvalia.app.helpers.PopupPlayerClickListener;
import com.renvalia.app.helpers.PopupPlayerVisibilityListener;

/**
 * A small player in a window over other apps, fed from the PopupPlayer_* preferences, with close and
 * full-screen buttons shown along with the controls.
 */
public class PopupPlayer extends Service {

    /**
     * Each key is read as "PopupPlayer_" plus the key and sent as an extra under the bare key,
     * which matches the names MainPlayer reads.
     */
    private static final String[] KEYS = {"MediaNo", "MediaName", "MediaUrl", "MediaType", "PlayerControl", "Headers", "UserAgent"};

    private SharedPreferences spDB;
    private WindowManager windowManager;
    private View popup;
    private View closeButton;
    private View fullButton;
    private ExoPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        spDB = getSharedPreferences("DB", MODE_PRIVATE);

        // The parent is null because the view becomes a window's root through addView below.
        popup = LayoutInflater.from(this).inflate(R.layout.popup_player, null);
        closeButton = popup.findViewById(R.id.PopupClose);
        fullButton = popup.findViewById(R.id.PopupFull);
        // Both buttons get the same listener class; onClick below tells them apart by view id.
        closeButton.setOnClickListener(new PopupPlayerClickListener(this));
        fullButton.setOnClickListener(new PopupPlayerClickListener(this));

        final PlayerView playerView = popup.findViewById(R.id.PopupPlayerView);
        playerView.setControllerVisibilityListener(new PopupPlayerVisibilityListener(this));

        // Missing preferences read as empty strings, which give no headers and the default user
        // agent.
        player = BackgroundPlayer.buildPlayer(this, spDB.getString("PopupPlayer_Headers", ""), spDB.getString("PopupPlayer_UserAgent", ""));
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(spDB.getString("PopupPlayer_MediaUrl", "")));
        player.prepare();
        player.play();

        // TYPE_APPLICATION_OVERLAY is required for overlays from API 26 on; TYPE_PHONE serves
        // older versions.
        final int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key events keep going to the app underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(popup, params);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.PopupFull) {
            final Intent intent = new Intent(this, MainPlayer.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (String key : KEYS) {
                intent.putExtra(key, spDB.getString("PopupPlayer_" + key, ""));
            }
            startActivity(intent);
        }
        // Both buttons end here; onDestroy then releases the player and removes the window.
        stopSelf();
    }

    public void onControllerVisibilityChange(int visibility) {
        closeButton.setVisibility(visibility);
        fullButton.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        player.release();
        windowManager.removeView(popup);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
