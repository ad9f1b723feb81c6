/*
 * Collects a feedback message and hands it to a mail app. An empty message gets a toast and
 * nothing is sent.
 */
package com.fast.charge.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fast.charge.pro.base.ColorBarActivity;
import com.smart.fast.charger.R;

/**
 * 反馈: the message goes out through an e-mail app.
 */
public class FeedBackActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText messageEdit = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a message of only spaces counts as empty.
                String message = messageEdit.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(FeedBackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a mailto: URI leaves only mail apps as targets; address and
                // subject come from string resources, and the body is the trimmed message.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.as));
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(intent);
            }
        });
    }
}
