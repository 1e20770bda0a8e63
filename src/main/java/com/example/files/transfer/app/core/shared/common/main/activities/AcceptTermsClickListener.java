/*
 * Records consent and moves on from the consent screen to the next start-up step.
 */
package com.example.files.transfer.app.core.shared.common.main.activities;

import android.content.Intent;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.PermissionsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.SplashActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.UserConsentActivity;

/**
 * Stores the acceptance under "firstTimeInside", which the consent screen reads on later starts,
 * and goes on to the splash when every permission is held, else to the permission screen.
 */
public final class AcceptTermsClickListener implements View.OnClickListener {
    private final UserConsentActivity activity;

    public AcceptTermsClickListener(UserConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Disabled first so that a second quick tap cannot start the next screen twice.
        view.setEnabled(false);
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // later reads already see it.
        activity.preferences.edit().putBoolean("firstTimeInside", true).apply();
        Class<?> next = activity.hasAllPermissions() ? SplashActivity.class : PermissionsActivity.class;
        activity.startActivity(new Intent(activity, next));
        // Finishing removes the consent screen from the back stack, so back does not return to it.
        activity.finish();
    }
}
