/*
 * Activity that plays the intent's MediaUrl full screen, with an ExoPlayer built by
 * BackgroundPlayer.buildPlayer from the Headers and UserAgent extras. onCreate wires the views and
 * posts four tasks to the main-thread handler, which run in posting order after onCreate returns.
 * player stays null until initPlayer runs, so prepare, startPlayback and the quality clicks depend
 * on it having run first. Track changes fill the override list and the label adapter in step, and
 * a row position indexes both. A playback error dismisses the loading dialog, reports, and offers
 * retry, close, or opening the url in another app.
 */
package com.renvalia.app.playertype;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.PlayerView;
import com.renvalia.app.R;
import com.renvalia.app.ads.ReportUtils;
import com.renvalia.app.helpers.MainPlayerClickListener;
import com.renvalia.app.helpers.MainPlayerConfirmClickListener;
import com.renvalia.app.helpers.MainPlayerDialogTask;
import com.renvalia.app.helpers.MainPlayerDismissTask;
import com.renvalia.app.helpers.MainPlayerInitTask;
import com.renvalia.app.helpers.MainPlayerIntentClickListener;
import com.renvalia.app.helpers.MainPlayerItemClickListener;
import com.renvalia.app.helpers.MainPlayerItemLongClickListener;
import com.renvalia.app.helpers.MainPlayerMessageHandler;
import com.renvalia.app.helpers.MainPlayerPrepareTask;
import com.renvalia.app.helpers.MainPlayerStartTask;
import com.renvalia.app.helpers.MainPlayerVisibilityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen player: plays MediaUrl with its headers and user agent, shows the media name
 * with the controls and lets the user pick a video quality.
 */
public class MainPlayer extends AppCompatActivity {

    /**
     * The message that hides the quality list; not 0, which every posted task uses.
     */
    private static final int HIDE_LIST = 1;

    /**
     * Posted Runnables run directly; only plain messages such as HIDE_LIST reach the
     * MainPlayerMessageHandler callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new MainPlayerMessageHandler(this));
    /**
     * Index i here is the override for row i of qualityAdapter, because the two are only filled
     * and cleared together in onTracksChanged.
     */
    private final List<TrackSelectionOverride> qualities = new ArrayList<>();
    private ArrayAdapter<String> qualityAdapter;
    private ProgressDialog progressDialog;
    private PlayerView playerView;
    private TextView nameBar;
    private ListView qualityList;
    private ExoPlayer player;
    private String mediaNo;
    private String mediaUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainplayer);

        final Intent intent = getIntent();
        mediaNo = intent.getStringExtra("MediaNo");
        mediaUrl = intent.getStringExtra("MediaUrl");

        playerView = findViewById(R.id.PlayerView);
        nameBar = findViewById(R.id.MediaNameBar);
        qualityList = findViewById(R.id.QualityList);
        nameBar.setText(intent.getStringExtra("MediaName"));
        playerView.setControllerVisibilityListener(new MainPlayerVisibilityListener(this));

        qualityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        qualityList.setAdapter(qualityAdapter);
        qualityList.setOnItemClickListener(new MainPlayerItemClickListener(this));
        qualityList.setOnItemLongClickListener(new MainPlayerItemLongClickListener(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.player_Loading));

        // These run one at a time, in this order, once onCreate has returned and the main looper
        // is free.
        handler.post(new MainPlayerDialogTask(this, progressDialog));
        handler.post(new MainPlayerInitTask(this));
        handler.post(new MainPlayerPrepareTask(this));
        handler.post(new MainPlayerStartTask(this));
    }

    public void showDialog(ProgressDialog dialog) {
        dialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }

    public void initPlayer() {
        final Intent intent = getIntent();

        // Reuses the background player's builder, so headers and user agent are applied the same
        // way.
        player = BackgroundPlayer.buildPlayer(this, intent.getStringExtra("Headers"), intent.getStringExtra("UserAgent"));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Only READY hides the loading dialog; the dismiss is posted, so it runs after
                // this callback returns.
                if (playbackState == Player.STATE_READY) {
                    handler.post(new MainPlayerDismissTask(MainPlayer.this));
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                onError(error);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // Both lists are rebuilt from scratch on every change, so no row points at a group
                // from an earlier set of tracks.
                qualities.clear();
                qualityAdapter.clear();
                for (Tracks.Group group : tracks.getGroups()) {
                    if (group.getType() == C.TRACK_TYPE_VIDEO) {
                        // Each track of each video group becomes one row, in group order.
                        for (int i = 0; i < group.length; i++) {
                            qualities.add(new TrackSelectionOverride(group.getMediaTrackGroup(), i));
                            // The label is the track height, so a track 720 pixels high shows as
                            // "720p"; two tracks of the same height give two equal labels.
                            qualityAdapter.add(group.getTrackFormat(i).height + "p");
                        }
                    }
                }
            }
        });
        playerView.setPlayer(player);
    }

    public void prepare() {
        // The item is set again on each call, so a retry starts the url over.
        player.setMediaItem(MediaItem.fromUri(mediaUrl));
        player.prepare();
    }

    public void startPlayback() {
        player.play();
    }

    private void onError(PlaybackException error) {
        // The loading dialog is dismissed first, so only the error dialog stays on screen.
        dismiss();
        ReportUtils.sendReport(this, mediaNo, "error", error.getMessage());

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(R.string.player_Error_Title);
        dialog.setMessage(error.getMessage());
        dialog.setPositiveButton(R.string.player_Retry, new MainPlayerConfirmClickListener(this));
        dialog.setNegativeButton(R.string.player_Close, new MainPlayerClickListener(this));
        dialog.setNeutralButton(R.string.player_OpenWith, new MainPlayerIntentClickListener(this, new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl))));
        // Not cancelable, so the user must pick one of the three buttons.
        dialog.setCancelable(false);

        dialog.show();
    }

    public void onConfirmClick(DialogInterface dialog, int which) {
        // A retry replaces only the media item; the player, its listener and its headers stay.
        prepare();
        startPlayback();
    }

    public void onDialogClick(DialogInterface dialog, int which) {
        finish();
    }

    public void onIntentDialogClick(Intent intent, DialogInterface dialog, int which) {
        // With no app to take ACTION_VIEW for the url, startActivity throws, and the catch only
        // logs it.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishes whether or not another app opened the url.
        finish();
    }

    public void onControllerVisibilityChange(int visibility) {
        nameBar.setVisibility(visibility);
        qualityList.setVisibility(visibility);
        // Removing first restarts the 5-second timer, so the list hides 5 seconds after the last
        // change rather than the first.
        handler.removeMessages(HIDE_LIST);
        handler.sendEmptyMessageDelayed(HIDE_LIST, 5000);
    }

    public boolean handlePlayerMessage(Message message) {
        // Ignores message.what, so every message given here hides the list.
        qualityList.setVisibility(View.GONE);
        return true;
    }

    public void onListItemClick(AdapterView parent, View view, int position, long id) {
        // position is the row in qualityAdapter and so the index in qualities; the override pins
        // that one video track.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setOverrideForType(qualities.get(position)).build());
    }

    public boolean onListItemLongClick(AdapterView parent, View view, int position, long id) {
        // Clearing video overrides returns to automatic selection; returning true consumes the
        // event, so no short click follows.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(C.TRACK_TYPE_VIDEO).build());
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops pending tasks and the HIDE_LIST message, so none of them touch views or a player
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // player is null if the activity is destroyed before initPlayer ran.
            player.release();
        }
        super.onDestroy();
    }
}
