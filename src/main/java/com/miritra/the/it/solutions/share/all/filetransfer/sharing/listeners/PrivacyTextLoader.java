/*
 * Fills a StringBuilder supplied by the caller from the asset, then renders the result as HTML in
 * the caller's TextView. Text is appended, so a reused builder would grow.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.text.Html;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the privacy text (HTML) from assets/privacy.txt on its own thread, then shows it in the
 * dialog's TextView on the main thread.
 */
public class PrivacyTextLoader implements Runnable {
    private final MainActivity activity;
    private final StringBuilder text;
    private final TextView textView;

    public PrivacyTextLoader(MainActivity activity, StringBuilder text, TextView textView) {
        this.activity = activity;
        this.text = text;
        this.textView = textView;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("privacy.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, so lines are joined with no separator, and the layout
                // comes from the HTML tags alone.
                text.append(line);
            }
        } catch (IOException e) {
            // After a read error, whatever was read so far is still shown, even if that is
            // nothing.
            e.printStackTrace();
        }
        // A TextView may only be changed on the main thread, so the update is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(text.toString().trim()));
            }
        });
    }
}
