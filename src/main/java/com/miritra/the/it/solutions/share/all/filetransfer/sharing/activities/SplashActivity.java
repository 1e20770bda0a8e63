/*
 * Shows the splash layout for a fixed delay, then runs a navigation task, setting up what later
 * screens use along the way. On create it starts the Mobile Ads SDK and initializes the shared
 * connection manager when all four location and storage permissions are granted. It also makes
 * sure a TRANSFERBOX folder exists and posts the navigation runnable on a handler. That handler is
 * the shared state: back press clears the active flag and removes the pending runnable, pause only
 * clears the flag, and destroy drops every pending callback.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.example.files.transfer.app.core.shared.common.main.activities.SplashCompleteListener;
import com.example.files.transfer.app.core.shared.common.main.activities.SplashNavigateRunnable;
import com.example.files.transfer.app.core.shared.common.main.connection.ConnectionManager;
import com.google.android.gms.ads.MobileAds;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public Handler handler;
    /**
     * Built when the activity is constructed from the external storage root, the platform
     * separator and TRANSFERBOX; it is the folder used below API 30.
     */
    public final String internalDirPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + String.valueOf(File.separatorChar) + "TRANSFERBOX";
    /**
     * TRANSFERBOX inside the public Downloads directory, the folder used from API 30 on.
     */
    public final String downloadsDirPath = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).toString() + "/TRANSFERBOX";
    /**
     * Set true in onCreate and false in onPause and onBackPressed; this class only writes it.
     */
    public boolean isActive = true;

    public void onBackPressed() {
        // Runs before the pending navigation is cancelled; this method never calls
        // super.onBackPressed, so any finishing is left to that call.
        SplashBackHandler.handle();
        try {
            isActive = false;
            Handler handler = this.handler;
            if (handler != null) {
                if (handler != null) {
                    // Removing the runnable keeps the 4500 ms navigation from firing after the
                    // user backs out.
                    handler.removeCallbacks(navigateRunnable);
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            isActive = true;
            Log.i("splashDoneInters", "onAdClosed: onCreate ");


            // The SDK initializes asynchronously and calls the listener, which holds this
            // activity, once it reports completion.
            MobileAds.initialize(this, new SplashCompleteListener(this));


            SharedPreferences sharedpreferences = getSharedPreferences("shareAllShared", MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedpreferences, "getSharedPreferences(\"shareAllShared\", MODE_PRIVATE)");
            Intrinsics.checkNotNullParameter(sharedpreferences, "<set-?>");

            // The connection manager is initialized only if all four location and storage
            // permissions are granted. Otherwise the splash still creates the folder and
            // schedules navigation.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {

                ConnectionManager.Companion.initialize(this);

            }

            // Created on the main thread during onCreate, so posted runnables run there; it must
            // exist before the postDelayed call below.
            handler = new Handler();


            File folder;

            // API 30 and later use the public Downloads folder; older versions use the storage
            // root.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // The path of the public directory where you want to store your data
                File publicDir = new File(downloadsDirPath);

                // Check for the existence of the directory and create it if it doesn't exist
                if (!publicDir.exists()) {
                    // mkdirs also creates missing parent directories; its result is not checked,
                    // so a failed create does not stop navigation from being scheduled.
                    publicDir.mkdirs();
                }

                folder = new File(downloadsDirPath);

            } else {
                // The path of the folder in the root of external storage
                File privateDir = new File(internalDirPath);

// Check for the existence of the directory and create it if it doesn't exist
                if (!privateDir.exists()) {
                    privateDir.mkdirs();
                }

                folder = new File(internalDirPath);
            }


            Handler handler = this.handler;
            if (handler != null) {
                // Navigation runs 4.5 seconds after onCreate unless back press or onDestroy
                // removes it first; an exception earlier in this try block is swallowed and skips
                // this post.
                handler.postDelayed(this.navigateRunnable, 4500);
            }


        } catch (Exception e) {
        }

    }

    /**
     * Created at construction, so the same instance is posted in onCreate and removed in
     * onBackPressed.
     */
    public final Runnable navigateRunnable = new SplashNavigateRunnable(this);

    public void onDestroy() {
        try {
            Handler handler = this.handler;
            if (handler != null) {
                // A null token removes every callback and message on this handler, including the
                // navigation runnable if it is still pending.
                handler.removeCallbacksAndMessages(null);
            }
            Log.i("splashDoneInters", "onAdClosed: this is onDestroy ");
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Only the flag changes; the posted navigation stays queued and can still fire while
        // paused.
        isActive = false;
        Log.i("splashDoneInters", "onAdClosed: this 444 onPause ");
    }

    public void onResume() {
        super.onResume();

    }
}
