/*
 * Stands in for FastBle's BleWriteCallback (com.clj.fastble), which no registry here serves:
 * the result of BleManager.write, one onWriteSuccess per 20-byte packet, on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** current counts the packets sent so far (1..total); justWrite is the packet just sent. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
