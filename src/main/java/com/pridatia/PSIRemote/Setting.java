/*
 * Settings screen that routes taps to the profile, Wi-Fi list, Bluetooth connection, language,
 * package and package-history screens, and handles logout by tearing down Bluetooth and deleting
 * the locally stored profile and saved device address. While it is visible, onResume subscribes to
 * notifications on the stored device characteristic and sends a fixed request once the
 * subscription succeeds; onPause unsubscribes. Each incoming packet is appended to data_notify. A
 * reset packet or a "10 05" command sets the saved wifiusername and wifipassword values to "-". A
 * "10 06" command makes every later packet re-parse the whole buffer and store a decoded value
 * under wifiusername and in File_Confix_Data.wifiusernameS.
 */
package com.pridatia.PSIRemote;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

public class Setting extends HeaderActivity {
    private DatabaseProfileUser profileUser;
    private DatabaseMacaddrees macaddrees;
    private TextView settitle;
    private TextView backButton;
    /**
     * True between onResume and onPause; the command-byte checks in the notification handler only
     * run while it is true.
     */
    private boolean check_onStop = true;
    /**
     * Set by a "10 06" notification and cleared in onResume or by a reset notification. Once set,
     * every later notification re-parses the whole accumulated buffer.
     */
    private boolean check_string_wifi = false;
    /**
     * Each notification's hex text is appended here after a space, and it is only reset in
     * onResume, so it keeps growing while the screen stays resumed. The leading space makes index
     * 0 of its split an empty string.
     */
    private String data_notify = "";
    /**
     * Set true in onResume and cleared only when a write fails because the device is reported as
     * not connected.
     */
    boolean check_connext = false ;

    /**
     * Must run after settitle and backButton are looked up in onCreate, since it writes to both.
     */
    private void SetLag()
    {
        settitle.setText(getString(R.string.Setting_));
        backButton.setText(getString(R.string.Back));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_new);
        BleManager.getInstance().init(getApplication());
        profileUser = new DatabaseProfileUser(Setting.this);
        macaddrees = new DatabaseMacaddrees(Setting.this);

        settitle = findViewById(R.id.settitle);

