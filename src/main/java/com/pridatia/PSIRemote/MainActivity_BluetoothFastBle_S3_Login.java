package com.pridatia.PSIRemote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The BLE scan/connect screen opened by Setting_Bluetooth after login. Setting_Bluetooth opens it
 * again on every resume, so this one never goes back there: after connecting, and on Back, it
 * goes on to the main menu.
 */
public class MainActivity_BluetoothFastBle_S3_Login extends MainActivity_BluetoothFastBle_S3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.OnClickListener toMenu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        };
        findViewById(R.id.ibBack).setOnClickListener(toMenu);
        findViewById(R.id.bb).setOnClickListener(toMenu);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    @Override
    protected void leave() {
        startActivity(new Intent(this, MainMenuS3.class));
        finish();
    }
}
