/*
 * Runs one side of a Wi-Fi file transfer, picked by the "user" intent extra. The sender loads the
 * files chosen in jzz_AllItemsActivity.Allfiles, plus one trailing end-marker item, into
 * selectedfiles. It then scans on a single-thread scheduler and shows up to three found hotspots.
 * A tap connects to one, and once onConnectNetworkSucceeded sees a matching SSID, MyTask sends one
 * item per sendcheck signal to the DHCP gateway through DataSender. The receiver shows the
 * transfer layout and starts the hotspot. Both sides share the count, sendcheck and selectedfiles
 * fields and the static isSendingAgain flag, which changes how onCreate and onResume behave.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.classes.DataSender;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.airbnb.lottie.LottieAnimationView;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_SocketServer;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.connections.WifiApManager;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.progressbar.ProgressStatusShow;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataSenderActivity extends AppCompatActivity implements
        WifiApManager.WifiStateListener, jzz_SocketServer.SocketListener {
    /**
     * Send queue: MyTask removes index 0 on each send, so items leave in picker order and the end
     * marker goes last.
     */
    List<MediaItem> selectedfiles = new ArrayList<>();
    MediaItem mediaItem = new MediaItem();
    private static final String STORE_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separatorChar + "SHAREALL";
    public Drawable appIcon;
    public Button retrybutton, btnSendFileAain;
    public static String appName = null;
    public ImageView mobileimg, foundDevice, foundDevice2, foundDevice3,
            foundDevice4;
    public TextView main_title, name_progres, size_progres, tv1, tv2, tv3, tv4, retrytxt, mainreceivertxt;
    /**
     * Loop counter for MyTask, starting at 1; the send loop runs while count is at most
     * items_size. With 3 picked files plus the marker (4 items), it keeps running for count 1 to
     * 4.
     */
    public int count = 1;
    /**
     * Size of selectedfiles right after assig_wifiManager, including the end marker; onBackPressed
     * uses it to push count past the loop bound.
     */
    int file_size;
    public Drawable APKicon = null;
    /**
     * Single-thread scheduler that drives the periodic scans; retry replaces it, a device tap
     * shuts it down, and onDestroy stops it.
     */
    ScheduledExecutorService exec;

    /**
     * Returns the instance stored in onCreate; it stays null until some onCreate has passed the
     * isSendingAgain check without an exception.
     */
    public static DataSenderActivity getReceiverActivity_obj() {
        return receiverActivity_obj;
    }

    public static DataSenderActivity receiverActivity_obj;
    /**
     * Gate for MyTask: each time the loop sees true it clears the flag and then sends, so each
     * true value yields at most one send.
     */
    public boolean sendcheck = false;
    String str;
    public RippleBackground rb;
    public ListView lvSendingReceivingData;
    public LottieAnimationView searchingview;
    public ProgressBar pbTransfersFiles;
    public WifiApManager mWifiApManager;
	private boolean mWifiApEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // create new threadpolicy and enable all (disables strictmode)
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // set the threadpolicy
            StrictMode.setThreadPolicy(policy);
            super.onCreate(savedInstanceState);
            // When a send-again is in progress, the return inside the try leaves onCreate at once:
            // no layout, no WifiApManager, no intent check and no scan schedule.
            if (jzz_GetVideosFiles.isSendingAgain == true) {
                return;
            }

            // The activity is passed in both arguments and implements
            // WifiApManager.WifiStateListener, whose scan, connect and hotspot-state callbacks are
            // overridden below.
            mWifiApManager = new WifiApManager(this, this);
            receiverActivity_obj = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sender send files
        // user == sender
        if (getIntent().getStringExtra("user").equals("sender")) {
            setContentView(R.layout.animation_main);
            initialization();
            Log.i("iamns", "Sender Side ok");
        } else {
            // Receiving file
            receiver_initialization();
            Log.i("iamns", "Receiver Side ok");
        }
        // Runs on both sides after the layout is set: it loads the selection and starts scanning,
        // with the first scan after 5 seconds and then every 50 seconds.
        assig_wifiManager();
        // Empties the shared progress list so a new session starts without entries from an earlier
        // one.
        ProgressStatusShow.list.clear();
    }

	@Override
    public void onScanFinished(List<ScanResult> scanResults) {
        try {
            foundDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnectNetworkSucceeded(NetworkInfo networkInfo,
                                          WifiInfo wifiInfo) {
        // Only networks whose SSID contains "ShareAll_" start a transfer; any other connection is
        // ignored here.
        if (wifiInfo.getSSID().contains("ShareAll_")) {
            Log.i("iaminb", " SEnder SIde DATA Activity... ");
            // Views are looked up again because a device tap swapped the layout to
            // transfer_portal, which must contain these ids.
            pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
            main_title = (TextView) findViewById(R.id.main_title);
            name_progres = (TextView) findViewById(R.id.item_name_progress);
            size_progres = (TextView) findViewById(R.id.size_progress);
            rb = (RippleBackground) findViewById(R.id.Rcvcontent);
            btnSendFileAain = (Button) findViewById(R.id.btn_sendfilesagain);
            main_title.setText("");
            pbTransfersFiles.setMax(100);
            rb.setVisibility(View.GONE);
            pbTransfersFiles.setVisibility(View.VISIBLE);
            // The task's bound is fixed to the queue size at connect time, marker included; the
            // execute argument itself is not read. sendcheck is set after execute, and the loop,
            // which polls every 500 ms, picks it up on a later pass.
            new MyTask(selectedfiles.size()).execute(selectedfiles.size());
            sendcheck = true;
        }
    }

    @Override
    public void onConnectNetworkFailed(NetworkInfo networkInfo) {

    }

    /**
     * Binds the sender-side views of animation_main, starts the searching animation and wires the
     * retry button and three device icons.
     */
    public void initialization() {

        searchingview = (LottieAnimationView) findViewById(R.id.searchingradarView);
        retrybutton = (Button) findViewById(R.id.button_retry);
        mobileimg = (ImageView) findViewById(R.id.centerImage_main);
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
        final ImageView mediumAnimation = (ImageView) findViewById(R.id.centerImage_main);
        searchingview.playAnimation();
        retrybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry replaces the current scan schedule: it scans at once and then every 5
                // seconds, more often than the 50-second schedule set in assig_wifiManager.
                exec.shutdownNow();
                exec = Executors
                        .newSingleThreadScheduledExecutor();
                exec.scheduleAtFixedRate(new Runnable() {
                    int num = 0;

                    @Override
                    public void run() {
                        mWifiApManager.startScan();
                        num++;
                    }
                }, 0, 5, TimeUnit.SECONDS);
                searchingview.setVisibility(View.VISIBLE);
                retrybutton.setVisibility(View.INVISIBLE);
                mobileimg.setVisibility(View.VISIBLE);
                retrytxt.setVisibility(View.INVISIBLE);
                mainreceivertxt.setText("Searching the receivers");
            }
        });
        // Each icon handler connects to the scanlist entry whose index matches the icon's
        // position: first icon to entry 0, second to 1, third to 2.
        foundDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exec.shutdownNow();
                // Needs at least one entry in scanlist; the second and third handlers need two and
                // three. Scanning stops before connecting.
                boolean connected = mWifiApManager.connectToHotspot(WifiApManager.scanlist.get(0));
                // The layout switches to transfer_portal only when connectToHotspot reports
                // success; the send loop itself starts later, from onConnectNetworkSucceeded.
                if (connected) {
                    setContentView(R.layout.transfer_portal);
                    lvSendingReceivingData = (ListView) findViewById(R.id.listView);
                    pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
                    Log.i("iamin", "Else setcontent founddevice");
                }
            }
        });
        foundDevice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exec.shutdownNow();
                boolean connected = mWifiApManager.connectToHotspot(WifiApManager.scanlist.get(1));
                if (connected) {
                    setContentView(R.layout.transfer_portal);
                    lvSendingReceivingData = (ListView) findViewById(R.id.listView);
                    pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
                    Log.i("iamin", "Else setcontent founddevice2");
                }
            }
        });
        foundDevice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exec.shutdownNow();
                boolean connected = mWifiApManager.connectToHotspot(WifiApManager.scanlist.get(2));
                if (connected) {
                    setContentView(R.layout.transfer_portal);
                    lvSendingReceivingData = (ListView) findViewById(R.id.listView);
                    pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
                    Log.i("iamin", "Else setcontent founddevice3");
                }
            }
        });
    }


    /**
     * Refills selectedfiles from the picker's selection and starts the periodic scan schedule that
     * feeds onScanFinished.
     */
    public void assig_wifiManager() {


        selectedfiles.clear();
        // The queue gets new MediaItem wrappers in a new list, so later clearing of Allfiles does
        // not empty selectedfiles.
        selectedfiles.addAll(queryExtrernalMedias());

        // Counts the end marker as well: 3 picked files give a file_size of 4.
        file_size = selectedfiles.size();
        Log.i("iamin", "From Sender Side...192");

        exec = Executors.newSingleThreadScheduledExecutor();
        exec.scheduleAtFixedRate(new Runnable() {
            int num = 0;

            @Override
            public void run() {
                mWifiApManager.startScan();
                num++;
            }
        }, 5, 50, TimeUnit.SECONDS);
    }


    /**
     * Wraps each picked file in a MediaItem and appends one extra item for a File under the
     * external storage root, which marks the end of the batch.
     */
    private List<MediaItem> queryExtrernalMedias() {
        Log.i("iamin", " Receiver  queryExtrernalMedias() 776");
        List<MediaItem> medias = new ArrayList<MediaItem>();
        try {
            medias.clear();
            // Reads the shared Allfiles list that the picker fills. If that throws, the items
            // collected so far are still returned.
            for (File file : jzz_AllItemsActivity.Allfiles) {
                medias.add(new MediaItem(file));
                Log.i("iamin", "From Sender file.getAbsolutePath() = " + file.getAbsolutePath());
            }
            String fpath = Environment.getExternalStorageDirectory().getPath();
            // Building a File object only names a path; nothing is created on disk here.
            File endMarker = new File(fpath, "zHelo");
            medias.add(new MediaItem(endMarker));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medias;
    }

    /**
     * Shows one icon per scan entry, for up to three entries. Zero entries switch to the retry
     * state, one or two reveal that many icons, and three or more reveal three and ignore the
     * rest.
     */
    public void foundDevice() {
        try {
            // This local count shadows the field, so MyTask's loop counter is untouched.
            int count = WifiApManager.scanlist.size();
            // An empty scan hides the radar and all four icons and shows the retry button with "No
            // receiver found".
            if (count == 0) {
                searchingview.setVisibility(View.INVISIBLE);
                retrybutton.setVisibility(View.VISIBLE);
                mobileimg.setVisibility(View.INVISIBLE);
                retrytxt.setVisibility(View.VISIBLE);
                mainreceivertxt.setText("No receiver found");
                foundDevice.setVisibility(View.INVISIBLE);
                foundDevice2.setVisibility(View.INVISIBLE);
                foundDevice3.setVisibility(View.INVISIBLE);
                foundDevice4.setVisibility(View.INVISIBLE);
            } else if (count == 1) {
                // Each revealed icon pops in, scaling from 0 up to 1.2 and back to 1 on both axes
                // over 400 ms, so it overshoots slightly before settling.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                ArrayList<Animator> animatorList = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice,
                        "ScaleX", 0f, 1.2f, 1f);
                animatorList.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice,
                        "ScaleY", 0f, 1.2f, 1f);
                animatorList.add(scaleYAnimator);
                animatorSet.playTogether(animatorList);
                foundDevice.setVisibility(View.VISIBLE);
                animatorSet.start();
                // Concatenating with "" shows a null SSID as the text "null" instead of throwing.
                tv1.setText("" + WifiApManager.scanlist.get(0).SSID);
            } else if (count == 2) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                ArrayList<Animator> animatorList = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice,
                        "ScaleX", 0f, 1.2f, 1f);
                animatorList.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice,
                        "ScaleY", 0f, 1.2f, 1f);
                animatorList.add(scaleYAnimator);
                animatorSet.playTogether(animatorList);
                foundDevice.setVisibility(View.VISIBLE);
                animatorSet.start();

                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.setDuration(400);
                animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
                ArrayList<Animator> animatorList1 = new ArrayList<Animator>();
                scaleXAnimator = ObjectAnimator.ofFloat(foundDevice2,
                        "ScaleX", 0f, 1.2f, 1f);
                animatorList1.add(scaleXAnimator);
                scaleYAnimator = ObjectAnimator.ofFloat(foundDevice2,
                        "ScaleY", 0f, 1.2f, 1f);
                animatorList1.add(scaleYAnimator);
                animatorSet1.playTogether(animatorList1);
                foundDevice2.setVisibility(View.VISIBLE);
                animatorSet1.start();

                tv1.setText("" + WifiApManager.scanlist.get(0).SSID);
                tv2.setText("" + WifiApManager.scanlist.get(1).SSID);
            } else {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                ArrayList<Animator> animatorList = new ArrayList<Animator>();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice,
                        "ScaleX", 0f, 1.2f, 1f);
                animatorList.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice,
                        "ScaleY", 0f, 1.2f, 1f);
                animatorList.add(scaleYAnimator);
                animatorSet.playTogether(animatorList);
                foundDevice.setVisibility(View.VISIBLE);
                animatorSet.start();

                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.setDuration(400);
                animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
                ArrayList<Animator> animatorList1 = new ArrayList<Animator>();
                scaleXAnimator = ObjectAnimator.ofFloat(foundDevice2,
                        "ScaleX", 0f, 1.2f, 1f);
                animatorList1.add(scaleXAnimator);
                scaleYAnimator = ObjectAnimator.ofFloat(foundDevice2,
                        "ScaleY", 0f, 1.2f, 1f);
                animatorList1.add(scaleYAnimator);
                animatorSet1.playTogether(animatorList1);
                foundDevice2.setVisibility(View.VISIBLE);
                animatorSet1.start();

                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.setDuration(400);
                animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
                ArrayList<Animator> animatorList2 = new ArrayList<Animator>();
                scaleXAnimator = ObjectAnimator.ofFloat(foundDevice3,
                        "ScaleX", 0f, 1.2f, 1f);
                animatorList2.add(scaleXAnimator);
                scaleYAnimator = ObjectAnimator.ofFloat(foundDevice3,
                        "ScaleY", 0f, 1.2f, 1f);
                animatorList2.add(scaleYAnimator);
                animatorSet2.playTogether(animatorList2);
                foundDevice3.setVisibility(View.VISIBLE);
                animatorSet2.start();
                tv1.setText("" + WifiApManager.scanlist.get(0).SSID);
                tv2.setText("" + WifiApManager.scanlist.get(1).SSID);
                tv3.setText("" + WifiApManager.scanlist.get(2).SSID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The socket callbacks do nothing here; the sender's data goes out through DataSender in
     * MyTask.
     */
    @Override
    public void onReceive(InputStream inputStream) {

    }

    @Override
    public void onSend(OutputStream outputStream) {

    }

    /**
     * Receiver setup: shows the transfer layout, starts the ripple and turns the hotspot on.
     * onCreate then still calls assig_wifiManager, so the receiver also loads the selection and
     * starts the scan schedule.
     */
    public void receiver_initialization() {
        setContentView(R.layout.transfer_portal);
        Log.i("iamin", "From Receiver Side...192");
        pbTransfersFiles = (ProgressBar) findViewById(R.id.received_progress);
        lvSendingReceivingData = (ListView) findViewById(R.id.listView);
        rb = (RippleBackground) findViewById(R.id.Rcvcontent);
        btnSendFileAain = (Button) findViewById(R.id.btn_sendfilesagain);
        rb.startRippleAnimation();

		// After these two lines mWifiApEnable holds the opposite of the hotspot state read before
		// startWifiAp.
		mWifiApEnable = mWifiApManager.isWifiApEnabled();
        mWifiApEnable = !mWifiApEnable;
        mWifiApManager.startWifiAp();
        pbTransfersFiles.setMax(100);
        main_title = (TextView) findViewById(R.id.main_title);
        name_progres = (TextView) findViewById(R.id.item_name_progress);
        size_progres = (TextView) findViewById(R.id.size_progress);
    }


    @Override
    public void onBackPressed() {
        // Cleanup runs after the default back handling, in the same call; the later finish()
        // repeats the finish request.
        super.onBackPressed();

        try {
            if (jzz_AllItemsActivity.filecheck) {
                jzz_AllItemsActivity.filecheck = false;
            }
            Log.i("iaminsz", " clear list");
            selectedfiles.clear();
            ProgressStatusShow.list.clear();

            // Empties the picker's shared selection, so the next queryExtrernalMedias returns only
            // the end marker unless the picker fills it again.
            jzz_AllItemsActivity.Allfiles.clear();
            jzz_AllItemsActivity.Allfiles.removeAll(jzz_AllItemsActivity.Allfiles);

            // Moves count past the loop bound so a running MyTask exits at its next check. For
            // example, file_size 4 gives count 14, which ends the loop as long as items_size is 13
            // or less.
            count = file_size + 10;
            jzz_GetVideosFiles.isSendingAgain = false;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the next onCreate run the full setup instead of returning early.
        jzz_GetVideosFiles.isSendingAgain = false;
        // exec stays null when onCreate returned early, because assig_wifiManager never ran.
        if (exec != null) {
            exec.shutdownNow();
        }
    }

    /**
     * Background send loop started once a hotspot connection is confirmed; items_size is the queue
     * length at that moment.
     */
    class MyTask extends AsyncTask<Integer, Integer, String> {
        int items_size;

        public MyTask(int item_size_file) {
            items_size = item_size_file;
        }

        @Override
        protected String doInBackground(Integer... params) {

            Log.i("iaminb", " sender  count   = " + count + " item_size = " + items_size);

            try {
                // count is not changed inside this loop; it ends only when another writer of the
                // public count field moves it past items_size, or when an exception other than an
                // interrupt leaves the loop.
                while (count <= items_size) {
                    Log.i("iaminb", " sender for loop begin: count   = " + count);
                    if (sendcheck) {
                        sendcheck = false;
                        try {
                            DhcpInfo dhcpInfo = mWifiApManager.getWifiManager().getDhcpInfo();
                            DataSender mDataSender = new DataSender();
                            Log.i("iamins", " selectedfiles.remove(0)   = " + selectedfiles.size());
                            // remove(0) takes the item off the queue. On an empty list it throws
                            // IndexOutOfBoundsException, which the inner catch does not handle, so
                            // the outer catch ends the loop.
                            mDataSender.sendEvent(DataSenderActivity.this, jzz_Utils.intToIpString(dhcpInfo.gateway), selectedfiles.remove(0));
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.i("iamins", "else thread ");
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute does not read this result; it only signals that the loop has ended.
            return "Task Completed.";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Toast.makeText(getBaseContext(), "File Transfering is finished...", Toast.LENGTH_SHORT).show();
                btnSendFileAain.setVisibility(View.VISIBLE);

                mWifiApManager.RevertBackChanges();
                mWifiApManager.stopWifiAp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the button stays hidden for the
            // whole send.
            btnSendFileAain.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Sets the send-again flag, resets the loop counter to 1 and opens the picker. While the flag
     * is set, a new onCreate returns early and onResume reloads the selection.
     */
    public void SendFileAgain(View v) {
        jzz_GetVideosFiles.isSendingAgain = true;
        count = 1;
        Intent intent = new Intent(this, jzz_AllItemsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jzz_GetVideosFiles.isSendingAgain == true) {
            // Appends to whatever is still queued without clearing it first, then replaces the
            // WifiApManager so callbacks come to this instance again.
            selectedfiles.addAll(queryExtrernalMedias());
            mWifiApManager = new WifiApManager(this, this);
            Log.i("iamins", " on Resume ....");
            Log.i("iamins", " on Resume  WifiManager.NETWORK_STATE_CHANGED_ACTION ....");
        }
    }

    @Override
    public void onWifiApStateChanged(int wifiApState) {
        try {
            // The configuration is fetched inside the try, so any exception from it is caught.
            // Apart from that lookup, the state change only produces log output.
            WifiConfiguration configuration = mWifiApManager.getWifiApConfiguration();
            Log.i("iaminb", "SENDER ACTIVITY   Data Receiver Side.. wifiApState = " + wifiApState);
            switch (wifiApState) {
                case WifiApManager.WIFI_AP_STATE_ENABLED:
                    Log.i("iaminb", "SENDER ACTIVITY   Data Receiver Side WIFI_AP_STATE_ENABLED");
                    if (configuration != null) {
                        Log.i("iaminb", "SENDER ACTIVITY  configuration != null Data Receiver Side WIFI_AP_STATE_ENABLED");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