        ImageView towerCtrl = this.findViewById(R.id.backimage);
        towerCtrl.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(Setting.this, MainMenuS3.class);
                startActivity(intent);
            }
        });
        backButton = findViewById(R.id.bb);
        backButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, MainMenuS3.class);
                startActivity(intent);
            }

        });

        LinearLayout set_bb = findViewById(R.id.set_on_bb);
        set_bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, MainMenuS3.class);
                startActivity(intent);
            }

        });

        // Falls back to an empty string if the package lookup fails, so the label then reads
        // "version " with nothing after it.
        String version_name = "";
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version_name = "";
            e.printStackTrace();
        }

        TextView version = findViewById(R.id.vertionapp);
        version.setText("version "+version_name);


        LinearLayout info = findViewById(R.id.information);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, Profile_User.class);
                startActivity(intent);
            }
        });

        LinearLayout wifi_list = findViewById(R.id.settingWifiList);
        wifi_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "-" is the value logout writes when no device is saved, so the user is sent to
                // connect a device before the Wi-Fi list can open.
                if(File_Confix_Data.Mac.equals("-"))
                {
                    Intent intent = new Intent(Setting.this, MainActivity_BluetoothFastBle_S3.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(Setting.this, MainActivity_WifiList.class);
                    startActivity(intent);
                }

            }
        });

        LinearLayout bleconnect = findViewById(R.id.settingbluetooth);
        bleconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, MainActivity_BluetoothFastBle_S3.class);
                startActivity(intent);
            }
        });
        LinearLayout select_packget = findViewById(R.id.select_packget);
        select_packget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckPagkag();
            }
        });
        LinearLayout history_packget = findViewById(R.id.history_packet);
        history_packget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckPagkagHistory();
            }
        });
        LinearLayout language = findViewById(R.id.settingLanguage);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, SetLang.class);
                startActivity(intent);
            }
        });
        TextView type1 = findViewById(R.id.type1);
        TextView type2 = findViewById(R.id.type2);

        type1.setPaintFlags(type1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no network is active or connecting, the tap is silently ignored.
                if(isOnline())
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://vendor.example/media/policy/s3hybrid/user_agreement.html"));
                    startActivity(i);
                }
            }
        });
        type2.setPaintFlags(type2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline())
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://vendor.example/media/policy/s3hybrid/user_agreement.html"));
                    startActivity(i);
                }
            }
        });
        LinearLayout logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(Setting.this);
                dialog.setMessage(getString(R.string.logout_user));

                dialog.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        CallFacebookLogout();

                        // Teardown order: adapter off, all BLE links dropped and the manager
                        // destroyed, then the saved device fields reset to "-" so the Wi-Fi list
                        // entry routes to device connection again.
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        try{
                            // An exception from disabling the adapter is only logged, so logout
                            // still completes.
                            mBluetoothAdapter.disable();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        BleManager.getInstance().disconnectAllDevice();
                        BleManager.getInstance().destroy();

                        File_Confix_Data.Mac = "-";
                        File_Confix_Data.bleDevicegetName = "-";

                        macaddrees.removeAll();
                        // Rows are deleted one at a time by their Code value, re-reading the table
                        // on each pass, until SelectAllData returns an empty list.
                        while (!profileUser.SelectAllData().isEmpty()) {
                            profileUser.DeleteData(profileUser.SelectAllData().get(0).get("Code"));
                        }
                        File_Confix_Data.boolean_GetPopupAdvertisement = true ;

                        Intent intent = new Intent(Setting.this, Activity_Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // finish() removes this screen, so back from the login screen does not
                        // return here.
                        finish();
                    }
                });

                dialog.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                AlertDialog alert11 = dialog.create();
                alert11.show();
                // The dialog's buttons are looked up only after show(), so their colours are set
                // once they exist.
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);

            }
        });

        SetLag();

    }
    private void CallFacebookLogout()
    {
        // The SDK is initialised before LoginManager is used; setting the current access token to
        // null ends the Facebook session on this device.
        FacebookSdk.sdkInitialize(getApplicationContext());
        LoginManager.getInstance().logOut();
        AccessToken.setCurrentAccessToken(null);
    }
    /**
     * True when an active network exists and is connected or still connecting; false when there is
     * none.
     */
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
        Intent intent = new Intent(this, MainMenuS3.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing check_onStop and removing the notify callback stop packet handling while
        // paused; onResume subscribes again.
        check_onStop = false ;
        BleManager.getInstance().removeNotifyCallback(File_Confix_Data.bleDevice_login, File_Confix_Data.getUuid);

    }

    @Override
    protected void onResume() {
        super.onResume();

        check_onStop = true;
        check_connext = true ;

        // Each resume starts with an empty buffer and parsing off, so packets from an earlier
        // visit are never re-parsed.
        check_string_wifi = false ;
        data_notify = "";

        // A fixed 10-byte request is sent to the device once the notify subscription below has
        // succeeded, so the subscription receives whatever the device sends back.
        // Uses the device, service and characteristic UUID stored in File_Confix_Data. All three
        // must already be set by an earlier connection.
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // Callbacks hop to the UI thread; the request is written only after the
                        // subscription is confirmed, so its reply reaches this handler.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                writeCharacteristic() ;
                                PSI_Debug.out("notify success");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Bytes are rendered as two hex digits separated by single spaces,
                                // the same format as the packet literal below, which is what makes
                                // the string comparisons work.
                                String data_str = HexUtil.formatHexString(data, true);

                                // Only an exact match of this full 20-byte packet triggers the
                                // reset. It does not depend on check_onStop, unlike the checks
                                // below.
                                // The saved name and password are set to "-", and the shared
                                // wifiusernameS field is set to "-" as well.
                                if (data_str.equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    check_string_wifi = false;
                                    SharedPreferences.Editor wifiusrname_editor = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE).edit();
                                    wifiusrname_editor.putString("wifiusername", "-");
                                    wifiusrname_editor.commit();

                                    SharedPreferences.Editor wifipassword_editor = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE).edit();
                                    wifipassword_editor.putString("wifipassword", "-");
                                    wifipassword_editor.commit();

                                    File_Confix_Data.wifiusernameS = "-";


                                }

                                // data.length >= 5 guarantees at least 14 characters ("xx xx xx xx
                                // xx"), so indices 9 to 13 are in range. Since byte k starts at
                                // character 3k, they cover the fourth and fifth bytes and the
                                // space between them.
                                if (check_onStop == true && data.length >= 5) {

                                    char[] array = HexUtil.formatHexString(data, true).toCharArray();

                                    // characters 9..13 hold the command bytes, e.g. "10 06"
                                    String string = Character.toString(array[9]) +
                                            Character.toString(array[10]) +
                                            Character.toString(array[11]) +
                                            Character.toString(array[12]) +
                                            Character.toString(array[13]);
                                    // "10 06" only turns parsing on; the value itself is read from
                                    // the buffer further down, from this packet and any later
                                    // ones.
                                    if (string.equals("10 06")) {
                                        check_string_wifi = true;
                                    } else if (string.equals("10 05")) {
                                        check_string_wifi = false;

                                        SharedPreferences.Editor wifiusrname_editor = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE).edit();
                                        wifiusrname_editor.putString("wifiusername", "-");
                                        wifiusrname_editor.commit();

                                        SharedPreferences.Editor wifipassword_editor = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE).edit();
                                        wifipassword_editor.putString("wifipassword", "-");
                                        wifipassword_editor.commit();

                                        File_Confix_Data.wifiusernameS = "-";


                                    } else if (string.equals("10 07")) {


                                    }

                                }


                                // Appended before parsing, so the current packet is already part
                                // of the buffer split below.
                                data_notify = data_notify + " " + HexUtil.formatHexString(data, true);

                                String cmd = data_notify;
                                // Because data_notify starts with a space, arrcmd_new[k] is packet
                                // byte k-1. For a single 20-byte packet, index 7 is byte offset 6
                                // and the value bytes start at offset 7. Later packets continue
                                // the same numbering.
                                String[] arrcmd_new = cmd.split(" ");

                                if (check_string_wifi == true) {
                                    if (arrcmd_new.length > 7) {
                                        String leng_string = arrcmd_new[7];

                                        // The length byte is read as hex, so "0a" gives 10 and at
                                        // most ten value bytes are collected.
                                        int leng = Integer.parseInt(leng_string, 16);
                                        PSI_Debug.out("leng " + leng);

                                        int count = 0;
                                        String checkwifi = "";
                                        // collect up to leng hex bytes after index 7, skipping "5d"
                                        for (int i = 0; i < arrcmd_new.length; i++) {

                                            // Tokens equal to "5d" do not count toward leng. With
                                            // leng 3 and the tokens "aa 5d bb cc dd" after index
                                            // 7, count reaches 3 at "cc", giving "aabbcc" and
                                            // leaving "dd" out.
                                            if (i > 7) {
                                                if (count < leng) {
                                                    if (arrcmd_new[i].equals("5d")) {

                                                    } else {
                                                        count++;
                                                        checkwifi += arrcmd_new[i];
                                                    }

                                                }
                                            }

                                        }

                                        PSI_Debug.out("fromHexString " + fromHexString(checkwifi));
                                        // Each collected hex pair becomes one char, so three
                                        // collected bytes give a three-character string.
                                        String fromh = fromHexString(checkwifi);


                                        // Parsing reruns on every packet while it is on, so the
                                        // stored value is overwritten each time from the whole
                                        // buffer. A value split across packets is therefore
                                        // completed once enough bytes arrive.
                                        SharedPreferences.Editor wifiusrname_editor = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE).edit();
                                        wifiusrname_editor.putString("wifiusername", fromh);
                                        wifiusrname_editor.commit();

                                        File_Confix_Data.wifiusernameS = fromh;

                                        try {
                                            // Logs the current packet alone, decoded as UTF-8, for
                                            // debugging only.
                                            PSI_Debug.out("String " + new String(data, "UTF-8"));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            PSI_Debug.out("Exception");
                                        }


                                    }

                                }


                            }


                        });
                    }


                });

    }

    /**
     * Sends one fixed 10-byte request to the stored characteristic. The write is asynchronous, so
     * the returned true says nothing about whether it reached the device.
     */
    public boolean writeCharacteristic() {

        byte[] bb = new byte[]{0x5B, 0x53, 0x5D, 0x20, 0x09, 0, 0, 0x5B, 0x45, 0x5D };

        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                bb,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                        PSI_Debug.out("justWrite " + HexUtil.formatHexString(justWrite, true));

                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {

                        // Only this exact failure description clears check_connext; other write
                        // failures are ignored.
                        if (exception.getDescription().equals("This device not connect!")) {

                            if (check_connext == true) {
                                check_connext = false;
                            }
                        }
                    }

                });



        return true;
    }

    /**
     * Reads the input in two-character steps and turns each pair into one char by its base-16
     * value, so "0041" becomes two chars with codes 0 and 65. The input is expected to hold an
     * even number of hex digits.
     */
    public static String fromHexString(final String hex){
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i+=2) {
            final String output = hex.substring(i, (i + 2));
            final int decimal = Integer.parseInt(output, 16);
            sb.append((char)decimal);
        }
        return sb.toString();
    }
    /**
     * Reads the login type from column col4 of the first profile row; only "facebook" or "line"
     * opens the package history screen.
     */
    private void CheckPagkagHistory(){
        try {
            if(profileUser.SelectAllData().get(0).get("col4").toString().equals("facebook")){

                Intent intent = new Intent(Setting.this, PackageHistoryMVNEW.class);
                startActivity(intent);
            }else  if(profileUser.SelectAllData().get(0).get("col4").toString().equals("line")){

                Intent intent = new Intent(Setting.this, PackageHistoryMVNEW.class);
                startActivity(intent);
            }else{
                AlertDialog.Builder dialog = new AlertDialog.Builder(Setting.this);
                dialog.setMessage("ท่านต้อง login ด้วย facebook หรือ line ");
                dialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Unlike CheckPagkag, this path also tears down Bluetooth before clearing
                        // the stored profile and device address.
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        try{
                            mBluetoothAdapter.disable();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        BleManager.getInstance().disconnectAllDevice();
                        BleManager.getInstance().destroy();

                        File_Confix_Data.Mac = "-";
                        File_Confix_Data.bleDevicegetName = "-";


                        macaddrees.removeAll();
                        while (!profileUser.SelectAllData().isEmpty()) {
                            profileUser.DeleteData(profileUser.SelectAllData().get(0).get("Code"));
                        }
                        // If BLUETOOTH_CONNECT is not granted, the adapter is left as it is and
                        // the login screen is still opened.
                        if (!mBluetoothAdapter.isEnabled()) {
                            if (ActivityCompat.checkSelfPermission(Setting.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                mBluetoothAdapter.enable();
                            }
                        }
                        Intent intent = new Intent(Setting.this, Activity_LoginCheckVOD.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = dialog.create();
                alert11.show();
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        }catch (Exception e){
            // Any exception, such as get(0) failing on an empty profile table, opens the plain
            // login screen without finishing this one.
            Intent intent = new Intent(Setting.this, Activity_Login.class);
            startActivity(intent);
            PSI_Debug.out("Exception onStartConnect ");
        }
    }
    /**
     * Same login-type check as CheckPagkagHistory, but it opens the package selection screen. On
     * OK it clears only the local profile and device address and leaves Bluetooth untouched.
     */
    private void CheckPagkag(){
        try {
            if(profileUser.SelectAllData().get(0).get("col4").toString().equals("facebook")){

                Intent intent = new Intent(Setting.this, Packag_VOD_MVNEW.class);
                startActivity(intent);
            }else  if(profileUser.SelectAllData().get(0).get("col4").toString().equals("line")){
                Intent intent = new Intent(Setting.this, Packag_VOD_MVNEW.class);
                startActivity(intent);
            }else{
                AlertDialog.Builder dialog = new AlertDialog.Builder(Setting.this);
                dialog.setMessage(getString(R.string.loginlinefacebook));
                dialog.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        macaddrees.removeAll();
                        while (!profileUser.SelectAllData().isEmpty()) {
                            profileUser.DeleteData(profileUser.SelectAllData().get(0).get("Code"));
                        }
                        Intent intent = new Intent(Setting.this, Activity_LoginCheckVOD.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                });
                dialog.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = dialog.create();
                alert11.show();
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        }catch (Exception e){
            // Same fallback as in CheckPagkagHistory: any failure while reading the profile opens
            // the plain login screen.
            Intent intent = new Intent(Setting.this, Activity_Login.class);
            startActivity(intent);
            PSI_Debug.out("Exception onStartConnect ");
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
