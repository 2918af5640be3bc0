/*
 * Decides at launch between an offline dialog, a terms dialog and going straight to Main. check is
 * posted rather than run inside onCreate, and onRetryClick runs it again. onDialogClick starts
 * Main without the terms check, onConfirmClick stores TermsAccepted before starting it, and
 * onLinkDialogClick posts SplashLoadTask with the terms URL. The close, exit and cancel handlers
 * finish the activity.
 */
package com.renvalia.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvalia.app.R;
import com.renvalia.app.ads.AppUtils;
import com.renvalia.app.helpers.SplashCancelListener;
import com.renvalia.app.helpers.SplashCheckTask;
import com.renvalia.app.helpers.SplashClickListener;
import com.renvalia.app.helpers.SplashCloseClickListener;
import com.renvalia.app.helpers.SplashConfirmClickListener;
import com.renvalia.app.helpers.SplashExitClickListener;
import com.renvalia.app.helpers.SplashLinkClickListener;
import com.renvalia.app.helpers.SplashLoadTask;
import com.renvalia.app.helpers.SplashPromptCancelListener;
import com.renvalia.app.helpers.SplashRetryClickListener;
import com.renvalia.app.helpers.SplashStartTask;
import com.renvalia.app.helpers.SplashUrlFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The launcher: checks the network and that the terms were accepted, then opens Main.
 */
public class Splash extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SharedPreferences spDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spDB = getSharedPreferences("DB", MODE_PRIVATE);
        // Posted, so the first dialog appears after onCreate returns.
        handler.post(new SplashCheckTask(this));
    }

    public void check() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        // The network check comes first, so terms are only asked for once the device is online.
        if (!AppUtils.isOnline(this)) {
            dialog.setTitle(R.string.splash_Offline_Title);
            dialog.setMessage(R.string.splash_Offline_Message);
            dialog.setPositiveButton(R.string.splash_Retry, new SplashRetryClickListener(this));
            dialog.setNegativeButton(R.string.splash_Close, new SplashCloseClickListener(this));
            dialog.setNeutralButton(R.string.splash_Continue, new SplashClickListener(this));
            dialog.setOnCancelListener(new SplashCancelListener(this));
            dialog.show();
        } else if (!spDB.getBoolean("TermsAccepted", false)) {
            final String url = getString(R.string.terms_url);
            final SpannableString message = new SpannableString(getString(R.string.splash_Terms_Message));
            // Each match of the splash_Terms_Link pattern in the message becomes a link; the empty
            // scheme prefix adds nothing and the link address comes from SplashUrlFilter, which is
            // given the terms URL.
            Linkify.addLinks(message, Pattern.compile(getString(R.string.splash_Terms_Link)), "", null, new SplashUrlFilter(url));

            dialog.setTitle(R.string.splash_Terms_Title);
            dialog.setMessage(message);
            dialog.setPositiveButton(R.string.splash_Accept, new SplashConfirmClickListener(this));
            dialog.setNegativeButton(R.string.splash_Exit, new SplashExitClickListener(this));
            dialog.setNeutralButton(R.string.splash_Read, new SplashLinkClickListener(this, url));
            dialog.setOnCancelListener(new SplashPromptCancelListener(this));
            // The message view exists only after show, and LinkMovementMethod is what makes its
            // links tappable; findViewById can return null, hence the check.
            final TextView messageView = dialog.show().findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            // Posted, so Main opens after check returns.
            handler.post(new SplashStartTask(this));
        }
    }

    public void onRetryClick(DialogInterface dialog, int which) {
        check();
    }

    public void onCloseClick(DialogInterface dialog, int which) {
        finish();
    }

    public void onDialogClick(DialogInterface dialog, int which) {
        start();
    }

    public void onDialogCancelled(DialogInterface dialog) {
        finish();
    }

    public void onConfirmClick(DialogInterface dialog, int which) {
        // Stored before start, so the next launch skips the terms dialog.
        spDB.edit().putBoolean("TermsAccepted", true).apply();
        start();
    }

    public void onExitClick(DialogInterface dialog, int which) {
        finish();
    }

    public void onLinkDialogClick(String url, DialogInterface dialog, int which) {
        handler.post(new SplashLoadTask(this, url));
    }

    public void onPromptCancelled(DialogInterface dialog) {
        finish();
    }

    public void start() {
        startActivity(new Intent(this, Main.class));
        // finish removes the splash screen, so Back from Main does not come back here.
        finish();
    }

    public void openUrl(String url) {
        try {
            // Any failure, such as no app able to open the URL, is caught and logged instead of
            // closing the app.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the link text with the URL it resolves to.
     */
    public static void transformLink(String url, Matcher match, String text) {
        Log.i("Splash", "terms link " + text + " -> " + url);
    }
}
