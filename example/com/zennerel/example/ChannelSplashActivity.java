/*
 * Shows a plain text view as the channel splash, then after a one-second delay on the main looper
 * posts a finishChannelSplash AuthorEvent through MessageManager and closes itself.
 */
package com.zennerel.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.garnelin.ui.message.MessageManager;
import com.sdk.author.models.event.AuthorCode;
import com.sdk.author.models.event.AuthorEvent;

/**
 * The example's channel splash (the ChannelSplashActivity meta-data): it shows a moment, then tells
 * the launch chain that the channel splash is done.
 */
public class ChannelSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Channel splash");
        setContentView(text);
        // The delay is 1000 ms. Inside the callback the event is posted first and finish()
        // follows, so the event goes out even though the activity is closing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            MessageManager.getInstance().postMessage(new AuthorEvent(AuthorCode.finishChannelSplash));
            finish();
        }, 1000);
    }
}
