/*
 * Shows a control strip for the BackgroundPlayer service and keeps it in step with that service.
 * onCreateView inflates the layout and binds the strip, two text views and the stop button.
 * onResume registers statusReceiver and fills the strip from the service's static mediaName and
 * fullTitle, and onPause unregisters the receiver, so status broadcasts update the strip only
 * while the fragment is resumed. The view fields are set only in onCreateView, so the receiver and
 * updateVisibility depend on it having run first.
 */
package com.renvalia.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvalia.app.R;
import com.renvalia.app.playertype.BackgroundPlayer;
import com.renvalia.app.ads.AppUtils;

public class BackgroundControllerFragment extends Fragment {

    private RelativeLayout controllerLayout;
    private TextView mediaNameView;
    private TextView descriptionView;
    /**
     * One receiver object is kept so the instance registered in onResume is the same one
     * unregistered in onPause.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver();

    class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("Status");
            // A missing Status extra or "stopped" hides the strip, and any other value, such as
            // "playing", shows it; the texts below are set either way.
            controllerLayout.setVisibility((status==null || status.equals("stopped")) ? View.GONE : View.VISIBLE);
            mediaNameView.setText(intent.getStringExtra("MediaName"));
            descriptionView.setText(intent.getStringExtra("FullTitle"));
        }
    }

    /**
     * Reads the state directly instead of waiting for a broadcast, so a strip reopened while the
     * service keeps playing shows the current names at once.
     */
    private void updateVisibility(Context context) {
        if (AppUtils.isServiceRunning(context, BackgroundPlayer.class)) {
            mediaNameView.setText(BackgroundPlayer.mediaName);
            descriptionView.setText(BackgroundPlayer.fullTitle);
            controllerLayout.setVisibility(View.VISIBLE);
        } else {
            controllerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        if (context != null) {
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered,
                // for example when onResume skipped registration because getContext returned null,
                // so the error is caught and only printed.
                context.unregisterReceiver(statusReceiver);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context ctx = getContext();
        if (ctx != null) {
            IntentFilter intentFilter = new IntentFilter();
            // The action is the package name followed by ".receiver.backgroundPlayerStatus", and
            // the broadcast sender must use the same string to reach this receiver.
            intentFilter.addAction(ctx.getPackageName() + ".receiver.backgroundPlayerStatus");
            ctx.registerReceiver(statusReceiver, intentFilter);
            updateVisibility(ctx);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_backgroundcontroller, container, false);

        controllerLayout = view.findViewById(R.id.BackgroundControllerRelativeLayout);

        // The view with id playButton serves as the stop button here.
        ImageButton stopButton = view.findViewById(R.id.playButton);

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopBackgroundPlayer(v);
            }
        });

        mediaNameView = view.findViewById(R.id.MediaName);
        descriptionView = view.findViewById(R.id.Description);

        return view;
    }

    /**
     * Public and taking a View, so it matches the click-handler shape used by the listener above.
     */
    public void stopBackgroundPlayer(View view) {
        Context context = getContext();
        if (context != null) {
            context.stopService(new Intent(getContext(), BackgroundPlayer.class));
        }
        // Hides the strip even when no context was available and the service was not asked to
        // stop.
        this.controllerLayout.setVisibility(View.GONE);
    }
}
