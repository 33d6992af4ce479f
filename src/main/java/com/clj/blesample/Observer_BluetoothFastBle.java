/*
 * Single callback, disConnected, through which an implementer receives a BleDevice.
 */
package com.clj.blesample;

import com.clj.fastble.data.BleDevice;

public interface Observer_BluetoothFastBle {
     void disConnected(BleDevice bleDeviceBle);
}
