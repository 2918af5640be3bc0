package com.renvalia.app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Starts services, picks the user agent and opens media items and typed links.
 */
public class AdReq {

    /**
     * The direction of the last swipe on the link prompt: true when it went toward the left.
     */
    private static boolean swipedLeft;

    /**
     * No ad network is in the project, so nothing is shown before the service starts.
     */
    static void startWithAd(Context context, Intent intent) {
        context.startService(intent);
    }

    /**
     * An empty stored value means none was set, so the system's http.agent property is used
     * instead.
     */
    static String getUserAgent(Context context, SharedPreferences spDB) {
        final String userAgent = spDB.getString("UserAgent", "");
        return userAgent.equals("") ? System.getProperty("http.agent") : userAgent;
    }

    /**
     * Each list entry must be a Map whose values under these keys are Strings. A missing key
     * passes null, and a non-String value throws ClassCastException.
     */
    static void handleItemClick(Activity activity, List list, AdapterView<?> adapterView, View view, int position, long id) {
        final Map item = (Map) list.get(position);

        PlayerLauncher.openMedia(activity, (String) item.get("PlayerType"), (String) item.get("PlayerControl"), (String) item.get("MediaNo"), (String) item.get("MediaName"), (String) item.get("MediaUrl"), (String) item.get("MediaType"), (String) item.get("Headers"), (String) item.get("UserAgent"));
    }

    /**
     * Plays the link's own .m3u8, else the first one found in the page it points at, else opens
     * the link in the web player.
     */
    static void handleUrlPlay(final SharedPreferences spDB, final Context context, final String url) {
        // The typed text is parsed first. If it already yields a link, it plays at once with no
        // page fetch.
        final String ownLink = firstLink(new M3u8Parser().parseM3u8Links(url));

        if (ownLink != null) {
            play(spDB, context, url, ownLink);
            return;
        }
        // The page fetch runs off the main thread, and play is posted back to the main looper
        // because it starts activities.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String page = new HttpRequester().httpRequest(url, null, null, getUserAgent(context, spDB));
                final String pageLink = firstLink(new M3u8Parser().parseM3u8Links(page));

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        play(spDB, context, url, pageLink);
                    }
                });
            }
        }).start();
    }

    /**
     * Null when the text is not a JSON array or the array is empty, so the caller falls back.
     */
    private static String firstLink(String links) {
        try {
            return new JSONArray(links).getString(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static void play(SharedPreferences spDB, Context context, String url, String link) {
        // The stored flag goes on as the string "true" or "false".
        final String playerControl = String.valueOf(spDB.getBoolean("PlayerControl", false));
        final String userAgent = getUserAgent(context, spDB);

        if (link == null) {
            PlayerLauncher.openMedia(context, "webplayer", playerControl, "0", url, url, "", "", userAgent);
        } else {
            // A left swipe picks the popup player; otherwise, and before any swipe, the main
            // player is used.
            PlayerLauncher.openMedia(context, swipedLeft ? "popupplayer" : "mainplayer", playerControl, "0", url, link, "", "", userAgent);
        }
    }

    /**
     * Only the direction is kept; the slider value is not stored.
     */
    static void onSliderChanged(float value, boolean state) {
        swipedLeft = state;
    }
}
