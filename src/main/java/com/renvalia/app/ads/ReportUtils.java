/*
 * Sends playback status reports to a configured server on a background thread, and emits socket
 * events over the app's shared connection when it is up.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvalia.app.activity.Main;

import io.socket.client.Socket;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportUtils {

    public static void sendReport(Context context, String mediaNo, String status, String message) {
        //post report to server
        SharedPreferences spDB = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        String reportServerUrl = spDB.getString("ReportServerUrl", "");

        // No report is sent when ReportServerUrl is unset or the device is offline. The request
        // runs on its own thread because HttpRequester blocks on the network.
        if (!reportServerUrl.equals("") && AppUtils.isOnline(context)) {
            new Thread(new ReportRunnable(spDB, context, mediaNo, status, message, reportServerUrl)).start();
        }
    }

    static void postReport(SharedPreferences spDB, Context context, String mediaNo, String status, String message, String reportServerUrl) {
        HashMap<String,String> post = new HashMap<>();
        post.put("DeviceNo", String.valueOf(spDB.getLong("DeviceNo", 0)));
        post.put("DeviceHash", spDB.getString("DeviceHash", ""));
        post.put("UserID", AppUtils.getUserId(context));
        post.put("MediaNo", mediaNo);
        post.put("Status", status);
        post.put("Message", message);
        // The response is ignored. With no header JSON the request carries Cache-Control: no-cache
        // and no custom User-Agent, and DeviceNo is sent as "0" if it was never stored.
        new HttpRequester().httpRequest(reportServerUrl, post, null, null);
    }

    public static void emitSocketEvent(String type, JSONObject obj) {
        Socket socket = Main.socket;
        // Events are dropped, not queued, while the socket is missing or disconnected.
        if(socket != null && socket.connected()) {
            Main.socket.emit(type, obj);
        }
    }

}
