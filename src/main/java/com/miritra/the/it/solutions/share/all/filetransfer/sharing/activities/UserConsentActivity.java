/*
 * Gates entry on a first-visit flag stored in the shareAllShared preferences. When the flag is
 * already set, it skips its own screen and forwards to the splash if all four location and storage
 * permissions are granted, or to the permissions screen otherwise. When the flag is not set, it
 * shows the consent layout and wires the accept-terms and privacy-policy views to their listeners.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.example.files.transfer.app.core.shared.common.main.activities.AcceptTermsClickListener;
import com.example.files.transfer.app.core.shared.common.main.activities.PrivacyPolicyClickListener;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class UserConsentActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    public static final int DEFAULT_VALUE = 0;

    /**
     * True only when all four are granted; the && chain stops at the first one missing, and these
     * are the same four the splash checks before initializing the connection manager.
     */
    public final boolean hasAllPermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("shareAllShared", MODE_PRIVATE);
        Intrinsics.checkNotNull(preferences);
        // A missing key reads as false, so on a fresh install the consent screen is shown.
        if (preferences.getBoolean("firstTimeInside", false)) {
            Intent i = hasAllPermissions() ? new Intent(this, SplashActivity.class) : new Intent(this, PermissionsActivity.class);
            startActivity(i);
            // finish drops this activity from the back stack, and return skips inflating a layout
            // that would never be shown.
            finish();
            return;
        }
        setContentView(R.layout.activity_user_consent);
        ((TextView) findViewById(R.id.acceptTerms)).setOnClickListener(new AcceptTermsClickListener(this));
        ((TextView) findViewById(R.id.privacyPolicy)).setOnClickListener(new PrivacyPolicyClickListener(this));
    }

    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.acceptTerms)).setEnabled(true);
    }


}
