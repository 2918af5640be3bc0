/*
 * Opens a video URL in an external player taken from a fixed table, passing request headers as a
 * flat name/value string array in the "headers" extra. findInstalledPlayer walks the table in
 * order and returns the first enabled package. playInMxPlayer builds the header array from the
 * user agent and a JSON header object. When no player is found, it shows an error toast and sets
 * "UseMXPlayer" to false in the "DB" preferences.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.renvalia.app.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MxPlayerLauncher {
    private static String mxPackage = "com.mxtech.videoplayer.ad";
    private static String mxActivity = "com.mxtech.videoplayer.ad.ActivityScreen";
    /**
     * Package and activity class that an explicit launch intent targets.
     */
    public static class PlayerInfo {
        String packageName, activityName;

        PlayerInfo(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }
    /**
     * Order is priority: the first entry is checked first and wins when it is enabled.
     */
    private static PlayerInfo[] players = new PlayerInfo[]{
            new PlayerInfo("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"),
            new PlayerInfo(mxPackage, mxActivity)
    };

    /**
     * Packages that are not installed throw NameNotFoundException, which is logged and skipped.
     * Installed but disabled ones fall through. The result is null when no entry qualifies.
     */
    public static PlayerInfo findInstalledPlayer(Context context) {
        for (PlayerInfo p : players) {
            try {
                if (context.getPackageManager().getApplicationInfo(
                        p.packageName, 0).enabled) {
                    return p;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static void playInMxPlayer(Context context, String videoUrl, String jsonStringHeaders, String userAgent) {
        SharedPreferences settings = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        PlayerInfo playerInfo = findInstalledPlayer(context);
        if (playerInfo != null) {
            try {
                // Holds alternating names and values, e.g. ["User-Agent", ua, "Referer", ref],
                // which is the layout the "headers" extra receives.
                ArrayList<String> li = new ArrayList<>();
                if (userAgent != null) {
                    if (!userAgent.equals("")) {
                        li.add("User-Agent");
                        li.add(userAgent);
                    }
                }
                if (jsonStringHeaders != null) {
                    if (!jsonStringHeaders.equals("")) {
                        try {
                            JSONObject headerJson = new JSONObject(jsonStringHeaders);
                            JSONArray headerNames = headerJson.names();
                            // Range and User-Agent keys are skipped case-insensitively, so
                            // {"Referer":"r","range":"bytes=0-"} adds only Referer and r.
                            // Malformed JSON is logged, and any pairs already collected are kept.
                            for (int n = 0; n < headerJson.length(); n++) {
                                if (headerNames != null) {
                                    if (!headerNames.getString(n).toLowerCase(Locale.ENGLISH).equals("range")) {
                                        if (!headerNames.getString(n).toLowerCase(Locale.ENGLISH).equals("user-agent")) {
                                            li.add(headerNames.getString(n));
                                            li.add(headerJson.get(headerNames.getString(n)).toString());
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only when neither source added a header is a default User-Agent taken from
                // AdReq.getUserAgent with the "DB" preferences.
                if (li.size() == 0) {
                    li.add("User-Agent");
                    li.add(AdReq.getUserAgent(context, settings));
                }
                Intent mxPlayerIntent = new Intent(Intent.ACTION_VIEW);
                mxPlayerIntent.setPackage(playerInfo.packageName);
                // The explicit component sends the intent to the chosen activity, not to whatever
                // app handles ACTION_VIEW.
                mxPlayerIntent.setClassName(playerInfo.packageName,
                        playerInfo.activityName);
                mxPlayerIntent.setData(Uri.parse(videoUrl));
                String[] headers = new String[li.size()];
                headers = li.toArray(headers);
                mxPlayerIntent.putExtra("headers", headers);
                context.startActivity(mxPlayerIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.settings_UseMXPlayer_Error), Toast.LENGTH_LONG).show();
            // The change is written with apply, so it is saved asynchronously.
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("UseMXPlayer", false);
            editor.apply();
        }
    }
}
