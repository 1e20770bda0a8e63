/*
 * Stand-in for the me.aflak.bluetooth library, which no registry here serves: only the members
 * the transfer screens call, written over Android's own BluetoothAdapter. Discovery events come
 * from the system's broadcasts and go to the DiscoveryCallback.
 */
package me.aflak.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class Bluetooth {

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private DiscoveryCallback discoveryCallback;
    private boolean registered;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            DiscoveryCallback callback = discoveryCallback;
            if (callback == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    callback.onDiscoveryStarted();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    callback.onDiscoveryFinished();
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    callback.onDeviceFound((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                    if (state == BluetoothDevice.BOND_BONDED) {
                        callback.onDevicePaired(device);
                    } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDED) {
                        callback.onDeviceUnpaired(device);
                    }
                    break;
            }
        }
    };

    public Bluetooth(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : null;
    }

    public void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(scanReceiver, filter);
        registered = true;
    }

    public void onStop() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(scanReceiver);
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void disable() {
        bluetoothAdapter.disable();
    }

    public void startScanning() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    public void stopScanning() {
        bluetoothAdapter.cancelDiscovery();
    }

    public void setDiscoveryCallback(DiscoveryCallback discoveryCallback) {
        this.discoveryCallback = discoveryCallback;
    }

    public void removeDiscoveryCallback() {
        discoveryCallback = null;
    }

    /**
     * The screens set no adapter-state callback, so there is none to drop.
     */
    public void removeBluetoothCallback() {
    }

    /**
     * Only an enable request made through this class would have a result to report, and the
     * screens make none.
     */
    public void onActivityResult(int requestCode, int resultCode) {
    }
}
