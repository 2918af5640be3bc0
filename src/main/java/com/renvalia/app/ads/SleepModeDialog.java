/*
 * Shows a dialog that reads a sleep time and controls SleepModeService. Both buttons stop the
 * service first, Set then restarts it with the entered time, and any other input counts as a
 * cancel. The static dialog field is written only by showSleepModeDialog and dismissed by the
 * click handlers, so the handlers act on the most recently shown dialog and require that one was
 * shown first.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.renvalia.app.R;
import com.renvalia.app.service.SleepModeService;

public class SleepModeDialog {

    private static AlertDialog dialog;

    static void onCancelClick(Context context, View v) {
        context.stopService(new Intent(context, SleepModeService.class));
        Toast.makeText(context, context.getString(R.string.sleepmode_message_Cancel), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    static void onSetClick(Context context, EditText editText, View v) {
        // The service is stopped before the input is checked, so an empty, non-numeric or
        // non-positive entry also cancels a timer that is already running.
        context.stopService(new Intent(context, SleepModeService.class));

        try {
            int time = Integer.parseInt(editText.getText().toString());

            if (time > 0) {
                final Intent service = new Intent(context, SleepModeService.class);
                // Entering "15" passes Time 15 to the service and shows the OK message with "15".
                // Entering "0" or "-3" falls through to the cancel message.
                service.putExtra("Time", time);
                AdReq.startWithAd(context, service);

                String message = context.getString(R.string.sleepmode_message_Ok, String.valueOf(time));
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toast.makeText(context, context.getString(R.string.sleepmode_message_Cancel), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    public static void showSleepModeDialog(Context context, boolean dark) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(context.getString(R.string.sleepmode_message_Title));

        dialogBuilder.setView(R.layout.dialog_sleepmode);

        dialog = dialogBuilder.create();
        dialog.show();

        // The views come from the layout set on the builder, which exists only after show(). If
        // any of the three is missing, the dialog stays up without button handlers.
        Button setButton = dialog.findViewById(R.id.setButton);
        Button cancelButton =  dialog.findViewById(R.id.cancelButton);
        EditText closingTime = dialog.findViewById(R.id.closingTime);

        if (setButton != null && cancelButton != null && closingTime != null) {
            if (dark) {
                setButton.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonshape_dark));
                cancelButton.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonshape_dark));
                closingTime.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonshape_dark));
            }

            setButton.setOnClickListener(new SleepSetClickListener(context, closingTime));
            cancelButton.setOnClickListener(new SleepCancelClickListener(context));
        }
    }
}
