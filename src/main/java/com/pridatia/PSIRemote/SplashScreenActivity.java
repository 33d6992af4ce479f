/*
 * Runs the app's launch screen and decides which screen comes next. onCreate keeps the screen
 * awake, opens three local databases, seeds one default accept row when that table is empty, and
 * fills shared static fields in File_Confix_Data: year lists, device build info, BLE UUIDs and
 * saved Wi-Fi credentials. It also initialises BleManager. onStart applies the saved language and
 * calls reqActive. With no stored profile, reqActive opens login after 1.5 s if a network is
 * active; with a profile, it opens MainMenuS3 directly or after a BLE connection attempt on the
 * first saved MAC address.
 */
package com.pridatia.PSIRemote;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseAccept;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplashScreenActivity extends HeaderActivity {

    /**
     * Request codes passed with the location permission request and with the enable-Bluetooth
     * prompt in checkPermissions1.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;

    private DatabaseAccept accept;
    private DatabaseMacaddrees macaddrees;
    private DatabaseProfileUser profileUser;


    /**
     * Requested by checkPermissions when WRITE_EXTERNAL_STORAGE is not granted.
     */
    private static  String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };

    /**
     * Requested by checkPermissions when write access is granted but BLUETOOTH_SCAN is not.
     */
    private static  String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Waits 1500 ms on a Handler bound to the calling thread's looper, then opens the login
     * screen. The clear-task flags make login the only activity in a fresh task, so Back cannot
     * return to this splash.
     */
    private void requestLogin() {

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, Activity_Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        },1500);

    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Always on of phone
        final Window window = this.getWindow();

        //ป้องกันหน้าจอดับ
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_splashscreen);

        //Model DatabaseAccept
        accept = new DatabaseAccept(this);

        //Model DatabaseMacaddrees
        macaddrees = new DatabaseMacaddrees(this);

        //Model DatabaseProfileUser
        profileUser = new DatabaseProfileUser(this);

        //Insert Only 1 time
        try
        {
            // Seeds exactly one default row, so later screens reading the accept table always find
            // a record; it runs only when the table is empty.
            if (accept.SelectAllData().size()==0) {
                accept.InsertData(null, "0", "0", "", "", "", "", "", "", "", "");
            }
        }
        catch (Exception e)
        {
            // A database failure here is only printed and startup continues.
            e.printStackTrace();
        }

        // Both flags are reset to true on every launch, before any later screen reads them.
        File_Confix_Data.set_eme = true;
        File_Confix_Data.connext_home = true;

        final Date currentTime = new Date();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        // With a current year of 2024, index 0 gets "2562" (2024+543-5) and "2019", and index 69
        // gets "2493" and "1950". Both arrays need at least 70 slots, or the loop throws
        // ArrayIndexOutOfBoundsException.
        final int year_cu = calendar.get(Calendar.YEAR);
        // Buddhist-era and Gregorian year lists, starting 5 years back
        for (int i = 0; i < 70; i++) {

            File_Confix_Data.yEAR_ddd[i] = Integer.toString(year_cu + 543 - 5 - i);
            File_Confix_Data.yEAR_[i] = Integer.toString(year_cu - 5 - i);
        }
        //info system data
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        int version = android.os.Build.VERSION.SDK_INT;
        String versionRelease = android.os.Build.VERSION.RELEASE;

        File_Confix_Data.manufacturer = manufacturer;
        File_Confix_Data.model = model;
        File_Confix_Data.version_s = version;
        File_Confix_Data.versionRelease = versionRelease;

        // Must run before the BleManager connect call in GetConnectBluetooth.
        BleManager.getInstance().init(getApplication());

        // Characteristic and service UUIDs stored statically for the screens that talk to the
        // device.
        File_Confix_Data.getUuid = "0000fff4-0000-1000-8000-00805f9b34fb";
        File_Confix_Data.ServicegetUuid = "0000fff0-0000-1000-8000-00805f9b34fb";

        // เวลาอ่าน
        SharedPreferences prefsUsr = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
        SharedPreferences prefsPss = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);

        File_Confix_Data.wifiusernameS = (prefsUsr.getString("wifiusername",""));
        File_Confix_Data.wifipasswordS = (prefsPss.getString("wifipassword",""));

    }



    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * If the adapter is off, asks the user to turn Bluetooth on with code 1313 and checks nothing
     * else. Otherwise it requests fine location only when that permission is missing, and does
     * nothing if it is granted.
     */
    private void checkPermissions1() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_BLUETOOTH_ON);

        } else {
            final String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };

            final List<String> missingPermissions = new ArrayList<>();
            for (final String permission : permissions) {
                final int result = ContextCompat.checkSelfPermission(this, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (!missingPermissions.isEmpty()) {
                final String[] permissions1 = missingPermissions.toArray(new String[missingPermissions.size()]);
                ActivityCompat.requestPermissions(this, permissions1, REQUEST_CODE_PERMISSION_LOCATION);
            }
        }
    }

    @Override protected void onStart() {
        super.onStart();

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
            // The default is "th", and any other stored value falls back to English. It is
            // reapplied on every onStart.
            String language = pref.getString("Locale.Helper.Selected.Language", "th");
            String Thai = "th";
            if (language.equals(Thai)) {
                LocaleHelper.setLocale(SplashScreenActivity.this, "th");
            } else {
                LocaleHelper.setLocale(SplashScreenActivity.this, "en");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Routing runs on every start, so coming back to this activity triggers navigation again.
        reqActive();



    }
    /**
     * Chooses the next screen from the stored profile and device tables. Only the size of the
     * profile table matters, not its contents.
     */
    public  void reqActive() {
        try {
            if (profileUser.SelectAllData().size() > 0) {
                // Bluetooth ต่อ
                String macData = "-";

                if (macaddrees.SelectAllData().size() > 0) {
                    // Only column "col1" of the first saved row is used. "-" stays as the marker
                    // when no address is stored.
                    macData = macaddrees.SelectAllData().get(0).get("col1");
                }
                File_Confix_Data.Mac = macData;

                GetConnectBluetooth(macData);

            } else {
                // With no profile and no network, nothing is scheduled and the splash stays on
                // screen.
                if(isOnline()) {
                    requestLogin();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the tables sends the user to login, without checking the
            // network.
            requestLogin();

        }
    }





    /**
     * A "-" or empty address means no paired device, so MainMenuS3 opens after 1.5 s with Mac set
     * to "-". Any other value is handed to BleManager to connect, and the callbacks below choose
     * the next screen.
     */
    private void  GetConnectBluetooth(String macData) {
        if(macData.equals("-") || macData.equals("") || macData == null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    File_Confix_Data.Mac = "-";

                    Intent MainMenu_intent = new Intent(SplashScreenActivity.this,MainMenuS3.class);
                    startActivity(MainMenu_intent);

                }
            }, 1500);

        } else {


            BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            //Enable Bluetooth
            try {
                // If enabling the adapter throws, both permission checks prompt the user, but the
                // connection attempt below still runs.
                mBtAdapter.enable();
            } catch (Exception e) {
                e.printStackTrace();
                checkPermissions();
                checkPermissions1();

            }
            BleManager.getInstance().connect(macData, new BleGattCallback() {
                @Override
                public void onStartConnect() {

                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    try {

                        // Clears every saved address, so the next launch finds an empty table and
                        // takes the "-" path without retrying this device.
                        macaddrees.removeAll();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                File_Confix_Data.Mac = "-";

                                Intent MainMenu_intent = new Intent(SplashScreenActivity.this,MainMenuS3.class);

                                startActivity(MainMenu_intent);

                            }
                        }, 1000);

                    } catch (Exception e) {
                        e.printStackTrace();

                        // If clearing the table throws, login opens after its own 1.5 s delay
                        // instead of the main menu.
                        requestLogin();

                    }
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    // The connected device, its name and its MAC are stored statically for
                    // MainMenuS3 and later screens to use.
                    File_Confix_Data.bleDevice_login = bleDevice;
                    File_Confix_Data.bleDevicegetName = bleDevice.getName();
                    File_Confix_Data.Mac = bleDevice.getMac();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent MainMenu_intent = new Intent(SplashScreenActivity.this,MainMenuS3.class);
                            startActivity(MainMenu_intent);


                        }
                    }, 1000);

                }

                // Disconnects are ignored here; once the main menu has started, this screen no
                // longer reacts to the link.
                @Override public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

                }
            });
        }

    }







    /**
     * Shows a dialog that cannot be cancelled, naming version s, and built on the UI thread so it
     * can be called from background callbacks. The cancel button re-runs reqActive before
     * dismissing; the update button opens the store listing for this app's package.
     */
    private void popupUpdateVersion(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog popupUpdate = new Dialog(SplashScreenActivity.this);
                popupUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupUpdate.setCancelable(false);
                popupUpdate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                popupUpdate.setContentView(R.layout.dialogsycn);

                TextView title = (TextView) popupUpdate.findViewById(R.id.title);
                title.setText("อัปเดตเวอร์ชั่น");

                TextView massmess = (TextView) popupUpdate.findViewById(R.id.massmess);
                massmess.setText("มีเวอร์ชั่นที่ใหม่กว่า "+s+" สามารถกดอัปเดตเพื่อรองรับซอฟต์แวร์ล่าสุด");

                Button cancel = (Button) popupUpdate.findViewById(R.id.cancel);
                cancel.setText("ไม่อัป");
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        reqActive();

                        popupUpdate.dismiss();
                    }
                });
                Button ok_btn = (Button) popupUpdate.findViewById(R.id.ok_btn);
                ok_btn.setText("อัปเดต");
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // The market: URI opens a store app if one is installed.
                            // ActivityNotFoundException falls back to the store's https page in a
                            // browser.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        popupUpdate.dismiss();
                    }
                });

                popupUpdate.show();

            }
        });

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, it returns false.
     */
    public  boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo().isConnectedOrConnecting()));
    }

    /**
     * Checks write-storage first and BLUETOOTH_SCAN only if write is granted, so at most one
     * request is made per call, both with request code 1.
     */
    private void checkPermissions() {

        int permissionWrite = ActivityCompat.checkSelfPermission(SplashScreenActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionScan = ActivityCompat.checkSelfPermission(SplashScreenActivity.this, android.Manifest.permission.BLUETOOTH_SCAN);


        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    SplashScreenActivity.this,
                    PERMISSIONS_STORAGE,
                    1
            );

        } else {
            if (permissionScan != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        SplashScreenActivity.this,
                        PERMISSIONS_LOCATION,
                        1
                );
            }
        }
    }


}
