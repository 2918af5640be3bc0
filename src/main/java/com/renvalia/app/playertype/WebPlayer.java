package com.renvalia.app.playertype;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.renvalia.app.helpers.WebPlayerKeyListener;

/**
 * Shows MediaUrl in a WebView with JavaScript on, sending Headers and UserAgent with the page.
 */
public class WebPlayer extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String userAgent = intent.getStringExtra("UserAgent");

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A null or empty UserAgent keeps the WebView's own agent string.
        if (userAgent != null && !userAgent.equals("")) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        // With a WebViewClient set, links open inside this WebView and not in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnKeyListener(new WebPlayerKeyListener(this));
        webView.loadUrl(intent.getStringExtra("MediaUrl"), BackgroundPlayer.headerMap(intent.getStringExtra("Headers")));
    }

    /**
     * Back goes back in the page while it can; otherwise the key is left to the activity.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Only the press goes back. The release is still consumed, so the activity never sees
            // half of a handled Back.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                webView.goBack();
            }
            return true;
        }
        return false;
    }
}
