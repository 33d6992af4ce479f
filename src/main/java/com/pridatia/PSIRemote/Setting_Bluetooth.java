/*
 * Prompt screen that gets Bluetooth switched on and then moves to the login-time BLE device
 * screen. The button opens the system Bluetooth settings while the adapter is off, and the device
 * screen once it is on. onResume makes the same check, so returning from system settings with
 * Bluetooth enabled forwards the user automatically.
 */
package com.pridatia.PSIRemote;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;

public class Setting_Bluetooth extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_b);

        BleManager.getInstance().init(getApplication());

        TextView settitle = findViewById(R.id.settitle);
        // The title is a fixed string in code rather than a string resource.
        settitle.setText("เชื่อมต่อบลูทูธ");

        ImageView towerCtrl = this.findViewById(R.id.backimage);
        towerCtrl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Setting_Bluetooth.this, MainMenuS3.class);
                startActivity(intent);
            }
        });
        TextView back = findViewById(R.id.bb);
        back.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting_Bluetooth.this, MainMenuS3.class);
                startActivity(intent);
            }

        });

        Button bluetooth = findViewById(R.id.btn_connect);
        bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With the adapter off, the user is sent to the system Bluetooth settings;
                // onResume then forwards them on return if they enabled it.
                if (isBluetoothEnabled() == false) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(Setting_Bluetooth.this, MainActivity_BluetoothFastBle_S3_Login.class);
                    startActivity(intent);
                }

            }
        });

    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplication().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so an already-enabled adapter moves straight
        // on to the device screen.
        if (isBluetoothEnabled() == true) {
            Intent StartOauthCheck = new Intent(Setting_Bluetooth.this, MainActivity_BluetoothFastBle_S3_Login.class);
            startActivity(StartOauthCheck);


        }

    }

    /**
     * Reads the state of the default adapter on each call rather than caching it.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.isEnabled();
    }


}
