/*
 * A gate that is evaluated again on every onResume. It checks the radios in a fixed order and acts
 * only on the first one that is off, so each return to the front handles at most one of them. The
 * settings screens and the system Bluetooth prompt both bring this screen back to the front, which
 * triggers the next check. The dialog field keeps a prompt that is still showing from being
 * stacked a second time.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The step between the picker and jzz_SenderActivity. The picked files stay in
 * jzz_AllItemsActivity.Allfiles, where jzz_SenderActivity reads them. With "isSender" set, this
 * screen asks in turn for Wi-Fi, location and Bluetooth to be turned on, checks again whenever it
 * comes back to the front, and starts jzz_SenderActivity once all three are on. Declining any of
 * them closes it.
 */
public class SenderPrep extends AppCompatActivity {
    /**
     * Request code that identifies the Bluetooth-enable result in onActivityResult.
     */
    private static final int REQUEST_BLUETOOTH = 31;
    /**
     * The last prompt built by ask; while it is showing, onResume does nothing.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the flag, or with no picked files, there is nothing to send, so the screen
        // closes at once.
        if (!getIntent().getBooleanExtra("isSender", false) || jzz_AllItemsActivity.Allfiles.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front while a prompt is still up must not build a second prompt.
        if (isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The order is Wi-Fi, then location, then Bluetooth; only the first one that is off is
        // handled on this pass.
        if (!wifiManager.isWifiEnabled()) {
            ask("Wi-Fi is needed to send files. Want to turn it on?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Below Android 10 an app may switch Wi-Fi on itself, so it does so and runs
                    // the checks again. From Android 10 only the settings panel can switch it, and
                    // coming back from the panel runs onResume.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        wifiManager.setWifiEnabled(true);
                        onResume();
                    } else {
                        startActivity(new Intent(Settings.Panel.ACTION_WIFI));
                    }
                }
            });
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            ask("Need location enabled to discover nearby devices and to perform functionality properly. Want to turn on?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    });
        } else if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            // A refusal finishes this screen in onActivityResult. An approval lets the next
            // onResume reach the hand-over.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH);
        } else {
            // All checks passed. This screen finishes after starting the sender, so pressing back
            // from there does not land here.
            startActivity(new Intent(this, jzz_SenderActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Approvals and other request codes are left to the next onResume.
        if (requestCode == REQUEST_BLUETOOTH && resultCode != RESULT_OK) {
            finish();
        }
    }

    private void ask(String message, DialogInterface.OnClickListener yes) {
        // The dialog is not cancelable, so the only ways out are Yes, which runs the given action,
        // and No, which closes the screen.
        dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", yes)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish();
                    }
                })
                .create();
        dialog.show();
    }
}
