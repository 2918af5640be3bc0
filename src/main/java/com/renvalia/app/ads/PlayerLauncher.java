/*
 * Routes a media item to a way of playing it, chosen by a key string. The options are an external
 * view intent, a browser or custom tab, the WebPlayer or MainPlayer activity, an external player
 * method, or the BackgroundPlayer and PopupPlayer services. openMedia is the entry point, and
 * several of its branches call it again with a new key or a rewritten URL when a launch fails.
 * Service keys stop the running service and post a delayed start, and the package-level helpers
 * below start those services through AdReq.startWithAd. Player settings and popup parameters live
 * in the "DB" shared preferences.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import com.renvalia.app.R;
import com.renvalia.app.playertype.BackgroundPlayer;
import com.renvalia.app.playertype.MainPlayer;
import com.renvalia.app.playertype.PopupPlayer;
import com.renvalia.app.playertype.WebPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerLauncher {


    /* ================= Public ================= */

    public static void openMedia(final Context context, final String key, final String showPlayerControl, final String mediaNo, final String mediaName, final String mediaUrl, final String mediaType, final String headers, final String userAgent) {
        // A key that matches no case falls through the switch, and nothing happens.
        switch (key) {
            case "actionview": {
                try {
                    final Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(mediaUrl));
                    context.startActivity(launchIntent);
                    // A URL that opens is done; only a failed launch goes on to the package#target form.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final Pattern pattern = Pattern.compile("(.*?)#(.*?)$");
                final Matcher matcher = pattern.matcher(mediaUrl);

                // A URL that failed to open and has no '#' shows the incompatible-content toast.
                if (matcher.find()) {

                    final PackageManager pm = context.getPackageManager();
                    final String packageName = matcher.group(1);

                    if (packageName != null) {
                        try {
                            // getPackageInfo throws when the package is not installed, which leads
                            // to the install dialog. Otherwise the target is opened through this
                            // same actionview path, where a failed launch is parsed again.
                            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);

                            openMedia(context, "actionview", showPlayerControl, mediaNo, mediaName, matcher.group(2), mediaType, headers, userAgent);
                        } catch (final Exception e) {
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                            dialog.setIcon(android.R.drawable.ic_dialog_alert);
                            dialog.setTitle(R.string.playertypes_app_Notinstalled);
                            dialog.setMessage(R.string.playertypes_app_Message);
                            // The positive button's listener receives the package name parsed
                            // above.
                            dialog.setPositiveButton(R.string.playertypes_app_Install, new InstallClickListener(context, packageName));
                            dialog.setNegativeButton(R.string.playertypes_app_NotNow, null);

                            dialog.show();
                        }
                    } else Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), Toast.LENGTH_SHORT).show();
                } else Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), Toast.LENGTH_SHORT).show();

                break;
            }
            case "applaunch": {
                final Pattern pattern = Pattern.compile("(.*?)#(.*?)$");
                final Matcher matcher = pattern.matcher(mediaUrl);
                matcher.find();

                Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), Toast.LENGTH_SHORT).show();

                break;
            }
            case "openbrowser": {
                // The URL must contain "://". Anything else shows the incompatible-content toast
                // without trying to launch.
                final Pattern pattern = Pattern.compile("(.*?)://(.*?)$");
                final Matcher matcher = pattern.matcher(mediaUrl);

                if (matcher.find()) {
                    try {
                        // Only URLs starting with http open in a custom tab, and only when
                        // showPlayerControl is exactly "true". Everything else goes to whatever
                        // activity handles the view intent.
                        if (mediaUrl.startsWith("http") && showPlayerControl.equals("true")) {
                            final CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();

                            customTabsIntent.setExitAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out);
                            customTabsIntent.setStartAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out);
                            customTabsIntent.setToolbarColor(Color.BLACK);

                            final CustomTabsIntent customTabsPlayer = customTabsIntent.build();
                            customTabsPlayer.launchUrl(context, Uri.parse(mediaUrl));
                        } else {
                            final Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                            launchIntent.setData(Uri.parse(mediaUrl));
                            context.startActivity(launchIntent);
                        }
                    } catch (Exception e) {
                        final Pattern pattern2 = Pattern.compile("(.*?)://(.*?)[/|-](.*?)$");
                        final Matcher matcher2 = pattern2.matcher(mediaUrl);

                        if (matcher2.find()) {
                            String protocol = matcher2.group(1);
                            String domain = matcher2.group(3);
                            String playerKey = key;
                            // an unknown scheme leaves the url empty, which ends in the incompatible-content toast
                            String url = "";

                            // An http or https scheme switches to the WebPlayer with the unchanged
                            // URL. The fb and vnd.youtube schemes are rebuilt as web addresses
                            // from group 3 and retried under openbrowser, so a rebuilt address
                            // that still fails to open reaches the WebPlayer on the next pass.
                            if (matcher2.groupCount() > 1 && protocol != null && protocol.startsWith("http")) {
                                playerKey = "webplayer";
                                url = mediaUrl;
                            } else if (matcher2.groupCount() == 3 && protocol != null && protocol.startsWith("fb") && domain != null && !domain.equals("")) {
                                url = "https://www.facebook.com/" + domain;
                            } else if (matcher2.groupCount() == 3 && protocol != null && protocol.startsWith("vnd.youtube") && domain != null && !domain.equals("")) {
                                url = "https://www.youtube.com/watch?v=" + domain;
                            }

                            openMedia(context, playerKey, showPlayerControl, mediaNo, mediaName, url, mediaType, headers, userAgent);

                            // This break leaves the switch, so the toast below appears only when
                            // the URL has no separator after "://".
                            break;
                        }

                        Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), Toast.LENGTH_SHORT).show();
                    }
                } else Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), Toast.LENGTH_SHORT).show();

                break;
            }
            case "webplayer": {
                final Intent intent = new Intent(context, WebPlayer.class);

                // These seven extras use the same names as the MainPlayer and BackgroundPlayer
                // intents.
                intent.putExtra("MediaNo", mediaNo);
                intent.putExtra("MediaName", mediaName);
                intent.putExtra("MediaUrl", mediaUrl);
                intent.putExtra("MediaType", mediaType);
                intent.putExtra("PlayerControl", showPlayerControl);
                intent.putExtra("Headers", headers);
                intent.putExtra("UserAgent", userAgent);

                context.startActivity(intent);

                break;
            }
            case "backgroundplayer":
            case "defaultserviceplayer":
            case "vitamioserviceplayer": {
                // The running service is stopped first, and the start is posted 500 ms later on a
                // Handler bound to the calling thread's Looper. So openMedia must run on a thread
                // that has a Looper, such as the main thread.
                context.stopService(new Intent(context, BackgroundPlayer.class));

                final Handler handler = new Handler();
                final Runnable runnable = new BackgroundStartRunnable(context, mediaNo, mediaName, mediaUrl, mediaType, showPlayerControl, headers, userAgent);

                handler.postDelayed(runnable, 500);

                break;
            }
            case "defaultplayer":
            case "mainplayer":
            case "mediaplayer":
            case "vitamioplayer": {
                final SharedPreferences spDB = context.getSharedPreferences("DB", Context.MODE_PRIVATE);

                // The UseMXPlayer preference, false when unset, sends only the URL, headers and
                // user agent to MxPlayerLauncher instead of MainPlayer. The other media fields are
                // not passed on that path.
                if (spDB.getBoolean("UseMXPlayer", false)) {
                    MxPlayerLauncher.playInMxPlayer(context, mediaUrl, headers, userAgent);
                } else {
                    final Intent intent = new Intent(context, MainPlayer.class);

                    intent.putExtra("MediaNo", mediaNo);
                    intent.putExtra("MediaName", mediaName);
                    intent.putExtra("MediaUrl", mediaUrl);
                    intent.putExtra("MediaType", mediaType);
                    intent.putExtra("PlayerControl", showPlayerControl);
                    intent.putExtra("Headers", headers);
                    intent.putExtra("UserAgent", userAgent);

                    context.startActivity(intent);
                }

                break;
            }
            case "popupplayer": {
                context.stopService(new Intent(context, PopupPlayer.class));

                final Handler handler = new Handler();
                final Runnable runnable = new PopupStartRunnable(context, mediaNo, mediaName, mediaUrl, mediaType, showPlayerControl, headers, userAgent);

                handler.postDelayed(runnable, 500);

                break;
            }
        }

    }

    /* ================= Helper ================= */

    static void startPopupPlayer(Context context, String mediaNo, String mediaName, String mediaUrl, String mediaType, String showPlayerControl, String headers, String userAgent) {
        if (!AppUtils.isRunning(context, PopupPlayer.class)) {
            boolean canStart = true;

            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
                final String title = context.getString(R.string.standoutplayer_Permission_Title);
                final String message = context.getString(R.string.standoutplayer_Permission_Message);
                final String yesLabel = context.getString(android.R.string.ok);
                final String noLabel = context.getString(android.R.string.cancel);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));

                AppUtils.showPermissionDialog(context, title, message, yesLabel, new OverlayPermissionListener(context, intent), noLabel, NoOpClickListener.INSTANCE);

                canStart = false;
            }

            if (canStart) {
                final Toast toast = Toast.makeText(context, context.getString(R.string.standoutplayer_ToastMessage), Toast.LENGTH_LONG);
                toast.show();

                final SharedPreferences spDB = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
                final SharedPreferences.Editor dbEditor = spDB.edit();

                // The service intent carries no extras, so the seven values are passed through
                // these PopupPlayer_ preferences. commit writes them synchronously, and the
                // service starts only if the write succeeded.
                dbEditor.putString("PopupPlayer_MediaNo", mediaNo);
                dbEditor.putString("PopupPlayer_MediaName", mediaName);
                dbEditor.putString("PopupPlayer_MediaUrl", mediaUrl);
                dbEditor.putString("PopupPlayer_MediaType", mediaType);
                dbEditor.putString("PopupPlayer_PlayerControl", showPlayerControl);
                dbEditor.putString("PopupPlayer_Headers", headers);
                dbEditor.putString("PopupPlayer_UserAgent", userAgent);

                if (dbEditor.commit()) {
                    final Intent service = new Intent(context, PopupPlayer.class);
                    AdReq.startWithAd(context, service);
                }
            }
        }
    }

    /**
     * Starts the background service with the media extras unless it is already running. AutoStart
     * and HeadSet are passed as the strings "true" and "false", not as booleans.
     */
    static void startBackgroundPlayer(Context context, String mediaNo, String mediaName, String mediaUrl, String mediaType, String showPlayerControl, String headers, String userAgent) {
        if (!AppUtils.isRunning(context, BackgroundPlayer.class)) {
            final Intent intent = new Intent(context, BackgroundPlayer.class);

            intent.putExtra("MediaNo", mediaNo);
            intent.putExtra("MediaName", mediaName);
            intent.putExtra("MediaUrl", mediaUrl);
            intent.putExtra("MediaType", mediaType);
            intent.putExtra("PlayerControl", showPlayerControl);
            intent.putExtra("Headers", headers);
            intent.putExtra("UserAgent", userAgent);
            intent.putExtra("AutoStart", "true");
            intent.putExtra("HeadSet", "false");

            AdReq.startWithAd(context, intent);
        }
    }

    /**
     * Has the parameter shape of a dialog click handler and ignores both arguments, for buttons
     * that take no action.
     */
    static void doNothing(DialogInterface dialog, int which) {
    }

    /**
     * Launches the captured intent when a dialog button is clicked. A launch failure, such as no
     * matching activity, is only logged.
     */
    static void startIntentOnClick(Context context, Intent intent, DialogInterface dialog, int which) {
        try {
            context.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
