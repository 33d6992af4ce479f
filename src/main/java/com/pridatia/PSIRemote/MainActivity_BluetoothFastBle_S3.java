/*
 * Screen state lives in the activity's fields: the devices list is filled by the scan callbacks
 * and read by DeviceAdapter, and the scanning flag decides what the scan button, connect and
 * onDestroy do. startScan checks permissions, then whether Bluetooth is on, then scans. When a
 * check fails, it asks the system and returns; onRequestPermissionsResult or onActivityResult then
 * calls startScan again. connect stops any scan, shows the progress dialog and waits for the GATT
 * callbacks. On success it stores the device in the static fields of File_Confix_Data and in the
 * Mac table, then calls leave(), which a subclass can override.
 */
package com.pridatia.PSIRemote;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for the box over BLE and lists the devices found. A tap connects; on success the device
 * becomes the one every screen writes to, its address is saved as the only row of the Mac table
 * (the next start reconnects to it) and the screen closes. A failed connect keeps the list.
 */
public class MainActivity_BluetoothFastBle_S3 extends HeaderActivity {

    /**
     * Request codes let onRequestPermissionsResult and onActivityResult tell their own results
     * from any others this activity receives.
     */
    private static final int REQUEST_PERMISSIONS = 31;
    private static final int REQUEST_ENABLE_BT = 32;

    /**
     * Devices in the order the scan reported them; a row's position in the list view is its index
     * here, and the list is cleared only when a new scan starts successfully.
     */
    private final List<BleDevice> devices = new ArrayList<>();
    private DeviceAdapter adapter;
    private Button btnScan;
    private TextView status;
    /**
     * True from a successful onScanStarted until onScanFinished; it decides whether the button
     * starts or cancels a scan and whether connect and onDestroy must cancel one first.
     */
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainbluetoothble);
        // The manager is initialised before the first scan below, since every later step goes
        // through BleManager.getInstance().
        BleManager.getInstance().init(getApplication());

        ((HeaderView) findViewById(R.id.headerView)).setTextTitle(getString(R.string.Connect_device));
        status = findViewById(R.id.not_devices);
        btnScan = findViewById(R.id.btn_scan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button for both actions: while scanning it cancels, otherwise it runs the
                // whole permission and Bluetooth check again through startScan.
                if (scanning) {
                    BleManager.getInstance().cancelScan();
                } else {
                    startScan();
                }
            }
        });
        ListView list = findViewById(R.id.list_device);
        adapter = new DeviceAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the tapped row is the
                // device passed to connect.
                connect(devices.get(position));
            }
        });
        // Scanning starts as soon as the screen opens, with no tap needed.
        startScan();
    }

    @Override
    protected void onDestroy() {
        // The scan is cancelled so its callbacks stop writing to this screen's views after it is
        // gone.
        if (scanning) {
            BleManager.getInstance().cancelScan();
        }
        // Closes the progress dialog that connect opened, in case the screen closes before a
        // connect callback arrives.
        Dialog_dismiss();
        super.onDestroy();
    }

    /** BLE scanning needs the scan/connect permissions (location before Android 12) and Bluetooth on. */
    private void startScan() {
        // The set depends on the platform: on Android 12 (API 31) and later, scan plus connect; on
        // earlier versions, fine location only.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            // At the first missing permission the whole set is requested together, and the method
            // returns; scanning resumes only through onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                status.setText(R.string.ble_permission);
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        // With Bluetooth off, the system enable dialog is shown; if the user declines, the status
        // keeps the please_open_blue text and nothing scans.
        if (!BleManager.getInstance().isBlueEnable()) {
            status.setText(R.string.please_open_blue);
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // If the scan fails to start, scanning stays false and the list keeps the previous
                // results.
                scanning = success;
                if (success) {
                    devices.clear();
                    adapter.notifyDataSetChanged();
                    btnScan.setText(R.string.stop_scan);
                    status.setText(R.string.Searching_for_devices);
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each reported device is appended and shown at once, so taps can connect before
                // the scan ends.
                devices.add(bleDevice);
                adapter.notifyDataSetChanged();
                status.setText(R.string.Device_found);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                scanning = false;
                btnScan.setText(R.string.start_scan);
                // The final text depends only on whether any device arrived: an empty list shows
                // device_not_found.
                status.setText(devices.isEmpty() ? R.string.device_not_found : R.string.Device_found);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // A single denial ends it with no scan, leaving the ble_permission text on screen.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array passes the loop above without a check, so this test keeps an
        // interrupted request from starting a scan.
        if (grantResults.length > 0) {
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed enable restarts scanning; a cancel leaves the screen waiting for the
        // button.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            startScan();
        }
    }

    private void connect(BleDevice device) {
        // Any running scan is stopped before connecting.
        if (scanning) {
            BleManager.getInstance().cancelScan();
        }
        // The dialog stays up until one of the two connect callbacks below dismisses it.
        Dialog_show();
        BleManager.getInstance().connect(device.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // On failure, the list and the stored device stay as they were, so the user can
                // tap the same or another row again.
                Dialog_dismiss();
                Toast.makeText(MainActivity_BluetoothFastBle_S3.this, R.string.connect_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Dialog_dismiss();
                // The static fields are set before leave(), so the next screens already see the
                // new device.
                File_Confix_Data.bleDevice_login = bleDevice;
                File_Confix_Data.bleDevicegetName = bleDevice.getName();
                File_Confix_Data.Mac = bleDevice.getMac();
                // The first row is the box reconnected at start, so this one becomes the only row.
                DatabaseMacaddrees macaddrees = new DatabaseMacaddrees(MainActivity_BluetoothFastBle_S3.this);
                macaddrees.removeAll();
                macaddrees.InsertData(null, bleDevice.getMac(), "", "", "", "", "", "", "", "", "");
                Toast.makeText(MainActivity_BluetoothFastBle_S3.this, R.string.Bluetooth_Connected, Toast.LENGTH_SHORT).show();
                // Called last, after the device and the database row are stored.
                leave();
            }

            // A dropped link is not handled on this screen.
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
    }

    /** Back to the screen that opened this one. */
    protected void leave() {
        // The base screen just closes; MainActivity_BluetoothFastBle_S3_Login overrides this to
        // open MainMenuS3 first.
        finish();
    }

    /**
     * Reads the shared devices list directly, so each notifyDataSetChanged in the scan callbacks
     * redraws from it; the item id is just the position.
     */
    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its two texts are reset.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_device, parent, false);
            }
            BleDevice device = devices.get(position);
            // A device that reports no name is listed as unknown_device, with its MAC address
            // below.
            String name = device.getName();
            ((TextView) convertView.findViewById(R.id.namebluetooth)).setText(name == null ? getString(R.string.unknown_device) : name);
            ((TextView) convertView.findViewById(R.id.txt_mac)).setText(device.getMac());
            return convertView;
        }
    }
}
