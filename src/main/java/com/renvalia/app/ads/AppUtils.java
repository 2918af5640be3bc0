/*
 * Static helpers that other classes call with a Context: a connectivity check, a scan of running
 * services by class name, a two-button dialog, and the ids kept in SharedPreferences. getUserId
 * opens the "DB" store itself, while saveInstanceId writes to whichever store the caller passes.
 * Both write with apply, so the value is in memory at once and reaches disk later.
 */
package com.renvalia.app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.iid.InstanceIdResult;

import java.util.UUID;

/**
 * Small shared checks and stores: network, running services, the user id and the instance id.
 */
public class AppUtils {

    public static boolean isOnline(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and the null check turns
        // that into false rather than a crash.
        final NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Matching compares fully qualified class names against every service the system reports.
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same result as isServiceRunning; only its visibility differs.
     */
    static boolean isRunning(Context context, Class<?> serviceClass) {
        return isServiceRunning(context, serviceClass);
    }

    static void showPermissionDialog(Context context, String title, String message, String yesLabel, DialogInterface.OnClickListener yesListener, String noLabel, DialogInterface.OnClickListener noListener) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(yesLabel, yesListener);
        dialog.setNegativeButton(noLabel, noListener);

        dialog.show();
    }

    /**
     * A random id made on first use and kept in the preferences from then on.
     */
    public static String getUserId(Context context) {
        final SharedPreferences spDB = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        String userId = spDB.getString("UserID", "");

        // An empty string means no id has been stored yet, because it is the default read above.
        if (userId.equals("")) {
            userId = UUID.randomUUID().toString();
            spDB.edit().putString("UserID", userId).apply();
        }
        return userId;
    }

    static void saveInstanceId(SharedPreferences spDB, InstanceIdResult result) {
        // The id and the token go in one edit, so they are saved together.
        spDB.edit().putString("InstanceId", result.getId()).putString("Token", result.getToken()).apply();
    }
}
