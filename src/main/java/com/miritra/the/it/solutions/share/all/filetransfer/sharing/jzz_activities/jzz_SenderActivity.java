/*
 * Drives the sending side of a Wi-Fi file transfer. It loads the chosen files from
 * jzz_AllItemsActivity.Allfiles and scans for receiver hotspots on a repeating schedule. It shows
 * up to three found receivers as animated icons, and joins the one the user taps. That join uses
 * either a fixed key or a password read from a nearby Bluetooth device name. Once the joined
 * network's SSID matches an expected prefix, a background thread hands the files to
 * SendindDataClient, with the hotspot gateway as the server address. Progress comes back as local
 * "Progress" broadcasts that update one notification. Static flags and lists shared with other
 * classes (isSendingAgain, isSenderCalled, Allfiles, jzz_ProgressStatusShow.list) are reset on
 * back navigation and in onDestroy, so the next session starts from an empty state.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.WebServerActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetFileSizes;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_WifiApManagerCustom;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases.TinyDB;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing.SendindDataClient;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing.jzz_ProgressStatusShow;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.aflak.bluetooth.Bluetooth;
import me.aflak.bluetooth.DiscoveryCallback;

public class jzz_SenderActivity extends AppCompatActivity implements jzz_WifiApManagerCustom.WifiStateListener {
    /**
     * Self reference handed out through jzzSenderObject(); set in onCreate only when the activity
     * is not resuming a send-again flow.
     */
    public jzz_SenderActivity jzz_SenderActivityObj;
    /**
     * Files to send, rebuilt from jzz_AllItemsActivity.Allfiles by assig_wifiManager and onResume
     * and passed whole to SendindDataClient.
     */
    public List<jzz_MediaItem> selectedfiles = new ArrayList<>();
    public jzz_WifiApManagerCustom mJzzWifiApManagerCustom;
    public jzz_ProgressStatusShow progressStatusShow;
    /**
     * Gate for send_file: sending starts only while count is at most selectedfiles.size(). With
     * count 1, at least one file is needed. onBackPressed pushes it past the size, and
     * SendFileAgain sets it back to 1.
     */
    public int count = 1;
    public Drawable APKicon = null;
    public static String appName = null;
    public Drawable appIcon;
    /**
     * Set once the completion dialog or the exit confirmation has been used, so the next back
     * press skips backDialogServer and tears down instead.
     */
    private boolean isDialogShown = false;
    /**
     * Set at the end of send_file and cleared when the user confirms leaving mid-transfer;
     * together with isDialogShown it picks the onBackPressed branch.
     */
    private boolean isSendingSucces = false;

    public boolean sendcheck = false;


    public ListView lvSendingReceivingData;
    public LinearLayout btnSendFileAain;
    public TextView name_progres;
    public TextView main_title;
    public RippleBackground rb;
    public ProgressBar pbToatlSize;
    public ProgressBar pbTransfersFiles;
    public RelativeLayout relOops;
    public TextView size_progres;
    public RelativeLayout mainLayout2;
    public ImageView foundDevice;
    public ImageView foundDevice2;
    public ImageView foundDevice3;
    public TextView tv1;
    public TextView tv2;
    public  TextView tv3;


    Bluetooth bluetooth;
    /**
     * Absolute paths built by setFilePaths and sent as the "file_paths" extra to
     * WebServerActivity.
     */
    String[] files;
    public TextView countToolbar;
    public Toolbar toolbar;

    public TextView tvItemSize;
    public TextView tvAllItemSize;
    public TextView tvTotalSize;

    public TextView mainreceivertxt;
    public TextView retrytxt;

    public TextView sendMb;

    TinyDB tinyDB;

    LottieAnimationView progresWheel;

    private String TAG = "jzz_SenderActivity";
    /**
     * Scratch list of path strings that setFilePaths fills before copying into files; cleared on
     * each call.
     */
    ArrayList tempFiles = new ArrayList<>();
    public TextView tv4;
    public LottieAnimationView searchingview;
    public Button retrybutton;
    public Button share_by_browser;
    /**
     * Single-thread scheduler that repeats Wi-Fi scans. It is shut down when a receiver is tapped
     * or browser sharing starts, and recreated by the retry button.
     */
    ScheduledExecutorService exec;
    public ImageView foundDevice4;

    //Notifiation for show progress.
    int prevprog = 0;
    /**
     * Built by showNotification and reused by setProgressNotification, so showNotification must
     * run before any progress update reaches the receiver.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager notificationManager;

    /**
     * Returns the SSID of the connected Wi-Fi network, or null when Wi-Fi is not connected or the
     * SSID is empty. The value is returned as the platform gives it, which may include surrounding
     * quotes, so callers such as onResume strip them before comparing.
     */
    public static String getCurrentSsid(Context context) {

        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
            }
        }
        return ssid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            //Activity oncreate method start
            super.onCreate(savedInstanceState);
            if (jzz_GetVideosFiles.isSendingAgain) {

                return;
            }
            //Create a new object for Wifi Manager to make Wifi,Wifi Hotspot work perfectly.
            mJzzWifiApManagerCustom = new jzz_WifiApManagerCustom(this, this);
            //Activity object to be able to call this class from other classes.
            jzz_SenderActivityObj = this;
            //Create a new object for progress status
            progressStatusShow = new jzz_ProgressStatusShow();

            // for notification
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Global static list for progress and status of the transfer
            jzz_ProgressStatusShow.list = new ArrayList<jzz_recevingModel>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Progress arrives as local broadcasts with action "Progress" and an int extra "progress";
        // mMessageReceiver turns them into notification updates.
        IntentFilter intentFilter = new IntentFilter("Progress");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);

        //Assigning user interface variables and objects to start its job.
        initialization();

        //Push for assigning wifi
        assig_wifiManager();


        checkGps();
    }

    /**
     * Returns true when the GPS provider is on. Otherwise it starts the system location-settings
     * prompt and returns false; the caller does not wait for the user's answer.
     */
    boolean checkGps() {

        boolean isGpsEnabled = false;

        // getting GPS status
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsEnabled) {
            displayLocationSettingsRequest(this);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Posts notification id 1, which setProgressNotification later rewrites, so start, progress
     * and completion share one notification entry. On Android O and later the channel is created
     * first, because a notification built for a missing channel is not shown there.
     */
    public void showNotification(String title, String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "channel-01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel Name", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // setOnlyAlertOnce keeps the frequent progress re-posts from sounding or vibrating each
        // time.
        mBuilder = new NotificationCompat.Builder(this, "channel-01")
                .setSmallIcon(R.drawable.ic_launcher1)
                .setContentTitle(title).setOnlyAlertOnce(true).setOngoing(false).setContentText(content);

        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Maps a percentage to notification state. Below 100 it shows a determinate bar out of 100 and
     * marks the entry ongoing so it cannot be swiped away. At 100 or more the bar is removed, the
     * entry becomes dismissable and the text reports completion. For example, 42 shows a bar at
     * 42/100, and 100 shows "Files transfer completed.".
     */
    private void setProgressNotification(int progress) {


        if (progress < 100) {
            mBuilder.setProgress(100, progress, false);
            mBuilder.setOngoing(true);
            mBuilder.setContentText("Sending files.");
        } else {
            mBuilder.setOngoing(false);
            mBuilder.setProgress(0, 0, false);
            mBuilder.setContentText("Files transfer completed.");
        }
        notificationManager.notify(1, mBuilder.build());
    }

    @Override
    public void onScanFinished(List<ScanResult> scanResultList) {
        //  scanlist holds the receivers found nearby
        try {
            foundDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards only changed progress values to the notification. For example, broadcasts 10, 10,
     * 25 lead to two updates, and a missing extra reads as 0.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent


            if (intent != null) {
                int prog = intent.getIntExtra("progress", 0);
                if (prog != prevprog) {
                    prevprog = prog;
                    setProgressNotification(prog);

                }
            }
        }
    };


    /**
     * Uses the Google Play services settings API to check whether a high-accuracy location request
     * (10 s interval, 5 s fastest) can be met. setAlwaysShow asks for the prompt to be shown even
     * when the user declined it before.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("iamindf", "All location settings are satisfied.");
                        break;
                    // The status carries a resolution the system can show as an in-place dialog;
                    // its outcome returns to this activity under request code 10.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("iamindf", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(jzz_SenderActivity.this, 10);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("iamindf", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("iamindf", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                                "not created.");
                        break;
                }
            }
        });
    }


    @Override
    public void onConnectionPreparing(String SSID) {
        //No action is required here
        Log.i("onConnectionPreparing", "onConnectionPreparing: ");


    }

    @Override
    public void onConnectNetworkSucceeded(NetworkInfo networkInfo, WifiInfo wifiInfo) {

        if (wifiInfo.getSSID().contains("ShareAll_") || wifiInfo.getSSID().contains("AndroidShare")) {



            // Views are looked up again because the tap handler replaced the content with the
            // transfer layout, and references taken from the earlier layout no longer point to
            // shown views.
            pbToatlSize = (ProgressBar) findViewById(R.id.pb_total);
            sendMb = (TextView) findViewById(R.id.sendMb);
            pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
            relOops = (RelativeLayout) findViewById(R.id.rel_oops);
            main_title = (TextView) findViewById(R.id.main_title);
            name_progres = (TextView) findViewById(R.id.item_name_progress);
            btnSendFileAain = (LinearLayout) findViewById(R.id.btn_sendfilesagain);
            size_progres = (TextView) findViewById(R.id.size_progress);
            rb = (RippleBackground) findViewById(R.id.Rcvcontent);
            mainLayout2 = (RelativeLayout) findViewById(R.id.mainLayout2);
            tvItemSize = (TextView) findViewById(R.id.tv_itemsize);
            tvAllItemSize = (TextView) findViewById(R.id.tv_totalitemsize);
            tvTotalSize = (TextView) findViewById(R.id.tv_totalSize);
            main_title.setText("");
            pbTransfersFiles.setMax(100);
            pbToatlSize.setMax(100);

            // Passing 0 removes the layout's background drawable.
            mainLayout2.setBackgroundResource(0);


            rb.setVisibility(View.GONE);
            // toolbar is assigned only in the receiver tap handlers, which run before this
            // callback in the normal flow.
            toolbar.setVisibility(View.GONE);
            pbTransfersFiles.setVisibility(View.GONE);
            sendcheck = true;
            progresWheel = (LottieAnimationView) findViewById(R.id.progresWheel);
            progresWheel.pauseAnimation();
            progresWheel.setVisibility(View.GONE);







        // send_file blocks and sleeps, so it runs on its own low-priority thread. The reference is
        // kept so onDestroy can interrupt and join it.
        thread = new Thread(new Runnable() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                send_file();

            }
        });
        thread.start();

        }
    }

    @Override
    public void onConnectNetworkFailed(NetworkInfo networkInfo) {

        //No action is required here
        Log.i("onConnectionFailed", "onConnectionFailed: ");

    }


    @Override
    public void onPickWifiNetwork() {

        //No action is required here
    }

    /**
     * Background sending thread started in onConnectNetworkSucceeded; null until the first
     * matching connection.
     */
    Thread thread;

    @Override
    public void onSupplicantConnectionChanged(boolean isConnected) {

        //No action is required here
    }

    @Override
    public void onConnectionPrepared(boolean isSenderExists, String SSID) {

        //No action is required here
    }

    @Override
    public void onSupplicantStateChanged(SupplicantState supplicantState, int error) {


        //No action is required here
    }

    @Override
    public void onRSSIChanged(int rssi) {


        //No action is required here
    }

    @Override
    public void onNetworkIdsChanged() {

        //No action is required here
    }

    @Override
    public void onWifiStateChanged(int status, int error) {

        //No action is required here
    }

    @Override
    public void onWifiApStateChanged(int state) {

        //No action is required here
    }


    /**
     * Shows the searching screen and wires its buttons. Besides onCreate, onResume calls this
     * again when the device is no longer on the receiver's network. It binds up to four receiver
     * slots, although foundDevice fills at most three.
     */
    public void initialization() {
        setContentView(R.layout.animation_main);

        searchingview = (LottieAnimationView) findViewById(R.id.searchingradarView);

        retrybutton = (Button) findViewById(R.id.button_retry);

        share_by_browser = (Button) findViewById(R.id.share_by_browser);

        retrytxt = (TextView) findViewById(R.id.retry_txt);

        mainreceivertxt = (TextView) findViewById(R.id.searchingreceviers);

        foundDevice = (ImageView) findViewById(R.id.foundDevice);
        foundDevice2 = (ImageView) findViewById(R.id.foundDevice2);
        foundDevice3 = (ImageView) findViewById(R.id.foundDevice3);
        foundDevice4 = (ImageView) findViewById(R.id.foundDevice4);

        tv1 = (TextView) findViewById(R.id.tvfoundDevice);
        tv2 = (TextView) findViewById(R.id.textViewfoundDevice2);
        tv3 = (TextView) findViewById(R.id.textViewfoundDevice3);
        tv4 = (TextView) findViewById(R.id.textViewfoundDevice4);

        tinyDB = new TinyDB(this);
        // A Bluetooth helper is started here so HandleOreoCondition can run discovery without
        // creating one.
        bluetooth = new Bluetooth(this);
        bluetooth.onStart();


        // Browser sharing: collects file paths, stops scanning and turns off both Wi-Fi and the
        // hotspot, then hands the paths to WebServerActivity.
        share_by_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setFilePaths();
                exec.shutdownNow();
                mJzzWifiApManagerCustom.stopWifi();
                mJzzWifiApManagerCustom.stopWifiAp();
                Intent intent = new Intent(jzz_SenderActivity.this, WebServerActivity.class);
                intent.putExtra("file_paths", files);
                intent.putExtra("sender_name", "Robin");
                startActivity(intent);
            }
        });

        // Retry starts a fresh scanner that scans at once and then every 10 seconds, faster than
        // the 5 s delay and 50 s period in assig_wifiManager, and restores the searching
        // animation.
        retrybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exec = Executors.newSingleThreadScheduledExecutor();
                exec.scheduleAtFixedRate(new Runnable() {
                    int num = 0;
                    public void run() {
                        mJzzWifiApManagerCustom.startScan();
                        num++;
                    }
                },0,10, TimeUnit.SECONDS);


                searchingview.setVisibility(View.VISIBLE);
                searchingview.playAnimation();

                retrybutton.setVisibility(View.INVISIBLE);
                retrytxt.setVisibility(View.INVISIBLE);
                share_by_browser.setVisibility(View.GONE);
                mainreceivertxt.setText(R.string.searching);
                checkGps();



            }
        });



        // Tapping the first receiver switches to the transfer layout before connecting. The
        // transfer itself starts later, in onConnectNetworkSucceeded.
        foundDevice.setOnClickListener(new View.OnClickListener() {
            boolean check;
            @Override

            public void onClick(View v) {
                exec.shutdownNow();
                setContentView(R.layout.jzz_transfer_portal);
                progresWheel = (LottieAnimationView) findViewById(R.id.progresWheel);
                progresWheel.setVisibility(View.VISIBLE);
                progresWheel.playAnimation();
                toolbar = (Toolbar) findViewById(R.id.toolbarRcv);
                try {
                    // The back button may be absent from the layout; the lookup is wrapped so a
                    // missing view only logs.
                    findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                ((TextView) findViewById(R.id.titleText)).setText("Sending...");
                countToolbar = (TextView) findViewById(R.id.countToolbar);

                tvItemSize = (TextView) findViewById(R.id.tv_itemsize);
                tvAllItemSize = (TextView) findViewById(R.id.tv_totalitemsize);
                tvTotalSize = (TextView) findViewById(R.id.tv_totalSize);
                lvSendingReceivingData = (ListView) findViewById(R.id.listView);
                pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
                pbToatlSize = (ProgressBar) findViewById(R.id.pb_total);
                sendMb = (TextView) findViewById(R.id.sendMb);
                RippleBackground rb = (RippleBackground) findViewById(R.id.Rcvcontent);
                rb.setVisibility(View.GONE);

                    // A first result with the hotspot prefix is joined directly with a fixed key.
                    // Any other name goes to HandleOreoCondition, which gets the password over
                    // Bluetooth and also connects to scanlist entry 0.
                    if (jzz_WifiApManagerCustom.scanlist.get(0).SSID.startsWith("ShareAll_")){

                        check=mJzzWifiApManagerCustom.connectToWifi(jzz_WifiApManagerCustom.scanlist.get(0), jzz_SenderActivity.this, "ttpod123");
                        jzz_WifiApManagerCustom.ConnectedSSID = jzz_WifiApManagerCustom.scanlist.get(0).SSID;
                    }
                    else {

                        HandleOreoCondition();

                    }

            }
        });

        // Second and third receivers connect first and switch to the transfer layout only when
        // connectToWifi returns true. On false the radar screen stays, but scanning has already
        // been stopped.
        foundDevice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exec.shutdownNow();

                boolean check = mJzzWifiApManagerCustom.connectToWifi(jzz_WifiApManagerCustom.scanlist.get(1), jzz_SenderActivity.this, "ttpod123");
                jzz_WifiApManagerCustom.ConnectedSSID = jzz_WifiApManagerCustom.scanlist.get(1).SSID;
                if(check){




                setContentView(R.layout.jzz_transfer_portal);
                progresWheel = (LottieAnimationView) findViewById(R.id.progresWheel);
                progresWheel.setVisibility(View.VISIBLE);
                progresWheel.playAnimation();
                toolbar = (Toolbar) findViewById(R.id.toolbarRcv);
                countToolbar = (TextView) findViewById(R.id.countToolbar);

                tvItemSize = (TextView) findViewById(R.id.tv_itemsize);
                tvAllItemSize = (TextView) findViewById(R.id.tv_totalitemsize);
                tvTotalSize = (TextView) findViewById(R.id.tv_totalSize);
                lvSendingReceivingData = (ListView) findViewById(R.id.listView);
                pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
                pbToatlSize = (ProgressBar) findViewById(R.id.pb_total);
                sendMb = (TextView) findViewById(R.id.sendMb);
                RippleBackground rb = (RippleBackground) findViewById(R.id.Rcvcontent);
                rb.setVisibility(View.GONE);
            }    }
        });

        foundDevice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exec.shutdownNow();

                boolean check = mJzzWifiApManagerCustom.connectToWifi(jzz_WifiApManagerCustom.scanlist.get(2), jzz_SenderActivity.this, "ttpod123");
                jzz_WifiApManagerCustom.ConnectedSSID = jzz_WifiApManagerCustom.scanlist.get(2).SSID;
               if(check){




                setContentView(R.layout.jzz_transfer_portal);
                progresWheel = (LottieAnimationView) findViewById(R.id.progresWheel);
                progresWheel.setVisibility(View.VISIBLE);
                progresWheel.playAnimation();
                toolbar = (Toolbar) findViewById(R.id.toolbarRcv);
                countToolbar = (TextView) findViewById(R.id.countToolbar);

                tvItemSize = (TextView) findViewById(R.id.tv_itemsize);
                tvAllItemSize = (TextView) findViewById(R.id.tv_totalitemsize);
                tvTotalSize = (TextView) findViewById(R.id.tv_totalSize);
                lvSendingReceivingData = (ListView) findViewById(R.id.listView);
                pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
                pbToatlSize = (ProgressBar) findViewById(R.id.pb_total);
                sendMb = (TextView) findViewById(R.id.sendMb);
                RippleBackground rb = (RippleBackground) findViewById(R.id.Rcvcontent);
                rb.setVisibility(View.GONE);
            }    }
        });

    }
    /**
     * Finds the receiver's password through Bluetooth discovery. A device whose name starts with
     * the receiver prefix carries the password in the rest of its name. Discovery restarts after
     * each round until the phone is on a matching Wi-Fi network, and scanning only starts when the
     * adapter is enabled.
     */
    private void HandleOreoCondition() {

       if(bluetooth==null)
       {
           bluetooth = new Bluetooth(this);
           bluetooth.onStart();
       }
        // Setting a new discovery callback replaces any earlier one, so repeated taps do not pile
        // up handlers.
        bluetooth.setDiscoveryCallback(new DiscoveryCallback() {
            @Override
            public void onDiscoveryStarted() {
                Log.i("onDiscovery","Started ");
            }

            @Override
            public void onDiscoveryFinished() {
                Log.i("onDiscovery","Finished ");

                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                try {
                    // Connected-or-connecting to a matching SSID ends the loop; in every other
                    // case scanning starts again for another round.
                    if (networkInfo.isConnectedOrConnecting()) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        String ssid = connectionInfo.getSSID();
                        if(ssid.startsWith("ShareAll")||ssid.startsWith("AndroidShare")) {
                            bluetooth.stopScanning();
                        }else{
                            bluetooth.startScanning();
                        }
                    } else {
                        bluetooth.startScanning();

                    }
                }catch(IllegalArgumentException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onDevicePaired(BluetoothDevice device) {

            }

            @Override
            public void onDeviceUnpaired(BluetoothDevice device) {

            }

            @Override
            public void onDeviceFound(final BluetoothDevice device) {

                Log.i("onDiscovery","Outside : "+ device.getName());

                if(device.getName()!=null) {

                    if ((device.getName().startsWith("ShareAll"))){


                        // The callback is removed before the connect call, so later discovery
                        // events cannot start a second connection.
                        bluetooth.removeDiscoveryCallback();
                                    bluetooth.stopScanning();
                            // The device name carries the hotspot password after the prefix
                            String password = device.getName().substring(9);

                            // The password is applied to the first scan result, not to a network
                            // chosen from the Bluetooth device.
                            mJzzWifiApManagerCustom.connectToWifi(jzz_WifiApManagerCustom.scanlist.get(0), jzz_SenderActivity.this, password);
                            jzz_WifiApManagerCustom.ConnectedSSID = jzz_WifiApManagerCustom.scanlist.get(0).SSID;

                        }

                    }
            }

            @Override
            public void onError(String message) {
               Log.i("onDiscovery","onError: "+message);
            }
        });


        if (bluetooth.isEnabled())
        {
            bluetooth.startScanning();
        }
    }


    /**
     * Refreshes the file list, then schedules scans: the first after 5 seconds and then every 50
     * seconds. Results reach this activity through the WifiStateListener callbacks, such as
     * onScanFinished.
     */
    public void assig_wifiManager() {
        selectedfiles.clear();
        selectedfiles.addAll(queryExtrernalMedias());

        exec = Executors.newSingleThreadScheduledExecutor();
        exec.scheduleAtFixedRate(new Runnable() {
            int num = 0;
            public void run() {
                mJzzWifiApManagerCustom.startScan();
                num++;
            }
        },5,50, TimeUnit.SECONDS);


    }

    /**
     * Wraps each selected File in a jzz_MediaItem. An exception is printed and whatever was built
     * before it is returned, so a failure yields a shorter list rather than none.
     */
    private List<jzz_MediaItem> queryExtrernalMedias() {
        List<jzz_MediaItem> mAllMedia = new ArrayList<>();
        try {

            mAllMedia.clear();

            for (File file:jzz_AllItemsActivity.Allfiles){
                mAllMedia.add(new jzz_MediaItem(file, this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAllMedia;
    }

    /**
     * Turns jzz_AllItemsActivity.Allfiles into an array of absolute paths for the intent extra.
     * For example, two files give a two-element array in list order, and an empty selection gives
     * an empty array.
     */
    public void setFilePaths() {

        tempFiles.clear();

        for (File file:jzz_AllItemsActivity.Allfiles){
            tempFiles.add(file.getAbsolutePath());
        }
        files = new String[tempFiles.size()];
        for (int i = 0; i < tempFiles.size(); i++) {
            files[i] = tempFiles.get(i).toString();
        }

    }

    /**
     * Draws the receivers from jzz_WifiApManagerCustom.scanlist. Zero results switch to the retry
     * screen. One, two, or three or more results reveal that many icons, up to three, each popping
     * in by scaling 0 to 1.2 to 1.0 over 400 ms. Results past the third are not shown.
     */
    public void foundDevice() {
        try {
            int receiverCount = 0;

         receiverCount = jzz_WifiApManagerCustom.scanlist.size();

            // With nothing found, the retry and browser-sharing options are offered and every
            // receiver icon is hidden.
            if (receiverCount == 0) {
                searchingview.pauseAnimation();
                searchingview.setVisibility(View.INVISIBLE);
                retrybutton.setVisibility(View.VISIBLE);
                share_by_browser.setVisibility(View.VISIBLE);
                retrytxt.setVisibility(View.VISIBLE);
                mainreceivertxt.setText("No receiver found");

                foundDevice.setVisibility(View.INVISIBLE);
                foundDevice2.setVisibility(View.INVISIBLE);
                foundDevice3.setVisibility(View.INVISIBLE);
                foundDevice4.setVisibility(View.INVISIBLE);

            } else if (receiverCount == 1) {

                final AnimatorSet animatorSet = new AnimatorSet();
                int duration = 400;

                animatorSet.setDuration(duration);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                List<Animator> animatorList = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleX", 0.0f, 1.2f, 1.0f);
                animatorList.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleY", 0.0f, 1.2f, 1.0f);
                animatorList.add(scaleYAnimator);


                animatorSet.playTogether(animatorList);

                // The view is made visible just before the animation starts, so it grows from
                // scale 0 instead of flashing at full size.
                foundDevice.setVisibility(View.VISIBLE);
                animatorSet.start();

                tv1.setText(String.format("%s", jzz_WifiApManagerCustom.scanlist.get(0).SSID));


            } else if (receiverCount == 2) {

                final AnimatorSet animatorSet = new AnimatorSet();
                int duration = 400;

                animatorSet.setDuration(duration);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                List<Animator> animatorList = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleX", 0.0f, 1.2f, 1.0f);
                animatorList.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleY", 0.0f, 1.2f, 1.0f);
                animatorList.add(scaleYAnimator);


                animatorSet.playTogether(animatorList);

                foundDevice.setVisibility(View.VISIBLE);
                animatorSet.start();



                final AnimatorSet animatorSet1 = new AnimatorSet();
                int duration1 = 400;

                animatorSet1.setDuration(duration1);
                animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
                List<Animator> animatorList1 = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(foundDevice2, "ScaleX", 0.0f, 1.2f, 1.0f);
                animatorList1.add(scaleXAnimator1);
                ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(foundDevice2, "ScaleY", 0.0f, 1.2f, 1.0f);
                animatorList1.add(scaleYAnimator2);


                animatorSet1.playTogether(animatorList1);

                foundDevice2.setVisibility(View.VISIBLE);
                animatorSet1.start();

                tv1.setText(""+jzz_WifiApManagerCustom.scanlist.get(0).SSID);
                tv2.setText(""+jzz_WifiApManagerCustom.scanlist.get(1).SSID);

            } else {
                final AnimatorSet animatorSet = new AnimatorSet();
                int duration = 400;

                animatorSet.setDuration(duration);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                List<Animator> animatorList = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleX", 0.0f, 1.2f, 1.0f);
                animatorList.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleY", 0.0f, 1.2f, 1.0f);
                animatorList.add(scaleYAnimator);


                animatorSet.playTogether(animatorList);

                foundDevice.setVisibility(View.VISIBLE);
                animatorSet.start();



                final AnimatorSet animatorSet1 = new AnimatorSet();
                int duration1 = 400;

                animatorSet1.setDuration(duration1);
                animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
                List<Animator> animatorList1 = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(foundDevice2, "ScaleX", 0.0f, 1.2f, 1.0f);
                animatorList1.add(scaleXAnimator1);
                ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(foundDevice2, "ScaleY", 0.0f, 1.2f, 1.0f);
                animatorList1.add(scaleYAnimator2);


                animatorSet1.playTogether(animatorList1);

                foundDevice2.setVisibility(View.VISIBLE);
                animatorSet1.start();

                final AnimatorSet animatorSet3 = new AnimatorSet();
                int duration3 = 400;

                animatorSet3.setDuration(duration3);
                animatorSet3.setInterpolator(new AccelerateDecelerateInterpolator());
                List<Animator> animatorList2 = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(foundDevice3, "ScaleX", 0.0f, 1.2f, 1.0f);
                animatorList2.add(scaleXAnimator2);
                ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(foundDevice3, "ScaleY", 0.0f, 1.2f, 1.0f);
                animatorList2.add(scaleYAnimator3);


                animatorSet3.playTogether(animatorList2);

                foundDevice3.setVisibility(View.VISIBLE);
                animatorSet3.start();

                tv1.setText(String.format("%s", jzz_WifiApManagerCustom.scanlist.get(0).SSID));
                tv2.setText(String.format("%s", jzz_WifiApManagerCustom.scanlist.get(1).SSID));
                tv3.setText(String.format("%s", jzz_WifiApManagerCustom.scanlist.get(2).SSID));




            }

        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Returns the self reference kept in jzz_SenderActivityObj; it is null if onCreate left early
     * for a send-again flow.
     */
    public jzz_SenderActivity jzzSenderObject() {
        return jzz_SenderActivityObj;
    }


    /**
     * Asks before leaving a running transfer. "Yes" raises SendindDataClient.disconnect and clears
     * send_file and isSendingSucces, then calls onBackPressed again. With those flags cleared,
     * that call takes the teardown branch and finishes.
     */
    private void showdataTrasnferingAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Data transfer is not completed yet .Still want to exit ?");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        dialog.cancel();
                        SendindDataClient.disconnect = true;
                        isDialogShown = true;
                        SendindDataClient.send_file = false;
                        isSendingSucces = false;

                        onBackPressed();

                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onBackPressed() {

        if (SendindDataClient.send_file) {
            showdataTrasnferingAlert();

        } else if (!isDialogShown && isSendingSucces) {

            backDialogServer();



        } else {

            try {
                // disconnect is a static flag, so raising it here is seen by the running client;
                // destroyIt is then called on a new instance.
                SendindDataClient.disconnect = true;
                SendindDataClient sendindDataClient = new SendindDataClient();
                sendindDataClient.destroyIt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing isSenderCalled lets a later session start as a sender again.
            jzz_WifiApManagerCustom.isSenderCalled = false;
            try {

            if (jzz_AllItemsActivity.filecheck) {
                jzz_AllItemsActivity.filecheck = false;
            }
            jzz_LoadAllGetData.list_path.clear();
            jzz_GetVideosFiles.isSendingAgain = false;

                // Moving count above the list size before clearing it keeps send_file from
                // starting again. For example, with 3 files count becomes 13 while the list drops
                // to 0.
                count = selectedfiles.size() + 10;
                selectedfiles.clear();
                jzz_ProgressStatusShow.list.removeAll(jzz_ProgressStatusShow.list);
                jzz_ProgressStatusShow.list.clear();
                SendindDataClient.isonresume = false;

                jzz_AllItemsActivity.Allfiles.clear();
                jzz_AllItemsActivity.Allfiles.removeAll(jzz_AllItemsActivity.Allfiles);
                clear_size_variables();
                // Callbacks are removed before the adapter is disabled, so the discovery handler
                // cannot react to the shutdown by scanning again.
                if (bluetooth != null) {
                    bluetooth.removeBluetoothCallback();
                    bluetooth.removeDiscoveryCallback();
                    if (bluetooth.getBluetoothAdapter() != null) {
                        if (bluetooth.isEnabled()) {
                            bluetooth.disable();
                        }
                    }
                    bluetooth.onStop();
                }


            } catch (IllegalArgumentException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }

            finish();
        }
    }


    /**
     * Runs on the background thread. With at least count files selected, it marks the sender
     * active, posts the transfer notification and gives the file list to SendindDataClient. The
     * server is the Wi-Fi gateway from DHCP, and the converted address is passed on as text. When
     * count exceeds the list size, the sender flag is cleared instead. isSendingSucces is set in
     * both cases, which is what sends the next back press to the completion dialog.
     */
    public void send_file() {
        if (count <= selectedfiles.size()) {
            jzz_WifiApManagerCustom.isSenderCalled = true;
            sendcheck = true;
            if (sendcheck) {
                sendcheck = false;
                showNotification("ShareAll", "Transferring files");
                WifiManager wifi = mJzzWifiApManagerCustom.getWifiManager();
                DhcpInfo dhcpInfo = wifi.getDhcpInfo();

                // The receiver hosts the hotspot, so its address is the gateway
                String serverIP = jzz_Utils.intToIpString(dhcpInfo.gateway);

                // btnSendFileAain is a view, and views may only be changed on the main thread, so
                // the change is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSendFileAain.setVisibility(View.GONE);
                    }
                });

                SendindDataClient sendindDataClient = new SendindDataClient();
                sendindDataClient.connectionData(this, serverIP, selectedfiles, this);

                try {
                    // A short pause after handing off the files; the method returns only after it,
                    // so the thread stays alive about 500 ms longer.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            jzz_WifiApManagerCustom.isSenderCalled = false;

        }
        isSendingSucces = true;

    }



    /**
     * Starts a follow-up send from the "send again" button while keeping this activity in place.
     * The current progress rows are copied into PrevListSending so earlier results stay listed.
     * Sizes, counters and the selection are reset, and then the file picker opens. onResume picks
     * up the new selection because isSendingAgain is set.
     */
    public void SendFileAgain(View v) {


        jzz_GetVideosFiles.isSendingAgain = true;
        jzz_WifiApManagerCustom.isSenderCalled = false;


        jzz_LoadAllGetData.PrevListSending.removeAll(jzz_LoadAllGetData.PrevListSending);
        jzz_LoadAllGetData.PrevListSending.clear();
        for (jzz_recevingModel row : jzz_ProgressStatusShow.list) {
            jzz_LoadAllGetData.PrevListSending.add(row);
        }

        count = 1;

        clear_size_variables();

        selectedfiles.clear();
        // A new list object is assigned rather than the old one cleared; PrevListSending already
        // holds the earlier rows.
        jzz_ProgressStatusShow.list = new ArrayList<jzz_recevingModel>();
        jzz_AllItemsActivity.Allfiles.clear();
        jzz_AllItemsActivity.Allfiles.removeAll(jzz_AllItemsActivity.Allfiles);


        jzz_LoadAllGetData.list_path.clear();

        Intent intent = new Intent(this, jzz_AllItemsActivity.class);
        startActivity(intent);


    }


    @Override
    protected void onResume() {

        super.onResume();
        if (jzz_GetVideosFiles.isSendingAgain) {
            selectedfiles.addAll(queryExtrernalMedias());
            SendindDataClient.isonresume = true;
            mJzzWifiApManagerCustom = new jzz_WifiApManagerCustom(this, this);
            if (getCurrentSsid(this) != null) {
                if (!jzz_WifiApManagerCustom.ConnectedSSID.equals(getCurrentSsid(this).replace("\"", ""))) {
                    initialization();
                }
            } else {
                initialization();
            }
        }
    }

    @Override
    protected void onDestroy() {

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (exec != null) exec.shutdownNow();
        if(thread!=null)

        {
            if (thread.isAlive()) {
                try {
                    thread.interrupt();
                    thread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        jzz_ProgressStatusShow.list = new ArrayList<jzz_recevingModel>();
        jzz_LoadAllGetData.PrevListSending = new ArrayList<jzz_recevingModel>();
        jzz_GetVideosFiles.isSendingAgain = false;
        mJzzWifiApManagerCustom.destroy(this);
        mJzzWifiApManagerCustom = null;

        super.onDestroy();
    }

    /**
     * Resets the size counters that the progress and completion views read, so a new round starts
     * counting from zero.
     */
    public void clear_size_variables() {
        jzz_MediaItem.setTotal_files_size(0);
        SendindDataClient.SingleTransferMb = 0;
        SendindDataClient.TotaltransferSize = 0;

    }



    /**
     * Appends the given paths to the list stored under key "sent" in TinyDB. Entries are never
     * removed or merged, so sending the same file twice stores it twice.
     */
    public void addSentFileToDb(ArrayList<String> sentfiles) {

        ArrayList<String> allSent = tinyDB.getListString("sent");
        allSent.addAll(sentfiles);


        tinyDB.putListString("sent", allSent);


    }


    /**
     * Shows the finished-sending dialog with the total size sent. Setting isDialogShown first
     * means the Done button's onBackPressed call goes to teardown instead of reopening this
     * dialog.
     */
    public void backDialogServer() {
        isDialogShown = true;

        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        // The dialog is shown before the window content is set; the layout is then placed into the
        // shown window and its views are read from it.
        dialog.show();

        final Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setContentView(R.layout.completed_sending_dialog);

        // The dialog's animation is started 500 ms after the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LottieAnimationView lottieAnimationView = win.findViewById(R.id.searchingradarView);
                lottieAnimationView.playAnimation();
            }
        }, 500);

        TextView tvSentMb = win.findViewById(R.id.sentMbDialog);

        tvSentMb.setText(jzz_GetFileSizes.getHumanReadableSize(jzz_MediaItem.getTotal_files_size(), this));


        win.findViewById(R.id.doneButtonDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                onBackPressed();


            }
        });


    }
}
