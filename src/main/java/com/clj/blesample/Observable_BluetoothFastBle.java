/*
 * Contract for registering and removing Observer_BluetoothFastBle callbacks and pushing a
 * BleDevice out to them.
 */
package com.clj.blesample;

import com.clj.fastble.data.BleDevice;

public interface Observable_BluetoothFastBle {
    void addObserver(Observer_BluetoothFastBle observer);

    void deleteObserver(Observer_BluetoothFastBle observer);

    void notifyObserver(BleDevice bleDevice);
}
