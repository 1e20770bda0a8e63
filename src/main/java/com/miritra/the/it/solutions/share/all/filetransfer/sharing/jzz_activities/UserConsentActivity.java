/*
 * Shows a consent screen until the user accepts it, and on later launches goes straight on to the
 * next screen. When the screen shows, a worker thread reads privacy.txt from the assets into
 * total, then posts iTextView to the main looper to render it as HTML. Ticking the checkbox sets
 * isChecked and restyles the start button. Scrolling to the end of the text ticks the checkbox
 * too. getStartedClicked proceeds only when isChecked is set: it starts ads, stores
 * firstTimeInside=false in the "SpeakCallerName" preferences and opens PermissionsActivity.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.AdClass;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.PermissionsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Consent screen shown only until the user accepts. Once "firstTimeInside" is false, it goes
 * straight on to PermissionsActivity without inflating a layout.
 */
public class UserConsentActivity extends Activity {
    TextView btnStart;
    /**
     * Mirrors the checkbox state; getStartedClicked reads it to decide whether to proceed.
     */
    boolean isChecked = false;
    CheckBox checkbox;
    private SharedPreferences sharedPref;
    TextView tv_Info;
    ScrollView scrollEnd;
    /**
     * The loader thread fills this, and only iTextView reads it, after the loader has posted it.
     */
    StringBuilder total = new StringBuilder();
    BufferedReader reader = null;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);
        // The default is true, so a fresh install or cleared preferences shows the consent screen.
        if (!sharedPref.getBoolean("firstTimeInside", true)) {
            // Both ways out of this screen start ads before opening PermissionsActivity.
            MobileAds.initialize(UserConsentActivity.this, getResources().getString(R.string.appId));
            AdClass.load(UserConsentActivity.this);
            startActivity(new Intent(UserConsentActivity.this, PermissionsActivity.class));
            // Finishing removes this screen from the back stack, so Back does not return to it.
            finish();
        } else {
            setContentView(R.layout.activity_user_consent);
            scrollEnd = findViewById(R.id.scrollEnd);
            btnStart = findViewById(R.id.btn_start);
            tv_Info = findViewById(R.id.tv_info);
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getStartedClicked(view);
                }
            });
            // Load the privacy text from assets off the main thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        reader = new BufferedReader(new InputStreamReader(getAssets().open("privacy.txt")));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Line breaks are dropped here, so any visible breaks must come from
                            // HTML tags in the asset.
                            total.append(line);
                        }
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This is posted even after an IOException, so the view then shows whatever
                    // text was read, possibly none.
                    Handler mainHandler = new Handler(UserConsentActivity.this.getMainLooper());
                    Runnable myRunnable = new iTextView();
                    mainHandler.post(myRunnable);
                }
            });

            thread.start();
            // The checkbox is looked up further down, but scroll events only arrive after onCreate
            // returns, by which time the field is set.
            scrollEnd.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Bottom reached: with a child bottom of 3000, a height of 800 and scrollY
                    // 2200, 3000 <= 3000 ticks the box. This only ever ticks the box and never
                    // clears it.
                    if (scrollEnd.getChildAt(0).getBottom() <= (scrollEnd.getHeight() + scrollEnd.getScrollY())) {
                        //scroll view is at bottom
                        checkbox.setChecked(true);
                    }
                }
            });
            checkbox = findViewById(R.id.checkbox);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isChecked = b;
                    if (isChecked) {
                        btnStart.setBackgroundResource(R.drawable.custom_backgound_button);
                        btnStart.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btnStart.setBackgroundResource(R.drawable.custom_backgound_button_simple);
                        btnStart.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        }

    }

    /**
     * The preference write uses apply, so it is stored asynchronously while the next activity
     * starts.
     */
    public void getStartedClicked(View view) {
        if (isChecked) {
            MobileAds.initialize(UserConsentActivity.this, getResources().getString(R.string.appId));
            AdClass.load(UserConsentActivity.this);
            sharedPref.edit().putBoolean("firstTimeInside", false).apply();
            startActivity(new Intent(UserConsentActivity.this, PermissionsActivity.class));
            finish();
        } else
            Toast.makeText(UserConsentActivity.this, "Please accept the terms and conditions.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the policy page in a browser only when isNetworkAvailable reports a connection;
     * otherwise it shows a toast.
     */
    public void policyClicked(View view) {
        if (isNetworkAvailable()) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy-policy.example/policy.html")));
        } else
            Toast.makeText(getApplicationContext(), "No internet available!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false when there is no connectivity service, no active network, or the active
     * network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Runs on the main thread; it trims the loaded text and sets it as parsed HTML.
     */
    class iTextView implements Runnable {
        @Override
        public void run() {
            tv_Info.setText(Html.fromHtml(total.toString().trim()));
        }
    }
}
