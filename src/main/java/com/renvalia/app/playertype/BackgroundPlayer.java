/*
 * Plays a media url in an ExoPlayer owned by a started foreground service, so playback is not tied
 * to any Activity. onStartCommand reads the media extras, posts a low-importance notification,
 * builds the player and broadcasts a status carrying mediaName and fullTitle. fullTitle then
 * follows titles from the stream's metadata, and onDestroy releases the player, broadcasts
 * "stopped" and clears both static fields. buildPlayer and headerMap are static so that MainPlayer
 * and PopupPlayer build their players the same way.
 */
package com.renvalia.app.playertype;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.renvalia.app.R;
import com.renvalia.app.ads.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Plays a media item's sound in a foreground service, so it goes on with the app in the
 * background, and tells the background-player bar what it plays.
 */
public class BackgroundPlayer extends Service {

    /**
     * Public and static, so it can be read from outside the service; it is null before the first
     * start and after onDestroy.
     */
    public static String mediaName;
    public static String fullTitle;

    private ExoPlayer player;
    private String mediaNo;

    /**
     * The Headers JSON object as a map; empty when there are none or they do not parse.
     */
    static Map<String, String> headerMap(String headers) {
        final Map<String, String> map = new HashMap<>();

        // A null or empty string skips parsing, so the no-headers case logs no JSONException.
        if (headers != null && !headers.equals("")) {
            try {
                final JSONObject jsonObject = new JSONObject(headers);
                final Iterator<String> names = jsonObject.keys();

                while (names.hasNext()) {
                    final String name = names.next();
                    map.put(name, jsonObject.getString(name));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * A player whose HTTP requests carry the given headers and user agent.
     */
    static ExoPlayer buildPlayer(Context context, String headers, String userAgent) {
        final DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();

        // Lets redirects go between http and https, which this data source refuses by default.
        httpFactory.setAllowCrossProtocolRedirects(true);
        // Each request from this factory carries these headers; an empty map adds none.
        httpFactory.setDefaultRequestProperties(headerMap(headers));
        // Only a non-empty agent replaces the factory's default one.
        if (userAgent != null && !userAgent.equals("")) {
            httpFactory.setUserAgent(userAgent);
        }

        // DefaultDataSource sends http(s) uris to httpFactory and reads file, asset and content
        // uris itself, so the headers and agent apply only to network reads.
        final DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, httpFactory));
        return new ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent is used unchecked; START_NOT_STICKY below means the system does not restart the
        // service with a null intent.
        mediaNo = intent.getStringExtra("MediaNo");
        mediaName = intent.getStringExtra("MediaName");
        fullTitle = mediaName;

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("player", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        final Notification notification = new NotificationCompat.Builder(this, "player")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(mediaName)
                .build();
        // Puts the service in the foreground under notification id 1 before the player is built.
        startForeground(1, notification);

        player = buildPlayer(this, intent.getStringExtra("Headers"), intent.getStringExtra("UserAgent"));
        // Only a HeadSet extra of exactly "true" pauses playback when headphones are unplugged; a
        // missing extra counts as false.
        player.setHandleAudioBecomingNoisy("true".equals(intent.getStringExtra("HeadSet")));
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                // A null title keeps the last one; a new title is rebroadcast with the status
                // "playing".
                if (mediaMetadata.title != null) {
                    fullTitle = mediaMetadata.title.toString();
                    sendStatus("playing");
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // This only reports, with this media's number; the player is not stopped here.
                ReportUtils.sendReport(BackgroundPlayer.this, mediaNo, "error", error.getMessage());
            }
        });
        player.setMediaItem(MediaItem.fromUri(intent.getStringExtra("MediaUrl")));
        // Unless AutoStart is exactly "true", the player is prepared but stays paused.
        player.setPlayWhenReady("true".equals(intent.getStringExtra("AutoStart")));
        player.prepare();

        // Sent right after prepare, before buffering has finished.
        sendStatus("playing");
        return START_NOT_STICKY;
    }

    private void sendStatus(String status) {
        // The action is the package name plus a suffix, and setPackage limits delivery to this
        // app's own receivers.
        final Intent intent = new Intent(getPackageName() + ".receiver.backgroundPlayerStatus");

        intent.setPackage(getPackageName());
        intent.putExtra("Status", status);
        intent.putExtra("MediaName", mediaName);
        intent.putExtra("FullTitle", fullTitle);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // player is still null if the service is destroyed before onStartCommand ran.
        if (player != null) {
            player.release();
        }
        sendStatus("stopped");
        // Cleared only after the "stopped" broadcast, so that broadcast still carries the names.
        mediaName = null;
        fullTitle = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
