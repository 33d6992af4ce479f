/*
 * Stands in for FastBle's BleManager (com.clj.fastble), which no registry here serves.
 * Does the work on android.bluetooth: scan with BluetoothLeScanner, connect by MAC with
 * connectGatt and discover services, enable notifications (characteristic + CCC descriptor),
 * write in 20-byte packets, disconnect. Callbacks arrive on the main thread, and failures use
 * the library's texts ("This device not connect!" and the others), which callers compare.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20;
    private static final long CONNECT_TIMEOUT = 10000;
    private static final long SCAN_TIMEOUT = 10000;
    private static final BleManager instance = new BleManager();

    private Application context;
    private Handler main;
    /** One link per MAC, from connect until it is lost or closed. Touched on the main thread only. */
    private final Map<String, Link> links = new HashMap<>();
    private ScanCallback scanning;
    private Runnable scanTimeout;

    public static BleManager getInstance() {
        return instance;
    }

    /**
     * Binds the manager to the application. A different application means a new run of the app,
     * so whatever the previous one left is dropped without callbacks.
     */
    public void init(Application app) {
        // FastBle's init binds only the first application and ignores later calls; this stub
        // instead closes every link, stops any scan and rebinds whenever a different application
        // is passed.
        if (app != context) {
            destroy();
            context = app;
            main = new Handler(Looper.getMainLooper());
        }
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Scans for 10 seconds; cancelScan() ends it sooner. Both end with onScanFinished. */
    public void scan(final BleScanCallback callback) {
        BluetoothLeScanner scanner = isBlueEnable() ? adapter().getBluetoothLeScanner() : null;
        if (scanner == null || scanning != null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        scanning = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback self = this;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanning != self) {
                            return;
                        }
                        for (BleDevice d : found) {
                            if (d.getMac().equals(result.getDevice().getAddress())) {
                                return;
                            }
                        }
                        BleDevice device = new BleDevice(result.getDevice());
                        found.add(device);
                        callback.onScanning(device);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                final ScanCallback self = this;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanning == self) {
                            cancelScan();
                        }
                    }
                });
            }
        };
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                if (scanning != null) {
                    stopScan();
                    callback.onScanFinished(found);
                }
            }
        };
        scanner.startScan(scanning);
        callback.onScanStarted(true);
        main.postDelayed(scanTimeout, SCAN_TIMEOUT);
    }

    public void cancelScan() {
        if (scanning != null) {
            main.removeCallbacks(scanTimeout);
            scanTimeout.run();
        }
    }

    private void stopScan() {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanning);
        }
        scanning = null;
    }

    /**
     * Connects to the device with this MAC and discovers its services. A device that is already
     * connected (or connecting) keeps its link: this callback takes it over.
     */
    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onConnectFail(null, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        final BleDevice device = new BleDevice(adapter.getRemoteDevice(mac));
        Link link = links.get(device.getMac());
        if (link != null) {
            link.callback = callback;
            callback.onStartConnect();
            if (link.connected) {
                final Link l = link;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!l.dead && l.callback != null) {
                            l.callback.onConnectSuccess(l.device, l.gatt, BluetoothGatt.GATT_SUCCESS);
                        }
                    }
                });
            }
            return link.gatt;
        }
        link = new Link(device, callback);
        links.put(device.getMac(), link);
        callback.onStartConnect();
        link.gatt = device.getDevice().connectGatt(context, false, link, BluetoothDevice.TRANSPORT_LE);
        if (link.gatt == null) {
            link.close();
            callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "GATT connect exception occurred!"));
            return null;
        }
        main.postDelayed(link.timeout, CONNECT_TIMEOUT);
        return link.gatt;
    }

    public boolean isConnected(BleDevice device) {
        return connected(device) != null;
    }

    /** Enables notifications of the characteristic; the last callback registered for it wins. */
    public void notify(final BleDevice device, final String uuidService, final String uuidNotify, final BleNotifyCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Link link = connected(device);
                if (link == null) {
                    callback.onNotifyFailure(other("This device not connect!"));
                    return;
                }
                BluetoothGattCharacteristic c = characteristic(link.gatt, uuidService, uuidNotify);
                if (c == null || (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    callback.onNotifyFailure(other("this characteristic not support notify!"));
                    return;
                }
                link.notifies.put(c.getUuid(), callback);
                BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
                if (!link.gatt.setCharacteristicNotification(c, true)) {
                    callback.onNotifyFailure(other("gatt setCharacteristicNotification fail"));
                } else if (descriptor == null) {
                    callback.onNotifyFailure(other("descriptor equals null"));
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (!link.gatt.writeDescriptor(descriptor)) {
                        callback.onNotifyFailure(other("gatt writeDescriptor fail"));
                    }
                }
            }
        });
    }

    /** Forgets the callback of the characteristic; its notifications stay on. */
    public void removeNotifyCallback(BleDevice device, String uuidNotify) {
        Link link = device == null ? null : links.get(device.getMac());
        if (link != null && uuidNotify != null) {
            link.notifies.remove(UUID.fromString(uuidNotify));
        }
    }

    /**
     * Writes the data in packets of 20 bytes, each after the previous one succeeded, and reports
     * every packet to onWriteSuccess(current, total, packet).
     */
    public void write(final BleDevice device, final String uuidService, final String uuidWrite, final byte[] data, final BleWriteCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    callback.onWriteFailure(other("data is Null!"));
                    return;
                }
                Link link = connected(device);
                if (link == null) {
                    callback.onWriteFailure(other("This device not connect!"));
                    return;
                }
                if (data.length == 0) {
                    callback.onWriteFailure(other("the data to be written is empty"));
                    return;
                }
                BluetoothGattCharacteristic c = characteristic(link.gatt, uuidService, uuidWrite);
                if (c == null || (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                    callback.onWriteFailure(other("this characteristic not support write!"));
                    return;
                }
                Writer writer = new Writer(link, c, data, callback);
                link.writes.put(c.getUuid(), writer);
                writer.next();
            }
        });
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            link.disconnect();
        }
    }

    /** Closes every link without further callbacks and stops a running scan. */
    public void destroy() {
        for (Link link : new ArrayList<>(links.values())) {
            link.callback = null;
            link.close();
        }
        if (scanning != null) {
            main.removeCallbacks(scanTimeout);
            stopScan();
        }
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private Link connected(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link != null && link.connected ? link : null;
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, String service, String characteristic) {
        BluetoothGattService s = service == null ? null : gatt.getService(UUID.fromString(service));
        return s == null || characteristic == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    private static BleException other(String description) {
        return new BleException(BleException.ERROR_CODE_OTHER, description);
    }

    private static BleException gatt(int status) {
        return new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status);
    }

    /** Runs at once on the main thread, or is posted there from another thread. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** One GATT connection. Its events arrive on binder threads and are handled on the main thread. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean dead;
        final Map<UUID, BleNotifyCallback> notifies = new HashMap<>();
        final Map<UUID, Writer> writes = new HashMap<>();
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!dead && !connected) {
                    close();
                    if (callback != null) {
                        callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMER_OUT, "Timeout Exception Occurred!"));
                    }
                }
            }
        };

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        /** Forgets the link and releases its GATT; later events of it are ignored. */
        void close() {
            dead = true;
            main.removeCallbacks(timeout);
            if (links.get(device.getMac()) == this) {
                links.remove(device.getMac());
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        void disconnect() {
            boolean wasConnected = connected;
            close();
            if (callback != null) {
                final BleGattCallback cb = callback;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wasConnected) {
                            cb.onDisConnected(true, device, gatt, BluetoothGatt.GATT_SUCCESS);
                        }
                    }
                });
            }
        }

        private void later(Runnable r) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!dead) {
                        r.run();
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
            later(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!connected && !gatt.discoverServices()) {
                            fail(other("GATT discover services exception occurred!"));
                        }
                    } else if (newState != BluetoothProfile.STATE_CONNECTING) {
                        boolean wasConnected = connected;
                        close();
                        if (callback == null) {
                            return;
                        }
                        if (wasConnected) {
                            callback.onDisConnected(false, device, gatt, status);
                        } else {
                            callback.onConnectFail(device, gatt(status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            later(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail(gatt(status));
                        return;
                    }
                    connected = true;
                    main.removeCallbacks(timeout);
                    if (callback != null) {
                        callback.onConnectSuccess(device, gatt, status);
                    }
                }
            });
        }

        private void fail(BleException e) {
            close();
            if (callback != null) {
                callback.onConnectFail(device, e);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            later(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback cb = notifies.get(descriptor.getCharacteristic().getUuid());
                    if (cb == null || !CLIENT_CONFIG.equals(descriptor.getUuid())) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onNotifySuccess();
                    } else {
                        cb.onNotifyFailure(gatt(status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            changed(c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            changed(c, value);
        }

        private void changed(final BluetoothGattCharacteristic c, byte[] value) {
            final byte[] data = value == null ? new byte[0] : value.clone();
            later(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback cb = notifies.get(c.getUuid());
                    if (cb != null) {
                        cb.onCharacteristicChanged(data);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            later(new Runnable() {
                @Override
                public void run() {
                    Writer writer = writes.get(c.getUuid());
                    if (writer != null) {
                        writer.written(status);
                    }
                }
            });
        }
    }

    /** Sends one write call's packets one after another. */
    private class Writer {
        final Link link;
        final BluetoothGattCharacteristic characteristic;
        final byte[] data;
        final BleWriteCallback callback;
        final int total;
        int sent;

        Writer(Link link, BluetoothGattCharacteristic characteristic, byte[] data, BleWriteCallback callback) {
            this.link = link;
            this.characteristic = characteristic;
            this.data = data;
            this.callback = callback;
            this.total = (data.length + PACKET - 1) / PACKET;
        }

        byte[] packet(int i) {
            return Arrays.copyOfRange(data, i * PACKET, Math.min(data.length, (i + 1) * PACKET));
        }

        void next() {
            characteristic.setValue(packet(sent));
            if (!link.gatt.writeCharacteristic(characteristic)) {
                finish();
                callback.onWriteFailure(other("gatt writeCharacteristic fail"));
            }
        }

        void written(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish();
                callback.onWriteFailure(gatt(status));
                return;
            }
            sent++;
            if (sent == total) {
                finish();
            }
            callback.onWriteSuccess(sent, total, packet(sent - 1));
            if (sent < total && link.writes.get(characteristic.getUuid()) == this) {
                next();
            }
        }

        void finish() {
            if (link.writes.get(characteristic.getUuid()) == this) {
                link.writes.remove(characteristic.getUuid());
            }
        }
    }
}
