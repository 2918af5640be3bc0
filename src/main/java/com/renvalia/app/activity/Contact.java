/*
 * Collects a name, an email and a message, and posts a ContactTask built on this activity to the
 * main-thread handler when the send button is tapped. send drops an empty message with a toast, or
 * hands one combined line to ReportUtils.sendReport, confirms with a toast and closes the screen.
 */
package com.renvalia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvalia.app.R;
import com.renvalia.app.ads.ReportUtils;
import com.renvalia.app.helpers.ContactTask;

/**
 * A contact form whose message goes to the report server.
 */
public class Contact extends AppCompatActivity {

    /**
     * Bound to the main looper, so the task posted by the button runs on the UI thread after the
     * click callback returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText name;
    private EditText email;
    private EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        name = findViewById(R.id.ContactName);
        email = findViewById(R.id.ContactEmail);
        message = findViewById(R.id.ContactMessage);
        findViewById(R.id.ContactSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.post(new ContactTask(Contact.this));
            }
        });
    }

    public void send() {
        final String text = message.getText().toString().trim();

        // The text was trimmed first, so a message of only spaces or line breaks counts as empty
        // and nothing is sent.
        if (text.equals("")) {
            Toast.makeText(this, getString(R.string.contact_Empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Name and email go in untrimmed and unchecked; for example name N, email e and text hi
        // give "N <e>: hi", and empty fields give " <>: hi".
        ReportUtils.sendReport(this, "0", "contact", name.getText() + " <" + email.getText() + ">: " + text);
        Toast.makeText(this, getString(R.string.contact_Sent), Toast.LENGTH_SHORT).show();
        finish();
    }
}
