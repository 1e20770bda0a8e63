/*
 * Stand-in for the me.aflak.bluetooth library's discovery callback (see Bluetooth.java).
 */
package me.aflak.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface DiscoveryCallback {
    void onDiscoveryStarted();

    void onDiscoveryFinished();

    void onDeviceFound(BluetoothDevice device);

    void onDevicePaired(BluetoothDevice device);

    void onDeviceUnpaired(BluetoothDevice device);

    void onError(String message);
}
