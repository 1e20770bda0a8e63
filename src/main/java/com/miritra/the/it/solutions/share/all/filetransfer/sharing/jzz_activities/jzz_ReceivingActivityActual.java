/*
 * Runs the receiving side of a transfer. onCreate builds the list UI, registers broadcast
 * receivers and starts WebServerService with the "wifi_ap_start" action so a hotspot comes up.
 * When a hotspot-state broadcast arrives, onWifiApStateChanged reads the hotspot configuration,
 * shows the SSID and, the first time only, creates the jzz_MediaListAdapter and jzz_DataReceiver
 * that write into STORE_DIR. Progress broadcasts update one notification with id 1, so
 * showNotification must have built mBuilder before any progress arrives. The back button and
 * onDestroy read the data receiver's file_transfering and isRecvhappen flags, stop the service
 * with "wifi_ap_stop" and put the Bluetooth adapter back in its earlier state.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.WebServerService;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_DataReceiver;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_MediaListAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_CustomAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_WifiApManagerCustom;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing.jzz_ReceivingProgressStatusShow;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.aflak.bluetooth.Bluetooth;

/**
 * Of the WifiStateListener callbacks, only onWifiApStateChanged has a body; the rest are empty.
 * The same method is also reached from this class's own broadcast receiver.
 */
public class jzz_ReceivingActivityActual extends Activity implements jzz_WifiApManagerCustom.WifiStateListener {

