/*
 * Starts WebServerService with the files from its launching intent, and keeps a text view telling
 * the other phone which network to join and which address to open. A receiver redraws that text
 * whenever the service's change broadcast or the system's access-point state broadcast arrives.
 * onDestroy unregisters the receiver and sends the stop action, so the service shuts the hotspot
 * and server down. The hotspot details come from jzz_HotspotControl's shared instance, not from
 * the broadcast extras.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Share by browser: serves the given files ("file_paths", from "sender_name") over HTTP through
 * WebServerService on this device's hotspot, and shows the network to join and the address to
 * open in the other phone's browser.
 */
public class WebServerActivity extends AppCompatActivity {

    private TextView tvAddress;

    /**
     * Ignores the intent's action and extras: any registered broadcast triggers a full redraw from
     * the current hotspot state and network interfaces.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAddress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_server);
        // Must be looked up before showAddress runs, both at the end of onCreate and from the
        // receiver.
        tvAddress = (TextView) findViewById(R.id.tv_web_address);
        String[] paths = getIntent().getStringArrayExtra("file_paths");
        ((TextView) findViewById(R.id.tv_web_files)).setText((paths == null ? 0 : paths.length) + " files to share");

        IntentFilter filter = new IntentFilter();
        // WebServerService sends this each time the hotspot comes up, goes down or fails to start.
        filter.addAction("jzz.shareAll.changed");
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // From Android 13 a runtime receiver must say whether other apps may reach it. Not
        // exported keeps it to this app's and the system's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        Intent intent = new Intent(this, WebServerService.class);
        intent.setAction("wifi_ap_start");
        // An empty array instead of null still makes the service start its web server, so with no
        // paths the page simply lists nothing.
        intent.putExtra("file_paths", paths == null ? new String[0] : paths);
        intent.putExtra("sender_name", getIntent().getStringExtra("sender_name"));
        startService(intent);
        // Drawn once right away. On Android 8+ the reservation arrives later through a callback,
        // so until a broadcast redraws it the text shows the starting message.
        showAddress();
    }

    private void showAddress() {
        StringBuilder text = new StringBuilder();
        // Null while the hotspot is off or still starting, per getConfiguration.
        WifiConfiguration config = jzz_HotspotControl.getInstance(this).getConfiguration();
        if (config != null) {
            text.append("Join the Wi-Fi \"").append(config.SSID).append("\", password ").append(config.preSharedKey).append("\n");
        } else {
            text.append("Starting the hotspot...\n");
        }
        // The address is recomputed on every redraw and joined with PORT, 8080, the port the
        // service binds.
        text.append("Then open http://").append(localAddress()).append(":").append(WebServerService.PORT).append(" in a browser");
        tvAddress.setText(text);
    }

    /**
     * This device's IPv4 address on a local network (the hotspot's, which its guests reach),
     * else its first IPv4 address other than the loopback.
     */
    private static String localAddress() {
        // Placeholder shown in the address when no IPv4 address other than the loopback is found,
        // or when listing the interfaces fails.
        String other = "this phone's address";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Returns the first site-local IPv4 address (10/8, 172.16/12, 192.168/16) in
                    // interface order. Any other non-loopback IPv4 address only becomes the
                    // fallback, and a later one overwrites an earlier one.
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    } else if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        other = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // getNetworkInterfaces can return null, which Collections.list turns into a
            // NullPointerException. Both exceptions end the search with whatever fallback was
            // found so far.
            e.printStackTrace();
        }
        return other;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the stop, so no redraw reaches this screen once it is going.
        unregisterReceiver(mReceiver);
        Intent intent = new Intent(this, WebServerService.class);
        // The service answers this action with stopSelf, and its onDestroy closes the server
        // socket and stops the hotspot.
        intent.setAction("wifi_ap_stop");
        startService(intent);
        super.onDestroy();
    }
}
