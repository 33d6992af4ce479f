/*
 * Stands in for FastBle's BleNotifyCallback (com.clj.fastble), which no registry here serves:
 * the result of BleManager.notify and the values the device then sends, on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