    public static final String ACTION_UPDATE_RECEIVER = "action_update_receiver";
    /**
     * Built once when the class loads, from the external storage root plus a "SHAREALL" folder,
     * and handed to jzz_DataReceiver as the folder where received files are saved.
     */
    private static final String STORE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "SHAREALL";
    public static Drawable appIcon;
    public static Drawable APKicon = null;
    public static String appName = null;
    public static boolean endfile = false;
    public static List<jzz_MediaItem> selectedfiles = new ArrayList<>();
    /**
     * Replaced with a new empty list in every onCreate and passed to jzz_CustomAdapter, which
     * backs the ListView.
     */
    public static ArrayList<jzz_recevingModel> list = null;
    public jzz_HotspotControl jzzHotspotControl;
    public jzz_DataReceiver mJzzDataReceiver;
    public TextView countToolbar;
    public String currentTitle;
    public long totalSizeReceived;
    public Context context = null;
    public RippleBackground rb = null;
    public Toolbar toolbar = null;
    public TextView main_title = null, name_progres = null, size_progres = null;
    public ProgressBar receiving_progress = null, pbToatlSize = null;
    public TextView tvItemSize = null, tvAllItemSize = null;
    public TextView tvTotalSize = null, sendMb = null;
    public RelativeLayout main = null;
    /**
     * Set to the current instance in onCreate and returned by getWifi_obj; onDestroy does not
     * reset it, so it keeps pointing at the last instance created.
     */
    public static jzz_ReceivingActivityActual wifishare_obj = null;
    public ListView lv;
    public jzz_CustomAdapter adapter = null;
    NotificationManager notificationManager;
    NotificationCompat.Builder mBuilder;
    TextView tvHotspot = null;
    /**
     * One-shot flag, so the Android 7.1 stop-and-ask sequence in onWifiApStateChanged runs only on
     * the first enabled-hotspot callback of this instance.
     */
    boolean api25Check = true;
    String btOriginalName = null;
    Bluetooth bluetooth;
    /**
     * Last progress value pushed to the notification. Repeated values are skipped, so the
     * notification is rebuilt only when the percentage changes.
     */
    private int prevProg;
    /**
     * Set by backDialogServer; once it is true, the next back press finishes the activity instead
     * of showing the summary again.
     */
    private boolean isDialogShown = false;
    private jzz_MediaListAdapter mReceiverJzzMediaListAdapter = null;
    /**
     * Sends progress broadcasts to the notification and hotspot-state broadcasts to
     * onWifiApStateChanged. It is registered in onCreate for these actions as well as for
     * ACTION_UPDATE_RECEIVER.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // Without this check the equalsIgnoreCase call below would throw on an intent that has
            // no action.
            if (intent.getAction() == null)
                return;

            if (intent.getAction().equalsIgnoreCase("progressRecv")) {

                int prog = intent.getIntExtra("progressRecv", 0);
                // For example, the values 40, 40, 41 give only two notification updates, for 40
                // and then 41.
                if (prog != prevProg) {
                    prevProg = prog;
                    setProgressNotification(prog);

                }
            } else if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED") || intent.getAction().equals("jzz.shareAll.changed")) {
                // The "wifi_state" value defaults to 0 when absent. onWifiApStateChanged ignores
                // it and asks jzzHotspotControl directly whether the hotspot is on.
                int state = intent.getIntExtra("wifi_state", 0);
                jzz_ReceivingActivityActual.this.onWifiApStateChanged(state);
            }
        }
    };
    /**
     * Keeps the device discoverable while waiting. When the scan mode drops to NONE or
     * CONNECTABLE, it asks the system to make the device discoverable again for 300 seconds,
     * unless a file transfer is running or Bluetooth was never set up. The discovery started and
     * finished actions reach this receiver but match no branch.
     */
    private final BroadcastReceiver mScanModeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) {
                int mode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR);

                switch (mode) {

                    case BluetoothAdapter.SCAN_MODE_NONE:
                        // The empty branch is intentional: during a transfer no discoverability
                        // prompt is opened, so nothing covers the progress screen.
                        if (mJzzDataReceiver != null && mJzzDataReceiver.file_transfering) {

                        } else if(bluetooth != null){
                            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                            startActivity(discoverableIntent);
                        }
                        break;
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                        if (mJzzDataReceiver != null && mJzzDataReceiver.file_transfering) {

                        } else if(bluetooth != null){
                            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                            startActivity(discoverableIntent);
                        }
                        break;
                }
            }
        }
    };

    /**
     * On API 26 and above, creates channel "channel-01" before building. The builder is kept in
     * mBuilder, and setProgressNotification reuses it with the same id 1, so later updates replace
     * this notification instead of adding new ones.
     */
    public void showNotification(String title, String text) {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder = new NotificationCompat.Builder(this, "channel-01")
                .setSmallIcon(R.drawable.ic_launcher1)
                .setContentTitle(title).setOnlyAlertOnce(true).setOngoing(false)
                .setContentText(text);
        notificationManager.notify(1, mBuilder.build());
    }

    private void setProgressNotification(int progress) {

        // Below 100, shows a determinate bar out of 100 and marks the notification ongoing. At 100
        // or above, setProgress(0, 0, false) removes the bar and the notification becomes
        // dismissible with the completion text.
        if (progress < 100) {
            mBuilder.setProgress(100, progress, false);
            mBuilder.setOngoing(true);
            mBuilder.setContentText("Receiving files.");
        } else {
            mBuilder.setOngoing(false);
            mBuilder.setProgress(0, 0, false);
            mBuilder.setContentText("Files transfer completed.");
        }

        notificationManager.notify(1, mBuilder.build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on return, so rows changed while the activity was in the background
        // show their current state.
        if (lv != null)
            lv.invalidateViews();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views and the adapter are set up first, then the receivers are registered before
        // WebServerService is started. This way the hotspot-state broadcasts caused by the start
        // are not missed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_transfer_portal);
        wifishare_obj = jzz_ReceivingActivityActual.this;
        tvHotspot = (TextView) findViewById(R.id.tv_hotspot);
        main = (RelativeLayout) findViewById(R.id.mainLayout2);
        receiving_progress = (ProgressBar) findViewById(R.id.received_progress);
        receiving_progress.setVisibility(View.GONE);
        pbToatlSize = (ProgressBar) findViewById(R.id.pb_total);
        tvItemSize = (TextView) findViewById(R.id.tv_itemsize);
        tvAllItemSize = (TextView) findViewById(R.id.tv_totalitemsize);
        tvTotalSize = (TextView) findViewById(R.id.tv_totalSize);
        sendMb = (TextView) findViewById(R.id.sendMb);
        lv = (ListView) findViewById(R.id.listView);
        list = new ArrayList<jzz_recevingModel>();
        adapter = new jzz_CustomAdapter(jzz_ReceivingActivityActual.this, list);
        lv.setAdapter(adapter);
        rb = (RippleBackground) findViewById(R.id.Rcvcontent);
        toolbar = (Toolbar) findViewById(R.id.toolbarRcv);
        // If the layout lacks backButton, findViewById returns null and setOnClickListener throws;
        // catching it lets the rest of onCreate run.
        try {
            countToolbar = (TextView) findViewById(R.id.countToolbar);
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("Receiving...");
        titleText.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/extra_bold.ttf"));
        // The ripple runs as a waiting indicator until data arrives.
        rb.startRippleAnimation();
        receiving_progress.setMax(100);
        pbToatlSize.setMax(100);
        main_title = (TextView) findViewById(R.id.main_title);
        name_progres = (TextView) findViewById(R.id.item_name_progress);
        size_progres = (TextView) findViewById(R.id.size_progress);
        registerReceiver(mReceiver, new IntentFilter(ACTION_UPDATE_RECEIVER));
        jzzHotspotControl = jzz_HotspotControl.getInstance(jzz_ReceivingActivityActual.this);
        // The Bluetooth helper is started here; bluetoothWork renames its adapter later, and
        // onDestroy stops it and turns it off.
        bluetooth = new Bluetooth(this);
        bluetooth.onStart();
        // Fetched before any notification method can run, since showNotification and
        // setProgressNotification both use it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction("jzz.shareAll.changed");
        filter.addAction("progressRecv");
        registerReceiver(mReceiver, filter);

        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
            // fix for Android 7.1
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(jzz_ReceivingActivityActual.this, WebServerService.class);
                    // An empty "file_paths" is passed because this side only receives and has
                    // nothing to serve.
                    intent.putExtra("file_paths", "");
                    intent.setAction("wifi_ap_start");
                    startService(intent);
                }
            }, 1000);
        } else {
            Intent intent = new Intent(jzz_ReceivingActivityActual.this, WebServerService.class);
            intent.putExtra("file_paths", "");
            intent.setAction("wifi_ap_start");
            startService(intent);
        }

        // Registered last, after the Bluetooth helper exists, because mScanModeReceiver reads the
        // bluetooth field.
        registerBtRecv();
    }

    /**
     * Only ACTION_SCAN_MODE_CHANGED is acted on by mScanModeReceiver; the other two actions are
     * delivered but ignored.
     */
    private void registerBtRecv() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        registerReceiver(mScanModeReceiver, filter);

    }

    /**
     * Called only from onWifiApStateChanged on API 26 and above, on its first pass. When the
     * hotspot is on, it saves the current adapter name, renames the adapter to "ShareAll_" plus
     * the hotspot configuration's preSharedKey, and cancels discovery. The last check records the
     * name only if it was not saved already, so onDestroy can restore it.
     */
    private void bluetoothWork() {
        Log.i("ShareActivity", "onBluetoothOn: name1 Outside");
        if (jzzHotspotControl.isEnabled()) {
            Log.i("ShareActivity", "onBluetoothOn: name1" + bluetooth.getBluetoothAdapter().getName());
            btOriginalName = bluetooth.getBluetoothAdapter().getName();
            if (bluetooth.getBluetoothAdapter().setName("ShareAll_" + jzzHotspotControl.getConfiguration().preSharedKey)) {
                Log.i("ShareActivity", "onBluetoothOn in BtOn: name changed" + bluetooth.getBluetoothAdapter().getName());
            }
            bluetooth.getBluetoothAdapter().cancelDiscovery();
        }
        if (bluetooth.isEnabled() && btOriginalName == null) {
            btOriginalName = bluetooth.getBluetoothAdapter().getName();
        }
    }

    @Override
    protected void onDestroy() {


        // The hotspot is stopped first, so the service is told to shut down even if a later
        // cleanup step throws.
        Intent intent = new Intent(this, WebServerService.class);
        intent.setAction("wifi_ap_stop");
        startService(intent);

        // Wrapped in a try block so that a failed unregister does not stop the remaining cleanup.
        try {
            unregisterReceiver(mScanModeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets jzz_DataReceiver's static counters, so the next receiving session starts from
        // zero.
        clear_size_variables();
        // Clears the static list in jzz_ReceivingProgressStatusShow, so entries from this session
        // do not carry over.
        jzz_ReceivingProgressStatusShow.list.clear();
        unregisterReceiver(mReceiver);
        if (mJzzDataReceiver != null)
            mJzzDataReceiver.destroy();
        mJzzDataReceiver = null;
        mReceiverJzzMediaListAdapter = null;
        mBuilder = null;
        if (notificationManager != null)
            notificationManager.cancelAll();

        // The name is restored only on API 26 and above, the same versions on which bluetoothWork
        // changed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {

                bluetooth.removeBluetoothCallback();

                if (bluetooth.getBluetoothAdapter() != null) {
                    bluetooth.getBluetoothAdapter().setName(btOriginalName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {

            // Stops the helper and turns Bluetooth off if it is on. Only IllegalArgumentException
            // is caught here.
            if (bluetooth != null && bluetooth.getBluetoothAdapter() != null) {
                bluetooth.onStop();
                if (bluetooth.isEnabled()) bluetooth.disable();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (Settings.System.canWrite(this)) {
                Intent intent = new Intent(this, WebServerService.class);
                intent.putExtra("file_paths", "");
                intent.setAction("wifi_ap_start");
                startService(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Permission not enabled", Toast.LENGTH_SHORT).show();
            }
        } else if (bluetooth != null) {
            bluetooth.onActivityResult(requestCode, resultCode);
        }

    }

    /**
     * Asks for confirmation before leaving while a transfer is running. "Yes" finishes the
     * activity, which leads to onDestroy and stops the hotspot; "No" only closes the dialog.
     */
    private void showdataTrasnferingAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Data transfer is not completed yet .Still want to exit ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        //Display alert message when back button has been pressed
        if (mJzzDataReceiver != null && mJzzDataReceiver.file_transfering) {
            showdataTrasnferingAlert();
        } else {
            // The summary dialog appears only when a receive happened, the total bar reads 100 and
            // the dialog has not been shown yet. For example, the first back press after a
            // complete transfer shows backDialogServer, and the second press finishes.
            if (isDialogShown || !(mJzzDataReceiver != null && mJzzDataReceiver.isRecvhappen && pbToatlSize.getProgress() == 100))
                finish();
            else
                backDialogServer();

        }
    }

    @Override
    public void onWifiApStateChanged(int state) {
        // Every exception in this method is caught and logged, so a failing hotspot query never
        // reaches the broadcast receiver that called it.
        try {
            WifiConfiguration config = jzzHotspotControl.getConfiguration();
            if (jzzHotspotControl.isEnabled() == true) {
                if (config != null) {

                    // On Android 7.1 the first enabled callback stops the service after 1 second
                    // and, after 2 seconds, asks the user to turn on the hotspot by hand, unless
                    // the activity is finishing. The return means no receiver is created on this
                    // pass; later callbacks go past this block because api25Check is false.
                    if ((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1)) {
                        if (api25Check) {
                            api25Check = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent = new Intent(jzz_ReceivingActivityActual.this, WebServerService.class);
                                    intent.setAction("wifi_ap_stop");
                                    startService(intent);
                                }
                            }, 1000);


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!jzz_ReceivingActivityActual.this.isFinishing()) {
                                        alertDilaogApi25();
                                    }

                                }
                            }, 2000);
                            return;
                        }
                    }
                    // Shows the SSID of the active hotspot, so the sender knows which network to
                    // join.
                    tvHotspot.setText(config.SSID);
                    // A null media adapter marks the first enabled callback, so repeated hotspot
                    // broadcasts do not build a second adapter or a second receiver.
                    if (mReceiverJzzMediaListAdapter == null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            bluetoothWork();
                        }
                        // instanciate receiving class if it has not been instatiated yet.
                        mReceiverJzzMediaListAdapter = new jzz_MediaListAdapter(getBaseContext(), null, false);
                        // Created only if none exists. The data receiver gets the save folder, the
                        // media adapter and this activity, and onBackPressed and onDestroy read
                        // its flags later.
                        if (mJzzDataReceiver == null)
                            mJzzDataReceiver = new jzz_DataReceiver(getBaseContext(), STORE_DIR,
                                    mReceiverJzzMediaListAdapter, jzz_ReceivingActivityActual.this);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Gives other classes the last created instance, or null before any onCreate has run.
     */
    public static jzz_ReceivingActivityActual getWifi_obj() {
        return wifishare_obj;
    }

    @Override
    public void onRSSIChanged(int rssi) {

    }

    @Override
    public void onWifiStateChanged(int state, int previousState) {

    }

    @Override
    public void onScanFinished(List<ScanResult> scanResults) {

    }

    @Override
    public void onPickWifiNetwork() {

    }

    @Override
    public void onConnectionPreparing(String ssid) {

    }

    @Override
    public void onConnectionPrepared(boolean isGroupOwner, String ssid) {

    }

    @Override
    public void onConnectNetworkSucceeded(NetworkInfo networkInfo, WifiInfo wifiInfo) {

    }

    @Override
    public void onConnectNetworkFailed(NetworkInfo networkInfo) {

    }

    @Override
    public void onNetworkIdsChanged() {

    }

    @Override
    public void onSupplicantStateChanged(SupplicantState state, int error) {

    }

    @Override
    public void onSupplicantConnectionChanged(boolean connected) {

    }

    public void clear_size_variables() {
        // Both values are static, so without this reset the sizes of this session would carry into
        // the next one.
        jzz_DataReceiver.SingleTransferMb = 0;
        jzz_DataReceiver.TotaltransferSize = 0;

    }

    /**
     * "Yes" opens the system tether settings screen for result code 10 in a new task; "No"
     * finishes the activity. If the window is no longer valid, show() throws BadTokenException and
     * a toast gives the same instruction instead.
     */
    private void alertDilaogApi25() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Due to restriction of android introduced in 7.1 . We can not turn ON portable wifi hotspot automatically . So please ENABLE portable wifi hotspot manually to start receiving.");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_MAIN, null);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                        intent.setComponent(cn);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 10);

                    }
                });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        try {
            AlertDialog alert = builder.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please ENABLE portable wifi hotspot manually", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Shows the completion summary. It sets isDialogShown first, then shows the dialog and
     * replaces its window content with the custom layout. It starts the Lottie animation 500 ms
     * later, and the Done button closes the dialog and finishes the activity.
     */
    public void backDialogServer() {

        isDialogShown = true;
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        alertDialog.show();

        final Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        window.setContentView(R.layout.completed_receving_dialog);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LottieAnimationView animationResource =
                        (LottieAnimationView) window.findViewById(R.id.searchingradarView);

                animationResource.playAnimation();
            }
        }, 500);
        TextView sentMb = (TextView) window.findViewById(R.id.sentMbDialog);

        try {
            // Joins the total item size with the first two characters of tvTotalSize. If that text
            // is shorter than two characters, substring throws, the exception is caught and sentMb
            // keeps its layout text.
            sentMb.setText(tvAllItemSize.getText().toString() + " " + tvTotalSize.getText().toString().substring(0, 2));
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        View done = window.findViewById(R.id.doneButtonDialog);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                finish();
            }
        });
    }

}
