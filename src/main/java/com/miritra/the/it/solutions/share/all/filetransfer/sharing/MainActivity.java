/*
 * Runs the app's home screen: Send, Receive and History buttons, a navigation drawer of store,
 * share and policy links, and full-screen and native ads. onCreate asks for storage permission,
 * then calls initialization, which creates two interstitials, checks mobile data and wires the
 * buttons. When the first interstitial is loaded, Send and Receive show it and store the chosen
 * action in str_checked_Transfer_Recieve, so its close listener can finish the navigation;
 * otherwise they navigate at once. Back presses advance counter: second interstitial or promo
 * screen, then an exit dialog, then finish.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import com.google.android.material.navigation.NavigationView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.ReceiveFolder;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetAudiosFiles;

import java.io.File;
import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Button mSend, mReceive, mHistory;
    int Later = 0;

    /**
     * Store-scheme prefix that the exit dialog's four promo buttons append a package name to.
     */
    String MarketLink = "market://details?id=";

    /**
     * Store-app prefix used by rateDialog; playstore_url below is the web fallback when no app
     * handles the market scheme.
     */
    private static String market_url = "market://details?id=";
    private static String playstore_url = "https://play.google.com/store/apps/details?id=";
    private AdView mAdView;
    InterstitialAd mInterstitialAd, mInterstitialAd2;
    LinearLayout mAdLayout;
    String parsedString= "";
    Bitmap bitmap;
    AlertDialog alertDialog;
    DrawerLayout drawer;
    LinearLayout header_layout;
    /**
     * Loaded from preferences key "NeverShow" in initialization, defaulting to "no" when the key
     * was never written.
     */
    String ShowRate;
    View headerview;
    /**
     * The first string records which of Send or Receive triggered the first interstitial, so its
     * onAdClosed knows where to go; "nothing clicked" sends it to the exit dialog instead.
     */
    String str_checked_Transfer_Recieve = "nothing clicked", str_checked_backpress = "noback clicked";
    /**
     * Back-press stage: 0 shows the ad or promo screen, 1 shows the exit dialog, 2 finishes; it is
     * only advanced in onBackPressed.
     */
    int counter = 0;
    String drawerfulpath = "https://play.google.com/store/apps/details?id=com.zee.techno.apps.photo.collage.maker.photo.grid";
    String drawershortpath = "market://details?id=com.zee.techno.apps.photo.collage.maker.photo.grid";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The result is not checked here; on API 23+ this only triggers the system request dialog,
        // which runs asynchronously.
        isStoragePermissionGranted();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The layout is shared with the newer home, which keeps this screen's block hidden.
        drawer.setVisibility(View.VISIBLE);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must run before onResume, which calls setEnabled on the buttons that initialization
        // binds.
        initialization();



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();



        if (id == R.id.mHome) {


        } else if (id == R.id.mRateUs) {
            // Opens this app's own listing in the store app; if no activity handles the market
            // scheme, the catch falls back to the web URL.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                this.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
        } else if (id == R.id.mMoreApps) {

            try {
                // Same store-app then web fallback as Rate Us, but for a search query instead of a
                // package listing.
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=jzztheitsolution")));
            } catch (android.content.ActivityNotFoundException anfe) {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=jzztheitsolution")));
            }
        }
        else if (id == R.id.nav_privacy_policy)
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy.html"));
            startActivity(browserIntent);
        }
        else if (id == R.id.nav_share) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shares a plain-text link to this app's web store page through the system chooser.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Download this Application from " + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Share"));
        }
        else if (id == R.id.tranfer_to_pc) {
            String ftpServerPackage = "com.zee.techno.apps.software.data.cable.ftp.server";
            // Launches the companion FTP app when present; otherwise rateDialog offers to open its
            // store page.
            boolean installed= appInstalledOrNot(ftpServerPackage);
            if(installed)
            {
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(ftpServerPackage);
                startActivity(LaunchIntent);

            }
            else
            {
                rateDialog();
            }
            // Returns early without closing the drawer, and false leaves the item unselected in
            // the navigation view.
            return false;

        }
        // Reached by every other item, including Home, which has no action of its own and so only
        // closes the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    private void requestNewInterstitial() {
        try {
            // One request object serves both interstitials; any failure, such as an unset ad unit,
            // is printed and ignored.
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd2.loadAd(adRequest);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {

            // First press: shows the second interstitial if ready, whose close listener then opens
            // PromotionalApps; if it is not ready, PromotionalApps opens directly.
            if (counter == 0) {
                counter++;

                if (mInterstitialAd2.isLoaded()) {

                    mInterstitialAd2.show();
                } else {
                    startActivity(new Intent(MainActivity.this, PromotionalApps.class));
                }


            } else if (counter == 1) {
                backDialogServer();
                counter++;
            } else if (counter == 2) {

                finish();
            }
        } catch (
                Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Views and data for the exit dialog's four promo buttons; the Dbitmap fields are only read
     * here, so a null bitmap leaves the layout's default background.
     */
    Button imageButton1, imageButton2, imageButton3, imageButton4;
    String Dlink1, Dlink2, Dlink3, Dlink4;
    Bitmap Dbitmap1, Dbitmap2, Dbitmap3, Dbitmap4;
    String DImageURL1, DImageURL2, DImageURL3, DImageURL4;

    public void backDialogServer() {

        try {

            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(MainActivity.this).create();
            // The animation style is set before show() so it applies to the dialog's entry.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            // The custom layout is set on the window after show(), replacing the builder's empty
            // default content.
            alertDialog.show();
            Window Window = alertDialog.getWindow();
            Window.setContentView(R.layout.new_layout);
            Button stayButton = (Button) Window.findViewById(R.id.button11);
            Button exitButton = (Button) Window.findViewById(R.id.button12);
            stayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });


            exitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Sends the user to the home screen, then kills this process; System.exit(1)
                    // follows in case killProcess returns.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);


                }
            });

            imageButton1 = (Button) Window.findViewById(R.id.imageButton);

            if (Dbitmap1 != null) {
                BitmapDrawable bdrawable = new BitmapDrawable(getApplicationContext().getResources(), Dbitmap1);
                imageButton1.setBackground(bdrawable);
            }
            imageButton1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Each promo button stores its package in its Dlink field on click and opens
                    // that listing through the MarketLink prefix.
                    Dlink1 = "com.zee.techno.apps.gps.location.alarm";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + Dlink1)));
                }
            });

            imageButton2 = (Button) Window.findViewById(R.id.imageButton2);

            if (Dbitmap2 != null) {
                BitmapDrawable bdrawable = new BitmapDrawable(getApplicationContext().getResources(), Dbitmap2);
                imageButton2.setBackground(bdrawable);
            }

            imageButton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Dlink2 = "com.zee.techno.apps.gps.route.finder.map";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + Dlink2)));

                }
            });


            imageButton3 = (Button) Window.findViewById(R.id.imageButton3);
            if (Dbitmap3 != null) {
                BitmapDrawable bdrawable = new BitmapDrawable(getApplicationContext().getResources(), Dbitmap3);
                imageButton3.setBackground(bdrawable);
            }


            imageButton3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Dlink3 = "com.zee.techno.apps.photo.editor";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + Dlink3)));
                }
            });
            imageButton4 = (Button) Window.findViewById(R.id.imageButton4);
            if (Dbitmap4 != null) {
                BitmapDrawable bdrawable = new BitmapDrawable(getApplicationContext().getResources(), Dbitmap4);
                imageButton4.setBackground(bdrawable);
            }


            imageButton4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Dlink4 = "com.zee.techno.apps.offline.gps.route.finder";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + Dlink4)));


                }
            });

        } catch (Exception e) {
            // Any failure while building the dialog, such as a missing view id, is printed and no
            // dialog is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Send and Receive disable the other buttons before leaving, so returning here re-enables
        // all three.
        mSend.setEnabled(true);
        mReceive.setEnabled(true);
        mHistory.setEnabled(true);
        // Leftover entries in the SHAREALL folder whose names start with "zHelo" are deleted on
        // every resume.
        String filepath = Environment.getExternalStorageDirectory() + "/SHAREALL";
        File dir = new File(filepath);
        File[] files = dir.listFiles();


        try {
            // listFiles returns null when the folder is missing or unreadable; the for-each then
            // throws, and the empty catch skips the cleanup.
            for (File f : files) {
                if (f.getName().startsWith("zHelo")) {
                    Log.i("xvc", "Filefound");
                    f.delete();
                } else {
                    Log.i("xvc", "FileNotfound");
                }


            }
        } catch (Exception ex) {


        }


    }

    public void initialization() {
        mAdLayout = (LinearLayout) findViewById(R.id.addlayout);
        try {

            // Both interstitials use the same ad unit; the first gates Send and Receive, and the
            // second is used only by the first back press.
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
            mInterstitialAd2 = new InterstitialAd(MainActivity.this);
            mInterstitialAd2.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
            requestNewInterstitial();
            try {
                NativeExpressAdView adView = (NativeExpressAdView) this.findViewById(R.id.adView);
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad container stays hidden until the native ad reports a load, so a
                        // failed load leaves no empty space.
                        mAdLayout.setVisibility(View.VISIBLE);

                    }
                });
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }





        SharedPreferences prfs = getPreferences(Context.MODE_PRIVATE);
        ShowRate = prfs.getString("NeverShow", "no");


        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Calls the hidden getMobileDataEnabled method by reflection; if lookup or invocation
            // fails, mobileDataEnabled stays false and no prompt appears.
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        if (mobileDataEnabled) {
            try {
                // Shows a non-cancelable prompt to turn off mobile data; Turn off opens the system
                // data roaming settings screen, and Cancel only closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        MainActivity.this);

                alertDialogBuilder.setTitle("Mobile Data Settings");
                alertDialogBuilder
                        .setMessage("You need to turn off the Mobile Data")
                        .setCancelable(false)
                        .setPositiveButton("Turn off", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                                startActivity(intent);

                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });

// create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

// show it
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        mSend = (Button) findViewById(R.id.transfer_button_main);
        mReceive = (Button) findViewById(R.id.receive_button_main);
        mHistory = (Button) findViewById(R.id.buttonhistory);

        mSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    str_checked_backpress = "noback clicked";
                    str_checked_Transfer_Recieve = "mSend Clicked";
                    // With the ad loaded, navigation waits for onAdClosed, which reads
                    // str_checked_Transfer_Recieve; without it, the other buttons are disabled and
                    // the item picker opens directly.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {

                        mReceive.setEnabled(false);
                        mHistory.setEnabled(false);
                        Toast.makeText(MainActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MainActivity.this, jzz_AllItemsActivity.class);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mReceive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    str_checked_backpress = "noback clicked";
                    str_checked_Transfer_Recieve = "mReceive Clicked";
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // Free space is read from the app's external files directory; the
                        // threshold is 30 * 1024 * 1024 = 31,457,280 bytes.
                        long availBytesExternal = new File(getExternalFilesDir(null).toString()).getFreeSpace();
                        if (availBytesExternal < 30 * 1024 * 1024) {
                            // For example, with 20 MiB free the error dialog appears, but
                            // confirming it still opens the receiver screen, so low space warns
                            // and does not block.
                            new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Low Space... ")
                                    .setContentText("Available Memory = " + jzz_GetAudiosFiles.getHumanReadableSize(MainActivity.this, availBytesExternal) + "  Kindly Relase Your Memory!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            mSend.setEnabled(false);
                                            mHistory.setEnabled(false);
                                            Intent i = new Intent(getBaseContext(), jzz_ReceivingActivityActual.class);
                                            // The "user" extra tells the receiving screen to act
                                            // as the receiver.
                                            i.putExtra("user", "receiver");
                                            startActivity(i);

                                        }
                                    })
                                    .show();

                        } else {
                            mSend.setEnabled(false);
                            mHistory.setEnabled(false);
                            Intent i = new Intent(getBaseContext(), jzz_ReceivingActivityActual.class);
                            i.putExtra("user", "receiver");
                            startActivity(i);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // History skips the interstitial and disables the other two buttons before
                    // opening the received-files folder.
                    str_checked_backpress = "noback clicked";

                    mReceive.setEnabled(false);
                    mSend.setEnabled(false);

                    Intent i = new Intent(getBaseContext(), ReceiveFolder.class);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closing the back-press interstitial leads to the promo screen, the same place the first
        // back press goes when no ad is loaded.
        mInterstitialAd2.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                try {
                    startActivity(new Intent(MainActivity.this, PromotionalApps.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // Reloads both interstitials so the next Send or Receive can show one again.
                    requestNewInterstitial();

                        if (str_checked_Transfer_Recieve.equalsIgnoreCase("mSend Clicked")) {
                            // The flag is reset before navigating so a later close of this ad
                            // falls through to the exit dialog unless a button sets it again.
                            str_checked_Transfer_Recieve = "nothing clicked";
                            mReceive.setEnabled(false);
                            mHistory.setEnabled(false);
                            Toast.makeText(MainActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getBaseContext(), jzz_AllItemsActivity.class);
                            startActivity(intent);
                        } else if (str_checked_Transfer_Recieve.equalsIgnoreCase("mReceive Clicked")) {
                            str_checked_Transfer_Recieve = "nothing clicked";
                            long availBytesExternal = new File(getExternalFilesDir(null).toString()).getFreeSpace();
                            // Same 30 MiB check as the direct Receive path: below it the warning
                            // shows, and confirming still proceeds.
                            if (availBytesExternal < 30 * 1024 * 1024) {
                                new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Low Space... ")
                                        .setContentText("Available Memory = " + jzz_GetAudiosFiles.getHumanReadableSize(MainActivity.this, availBytesExternal) + "  Kindly Relase Your Memory!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                mSend.setEnabled(false);
                                                mHistory.setEnabled(false);
                                                Intent i = new Intent(getBaseContext(), jzz_ReceivingActivityActual.class);
                                                i.putExtra("user", "receiver");
                                                startActivity(i);

                                            }
                                        })
                                        .show();

                            } else {
                                mSend.setEnabled(false);
                                mHistory.setEnabled(false);
                                Intent i = new Intent(getBaseContext(), jzz_ReceivingActivityActual.class);
                                i.putExtra("user", "receiver");
                                startActivity(i);
                            }
                        } else {
                            // Any close with no pending button action goes to the exit dialog
                            // instead.
                            str_checked_backpress = "yesback clicked";
                            backDialogServer();
                        }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }



    public boolean isStoragePermissionGranted() {
        // From API 23 (M) the permission is checked at runtime and requested with request code 1
        // when missing; below that it is granted at install.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // turns the result to false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void rateDialog() {
        try {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(MainActivity.this);
            alertbox.setIcon(R.drawable.alert_icon);
            alertbox.setTitle("Do you want to download this app from playstore?");
            alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Opens the companion FTP app's listing, trying the store app first and the
                    // web page when no activity handles the market URI.
                    String  ftpServerPackage = "com.zee.techno.apps.software.data.cable.ftp.server";
                    try {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(market_url + ftpServerPackage)));
                    } catch (ActivityNotFoundException e) {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(playstore_url + ftpServerPackage)));
                    }
                }
            });
            alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                        // Reads the alertDialog field at click time, so it refers to the dialog
                        // assigned from show() below.
                        alertDialog.dismiss();
                }
            });
            // Keeping the shown dialog in the field is what lets the No button dismiss it.
            alertDialog = alertbox.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





}
