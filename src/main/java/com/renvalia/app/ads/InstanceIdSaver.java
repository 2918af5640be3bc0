/*
 * Success listener for a Firebase instance ID task: when the task succeeds, it passes the result
 * and the preferences given at construction to AppUtils.saveInstanceId.
 */
package com.renvalia.app.ads;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public final class InstanceIdSaver implements OnSuccessListener<InstanceIdResult> {
        private final SharedPreferences prefs;

        public InstanceIdSaver(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public final void onSuccess(InstanceIdResult instanceIdResult) {
            AppUtils.saveInstanceId(this.prefs, instanceIdResult);
        }
    }
