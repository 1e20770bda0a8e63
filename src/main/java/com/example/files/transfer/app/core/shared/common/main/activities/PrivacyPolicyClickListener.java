/*
 * Starts an ACTION_VIEW intent for the policy address and lets the system pick the app that opens
 * it.
 */
package com.example.files.transfer.app.core.shared.common.main.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.UserConsentActivity;

/**
 * Opens the privacy policy page in a browser.
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {
    private final UserConsentActivity activity;

    public PrivacyPolicyClickListener(UserConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy.html")));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
