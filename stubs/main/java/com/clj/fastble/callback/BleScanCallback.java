/*
 * Stands in for FastBle's BleScanCallback (com.clj.fastble), which no registry here serves:
 * the progress of BleManager.scan, on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    /** success is false when Bluetooth is off or a scan is already running. */
    public abstract void onScanStarted(boolean success);

    /** Called once for each device found, the first time it is seen. */
    public abstract void onScanning(BleDevice bleDevice);

    /** Called when the scan times out or is cancelled, with every device found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
