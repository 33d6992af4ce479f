/*
 * Runs the home menu of a Bluetooth LE remote. It shows a two-column grid of service tiles and six
 * fixed buttons, and keeps a link open to the saved device. Each tap goes to pairing, Wi-Fi setup
 * or a content screen, depending on whether a device address is known and whether a Wi-Fi username
 * is stored. onStart registers the broadcast receiver, location updates and the popup-ad request.
 * onResume turns Bluetooth on, starts reconnecting, sends a query frame and subscribes to
 * notifications, whose frames update the stored Wi-Fi name, band type and chip code. Server
 * replies are dispatched by request name in DataFinish, or DataFinishNextTV for the user-auth
 * call, and "-" in File_Confix_Data.Mac or wifiusernameS means no device or no Wi-Fi username.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.clj.blesample.adapter.AdapterMainMenu;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseAccept;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.DatabaseDeviceToken;
import com.pridatia.PSIRemote_Model.M_GetPopupAdvertisement;
import com.pridatia.PSIRemote_Model.M_GetUpdateCookie;
import com.pridatia.PSIRemote_Model.M_GetUpdatenextYoutube;
import com.pridatia.cuttomview.HeaderActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MainMenuS3 extends HeaderActivity {
    private DatabaseProfileUser profileUser;
    private DatabaseMacaddrees macaddrees;
    private TextView checblutoot;
    private ImageView imageblu;
    /**
     * Request code sent with the enable-Bluetooth intent in checkPermissions1; onActivityResult
     * hands every result only to inAppUpdate, so this code is not acted on here.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 9;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Requested by checkPermissions when external-storage write is not granted; it holds the same
     * six entries as PERMISSIONS_LOCATION, so both branches there ask for the same set.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED,
    };
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED,
    };
    /**
     * Its first row's "Code" picks the record whose third element decides between Setting and
     * Insert_Profile in SetItemClick(5).
     */
    private DatabaseAccept accept;
    private RecyclerView rvvod;
    /**
     * Hex text of every notification since onStart, each frame prefixed by a space, so splitting
     * on spaces gives an empty token at index 0 and index 7 is byte 6 of the first buffered frame.
     */
    private String data_notify = "";
    private boolean check_string_wifi = false;
    private AdapterMainMenu adapterMainMenu;
    /**
     * True once the band query write succeeds; while true, every incoming frame sets the band
     * type, until the next tap on fixed button 0 clears it.
     */
    private boolean CheckCbanKban = false;
    /**
     * Lets a "not connected" write failure open the pairing screen only once, because nothing in
     * this class sets it back to true.
     */
    private boolean check_connext = true;
    /**
     * Marks that the user tapped fixed button 0 and is waiting; whichever comes first, the
     * notification handler or the 4-second fallback, clears it and opens MainActivity_ITTV, so the
     * screen opens once.
     */
    private boolean CheckCbanKban_intnet = false;
    private MyMainReceiver myMainReceiver;
    /**
     * Cleared in onStop and set again in onStart; frames arriving while stopped skip the
     * message-type dispatch but are still buffered.
     */
    private boolean check_onStop = true;
    /**
     * Drawable ids for the grid tiles; position i in the adapter is index i here and is the index
     * SetItemClickData receives.
     */
    private ArrayList<Integer> listFlag;
    private MovableFloatingActionButton floatingActionButton;
    private EasyLocationUtility locationUtility;
    /**
     * Compared with "6" in the chip-code reply; it starts as "-".
     */
    private String checkmenu = "-";
    /**
     * Set to "nexttv" or "mvhub" before CheckPagkag and read again in DataFinishNextTV to choose
     * which screen opens.
     */
    private String typemenu = "";
    boolean SetChipCodeLatLon_s = false;
    private DatabaseDeviceToken deviceToken;
    /**
     * type_S and members_id_S are filled by the request builders from the first profile row and
     * read back in DataFinish when the device-token reply is stored, so they must still hold the
     * values sent.
     */
    String type_S = "guest";
    String members_id_S = "";
    /**
     * Both remote dialogs are created only when an "OPEN" broadcast arrives, so they stay null
     * until then.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    private InAppUpdate inAppUpdate;

    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the in-app update helper, which compares the request
        // code itself.
        inAppUpdate.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menus3);
        // Initializes the GlobalVar singleton with this context before any of its getters or
        // setters run later in this activity.
        GlobalVar.getInstance(this);
        OneSignal.promptForPushNotifications();
        inAppUpdate = new InAppUpdate(this);
        try {
            // getDeviceState or getUserId can fail before the push SDK is ready; any exception
            // leaves registrationId unchanged.
            File_Confix_Data.registrationId = OneSignal.getDeviceState().getUserId();
            PSI_Debug.out("registrationId " + File_Confix_Data.registrationId);
        } catch (Exception e) {
        }
        locationUtility = new EasyLocationUtility(this);
        macaddrees = new DatabaseMacaddrees(this);
        profileUser = new DatabaseProfileUser(this);
        accept = new DatabaseAccept(this);
        deviceToken = new DatabaseDeviceToken(this);
        rvvod = findViewById(R.id.rvvodmainmenu);
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button and broadcasts action Type_Brod with POSITION "OPEN";
                // MyMainReceiver, registered in onStart for that action, then opens the remote
                // menu and shows the button again when it gets any other POSITION.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
            }
        });
        // Hooks up the fixed buttons and fills listFlag; this must run before the first onResume,
        // whose SetViwe builds the adapter from listFlag.
        SetByDi();
        // Service and characteristic UUIDs used by every notify and write below; onCreate runs
        // before onResume, so they are set before the first BLE call.
        File_Confix_Data.getUuid = "0000fff4-0000-1000-8000-00805f9b34fb";
        File_Confix_Data.ServicegetUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
        try {
            // Shows the name from column col2 of the first profile row; an empty table skips it
            // and any database error is only printed.
            if (profileUser.SelectAllData().size() > 0) {
                TextView name_user_ = findViewById(R.id.name_user_);
                name_user_.setText(profileUser.SelectAllData().get(0).get("col2"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers the push id with the server only while the local token table is empty and a
        // network is up; a successful reply inserts a row in DataFinish, so later launches skip
        // this.
        if (deviceToken.SelectAllData().size() == 0) {
            if (isOnline()) {
                SetMemberDeviceToken();
            }
        }
        ImageView setting_ = findViewById(R.id.setting_);
        setting_.setVisibility(View.GONE);
        setting_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Maps fixed buttons to SetItemClick indices: menu_1 to menu_4 give 0 to 3, menu_5 gives 4 and
     * menu_6 gives 5.
     */
    private void SetByDi() {
        RelativeLayout menu_5 = findViewById(R.id.menu_5);
        imageblu = (ImageView) findViewById(R.id.imageView5);
        checblutoot = findViewById(R.id.checblutoot);
        menu_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetItemClick(4);
            }
        });
        RelativeLayout menu_1 = findViewById(R.id.menu_1);
        menu_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetItemClick(0);
            }
        });
        RelativeLayout menu_2 = findViewById(R.id.menu_2);
        menu_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetItemClick(1);
            }
        });
        RelativeLayout menu_3 = findViewById(R.id.menu_3);
        menu_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetItemClick(2);
            }
        });
        RelativeLayout menu_4 = findViewById(R.id.menu_4);
        menu_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetItemClick(3);
            }
        });
        RelativeLayout menu_6 = findViewById(R.id.menu_6);
        menu_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetItemClick(5);
            }
        });
        listFlag = new ArrayList<>();
        listFlag.add(R.drawable.nexttvnew_menu);
        listFlag.add(R.drawable.nextmoviesthumbnail);
        listFlag.add(R.drawable.tiktok_banner);
        listFlag.add(R.drawable.dltv_banner_new);
    }

    /**
     * Shows the connected icon and text; onResume calls it when a device address is saved, not
     * after checking the live link.
     */
    public void prepareList_OK_WIFI() {
        imageblu.setImageResource(R.drawable.connect_blutooth_new);
        checblutoot.setText(getString(R.string.Connected));
    }

    public void prepareList_NOT_WIFI() {
        imageblu.setImageResource(R.drawable.not_connect_blutooth_new);
        checblutoot.setText(getString(R.string.Connect_device));
    }

    /**
     * Returns false when there is no active network; otherwise true when that network is connected
     * or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inAppUpdate.onResume();
        // Turns the adapter on without asking; if that throws, for example with no adapter or a
        // missing permission, it falls back to the permission and enable-request prompts.
        BluetoothAdapter mBluetoothAdapter_Check_ON_OFF = BluetoothAdapter.getDefaultAdapter();
        try {
            mBluetoothAdapter_Check_ON_OFF.enable();
        } catch (Exception e) {
            e.printStackTrace();
            checkPermissions();
            checkPermissions1();
        }
        // "-" means no saved device, so the menu is shown without any BLE work.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
            prepareList_NOT_WIFI();
            SetViwe();
        } else {
            // Order matters: SetViwe creates adapterMainMenu before the notify callback can call
            // notifyDataSetChanged on it, and writeCharacteristic sends the query frame whose
            // answer arrives through the callback registered next.
            floatingActionButton.setVisibility(View.VISIBLE);
            SetConnectAuto();
            prepareList_OK_WIFI();
            SetViwe();
            writeCharacteristic();
            // Subscribes on each resume to notifications from bleDevice_login; each frame is
            // handled on the UI thread because it touches views and the flags above.
            BleManager.getInstance().notify(File_Confix_Data.bleDevice_login, File_Confix_Data.ServicegetUuid, File_Confix_Data.getUuid, new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onNotifyFailure(final BleException exception) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onCharacteristicChanged(final byte[] data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PSI_Debug.out(HexUtil.formatHexString(data, true));
                            // This exact 20-byte frame clears the Wi-Fi flag and resets both
                            // stored credentials to "-"; its fourth and fifth bytes are "10 05",
                            // so when check_onStop is true the "10 05" branch below resets them
                            // again.
                            if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                check_string_wifi = false;
                                ///////////////////////ลบรหัสwifiทิ้ง/////////////////
                                SharedPreferences sharedPreferences_WIFIUSRNAME = getApplicationContext().getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                SharedPreferences.Editor mEdit1 = sharedPreferences_WIFIUSRNAME.edit();
                                mEdit1.putString("wifiusername", "-");
                                mEdit1.commit();
                                SharedPreferences sharedPreferencesWIFIPASSWORD = getApplicationContext().getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);
                                SharedPreferences.Editor mEdit2 = sharedPreferencesWIFIPASSWORD.edit();
                                mEdit2.putString("wifipassword", "-");
                                mEdit2.commit();
                                File_Confix_Data.wifiusernameS = "-";
                            }
                            // The five-byte minimum makes the hex string at least 14 characters
                            // long, so indices 9 to 13 exist; for "5b 53 5d 10 06 ..." those
                            // characters are "10 06".
                            if (check_onStop && data.length >= 5) {
                                // Characters 9..13 of the hex string are the message type bytes, e.g. "10 06"
                                char[] wifi = HexUtil.formatHexString(data, true).toCharArray();
                                String check_wifi = Character.toString(wifi[9]) + Character.toString(wifi[10]) + Character.toString(wifi[11]) + Character.toString(wifi[12]) + Character.toString(wifi[13]);
                                // "10 06" turns on username collection from the buffer below; it
                                // stays on until a "10 05" frame or the exact reset frame clears
                                // it.
                                if (check_wifi.equals("10 06")) {
                                    check_string_wifi = true;
                                } else if (check_wifi.equals("10 05")) {
                                    check_string_wifi = false;
                                    rvvod.refreshDrawableState();
                                    adapterMainMenu.notifyDataSetChanged();
                                    ///////////////////////ลบรหัสwifiทิ้ง/////////////////
                                    SharedPreferences sharedPreferences_WIFIUSRNAME = getApplicationContext().getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEdit1 = sharedPreferences_WIFIUSRNAME.edit();
                                    mEdit1.putString("wifiusername", "-");
                                    mEdit1.commit();
                                    SharedPreferences sharedPreferencesWIFIPASSWORD = getApplicationContext().getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEdit2 = sharedPreferencesWIFIPASSWORD.edit();
                                    mEdit2.putString("wifipassword", "-");
                                    mEdit2.commit();
                                    File_Confix_Data.wifiusernameS = "-";
                                } else if (check_wifi.equals("10 07")) {
                                    rvvod.refreshDrawableState();
                                    adapterMainMenu.notifyDataSetChanged();
                                } else if (check_wifi.equals("10 04")) {
                                    String[] etEvent_INTERNET_Start = HexUtil.formatHexString(data, true).split(" ");
                                    // Joins tokens 7 to 14 of this single frame without spaces
                                    // into a 16-character chip code, so the frame must hold at
                                    // least 15 bytes; for tokens "01" to "08" the code is
                                    // "0102030405060708".
                                    String chop_code = etEvent_INTERNET_Start[7] + etEvent_INTERNET_Start[8] + etEvent_INTERNET_Start[9] + etEvent_INTERNET_Start[10] + etEvent_INTERNET_Start[11] + etEvent_INTERNET_Start[12] + etEvent_INTERNET_Start[13] + etEvent_INTERNET_Start[14];
                                    GlobalVar.setChipcode(chop_code);
                                    PSI_Debug.out("chip_code " + HexUtil.formatHexString(data, true));
                                    // The chip code is always kept in GlobalVar, but it is posted
                                    // with the location only when a network is up.
                                    if (isOnline()) {
                                        SetChipCodeLatLon(chop_code);
                                    }
                                }
                            }
                            // Appended after the type dispatch, so the buffer includes the current
                            // frame before the username is rebuilt from it.
                            data_notify = data_notify + " " + HexUtil.formatHexString(data, true);
                            String[] etEvent_INTERNET_Start = data_notify.split(" ");
                            // check_string_wifi is set by a "10 06" frame and cleared by a reset
                            // frame. While it is set, the stored username is rewritten from the
                            // whole buffer on every notification.
                            if (check_string_wifi) {
                                if (etEvent_INTERNET_Start.length > 7) {
                                    // The length token is read as hex, so "0a" gives 10 characters
                                    // to collect.
                                    int leng = Integer.parseInt(etEvent_INTERNET_Start[7], 16);
                                    PSI_Debug.out("leng " + leng);
                                    String combine = "";
                                    int indexleng = 0;
                                    // Collects tokens after index 7, skipping every "5d" without
                                    // counting it, until leng tokens are taken; with leng 3 and
                                    // tokens "61 5d 62 63" it keeps "61", "62" and "63".
                                    for (int x = 0; x < etEvent_INTERNET_Start.length; x++) {
                                        if (x > 7 && indexleng < leng) {
                                            if (!etEvent_INTERNET_Start[x].equals("5d")) {
                                                indexleng += 1;
                                                combine = combine + etEvent_INTERNET_Start[x];
                                            }
                                        }
                                    }
                                    PSI_Debug.out("fromHexString " + fromHexString(combine));
                                    // Each rebuild overwrites the stored username, so it grows as
                                    // more frames arrive until leng characters are present.
                                    String wifiusername = fromHexString(combine);
                                    ///////////////////////บันทึกรหัสwifi/////////////////
                                    SharedPreferences sharedPreferences_WIFIUSRNAME = getApplicationContext().getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEdit1 = sharedPreferences_WIFIUSRNAME.edit();
                                    mEdit1.putString("wifiusername", wifiusername);
                                    mEdit1.commit();
                                    File_Confix_Data.wifiusernameS = wifiusername;
                                    try {
                                        String encoding = "UTF-8";
                                        PSI_Debug.out("String " + new String(data, encoding));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PSI_Debug.out("Exception");
                                    }
                                }
                            }
                            if (CheckCbanKban) {
                                // Only this exact frame sets band "C"; every other frame received
                                // while CheckCbanKban is true sets "KU".
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 07 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    GlobalVar.setBandType("C");
                                } else {
                                    GlobalVar.setBandType("KU");
                                }
                                // Clearing the flag first keeps the 4-second fallback in
                                // writeCharacteristic_CheckCbanKban from opening MainActivity_ITTV
                                // a second time.
                                if (CheckCbanKban_intnet) {
                                    CheckCbanKban_intnet = false;
                                    Dialog_dismiss();
                                    Intent intent = new Intent(MainMenuS3.this, MainActivity_ITTV.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            });
        }
        // When set_eme is on, sends the fixed frame in SetlatlonandEme on every resume.
        if (File_Confix_Data.set_eme) {
            SetlatlonandEme();
        }
    }

    /**
     * Builds a new adapter on every call; the second setLayoutManager replaces the linear one, so
     * the grid has two columns.
     */
    private void SetViwe() {
        rvvod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterMainMenu = new AdapterMainMenu(this, listFlag);
        rvvod.setAdapter(adapterMainMenu);
        rvvod.setLayoutManager(new GridLayoutManager(this, 2));
        adapterMainMenu.setOnItemClickListener(new AdapterMainMenu.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                SetItemClickData(position);
            }
        });
        adapterMainMenu.notifyDataSetChanged();
    }

    /**
     * Runs only while connext_home is true, which onStart sets and onPause and the back-button
     * confirm clear, so pending retries stop once the screen leaves.
     */
    private void SetConnectAuto() {
        if (File_Confix_Data.connext_home) {
            String Mac;
            try {
                // The saved address comes from column col1 of the first row; an empty table or a
                // database error gives "-" and no connection is tried.
                if (macaddrees.SelectAllData().size() > 0) {
                    Mac = macaddrees.SelectAllData().get(0).get("col1");
                } else {
                    File_Confix_Data.Mac = "-";
                    Mac = "-";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Mac = "-";
            }
            File_Confix_Data.Mac = Mac;
            if (!File_Confix_Data.Mac.equals("-")) {
                // Connect failures retry after 3 seconds, and a disconnect retries at once while
                // an address is still saved.
                BleManager.getInstance().connect(File_Confix_Data.Mac, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        if (!File_Confix_Data.Mac.equals("-")) {
                            BluetoothAdapter mBluetoothAdapter_Check_ON_OFF = BluetoothAdapter.getDefaultAdapter();
                            try {
                                mBluetoothAdapter_Check_ON_OFF.enable();
                            } catch (Exception e) {
                                e.printStackTrace();
                                checkPermissions();
                                checkPermissions1();
                            }
                        }
                        // The retry runs 3 seconds later; connext_home is the only thing that
                        // ends it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SetConnectAuto();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        PSI_Debug.out("BleManager onConnectSuccess");
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        // Logout sets Mac to "-" before tearing down, so the disconnect it causes
                        // does not reconnect.
                        if (!File_Confix_Data.Mac.equals("-")) {
                            SetConnectAuto();
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes a fixed frame to the device; success sets SetChipCodeLatLon_s and failure dismisses
     * the progress dialog.
     */
    private void SetlatlonandEme() {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                HexUtil.hexStringToBytes("5B535D200400005B455D"),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        PSI_Debug.out("SetChipCodeLatLon_s onWriteSuccess");
                        SetChipCodeLatLon_s = true;
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        PSI_Debug.out("SetChipCodeLatLon_s onWriteFailure");
                        Dialog_dismiss();
                        exception.getDescription().equals("This device not connect!");
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        inAppUpdate.checkForAppUpdate();
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        // The receiver filters on the value Type_Brod has now; later changes to Type_Brod are
        // checked again in onReceive.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, filter);
        // Set here, before onResume calls SetConnectAuto, so the reconnect loop is allowed to run.
        File_Confix_Data.connext_home = true;
        check_onStop = true;
        // Clearing the buffer keeps the length token at index 7 tied to frames received since this
        // start.
        data_notify = "";
        // Asked for on every start; DataFinish shows it only while boolean_GetPopupAdvertisement
        // is true.
        getPopupAdvertisement();
        // SetChipCodeLatLon posts the latest location; onStop stops these updates.
        locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
            @Override
            public void onLocationResult(Location location) {
                File_Confix_Data.latitude = location.getLatitude();
                File_Confix_Data.longitude = location.getLongitude();
            }

            @Override
            public void onFailedRequest(String result) {
            }
        });
    }

    /**
     * Sends a fixed 10-byte query frame, and the answer comes back through the notify callback
     * from onResume. It returns true at once whatever happens, because the write is asynchronous.
     */
    public boolean writeCharacteristic() {
        byte[] result = {91, 83, 93, 32, 9, 0, 0, 91, 69, 93};
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                result,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        Dialog_dismiss();
                        // Only the not-connected failure text leads to the pairing screen; any
                        // other failure just dismisses the progress dialog.
                        if (exception.getDescription().equals("This device not connect!")) {
                            if (check_connext) {
                                check_connext = false;
                                Intent intent = new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * Reads the input two hex digits at a time, each pair giving one char, so "6162" gives "ab".
     * An odd-length input throws on its last pair.
     */
    public static String fromHexString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * Encodes the bytes in the platform default charset as a positive number and prints it in
     * lowercase hex, so "a" gives "61" and a first byte below 0x10 loses its leading zero.
     */
    public static String toHexString(String input) {
        return String.format("%x", new BigInteger(1, input.getBytes()));
    }

    /**
     * Sends the band query frame; the band type itself is set in the notify handler from the next
     * frame received.
     */
    public boolean writeCharacteristic_CheckCbanKban() {
        byte[] result = {91, 83, 93, 32, 16, 0, 0, 91, 69, 93};
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                result,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        // From here on, frames decide the band; if no frame clears
                        // CheckCbanKban_intnet within 4 seconds, the fallback opens
                        // MainActivity_ITTV with whatever band is already stored.
                        CheckCbanKban = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CheckCbanKban_intnet) {
                                    CheckCbanKban_intnet = false;
                                    Dialog_dismiss();
                                    // Only this fallback path sets Type_Brod to "ITTV"; the notify
                                    // path opens the same screen without changing it.
                                    File_Confix_Data.Type_Brod = "ITTV";
                                    Intent intent = new Intent(MainMenuS3.this, MainActivity_ITTV.class);
                                    startActivity(intent);
                                }
                            }
                        }, 4000);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        PSI_Debug.out("onWriteFailure");
                        // A not-connected failure leads to the pairing screen, once per activity;
                        // any other failure sets band "C" so the caller still has a value.
                        if (exception.getDescription().equals("This device not connect!")) {
                            Dialog_dismiss();
                            if (check_connext) {
                                check_connext = false;
                                Intent intent = new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class);
                                startActivity(intent);
                            }
                        } else {
                            Dialog_dismiss();
                            GlobalVar.setBandType("C");
                        }
                    }
                });
        return true;
    }

    /**
     * The profile's "Guest" maps to "guest" and any other value to "member"; with no profile row
     * the defaults "guest" and an empty member id are sent.
     */
    private void SetChipCodeLatLon(String chop_code) {
        String login_type = "guest";
        String members_id_ = "";
        try {
            login_type = profileUser.SelectAllData().get(0).get("col4").toString();
            if (login_type.equals("Guest")) {
                login_type = "guest";
            } else {
                login_type = "member";
            }
            String members_id = profileUser.SelectAllData().get(0).get("col1");
            members_id_ = members_id;
        } catch (Exception e) {
            e.printStackTrace();
            PSI_Debug.out("Exception");
        }
        String URL = getString(R.string.url_Api_) + getString(R.string.function_SetChipCodeLatLon);
        HashMap<String, Object> map = new HashMap<>();
        map.put("chip_code", chop_code);
        // Coordinates are the latest fix stored by the location updates started in onStart.
        map.put("latitude", File_Confix_Data.latitude);
        map.put("longitude", File_Confix_Data.longitude);
        map.put("members_id", members_id_);
        map.put("login_type", login_type);
        RequestHandler.getInstance().postRequest_remort(this,
                URL,
                map,
                getString(R.string.function_SetChipCodeLatLon),
                new RequestListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        DataFinish(result);
                    }

                    @Override
                    public void onFailure(HashMap<String, Object> result) {
                        DataFinish(result);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops further SetConnectAuto runs, including retries already scheduled.
        File_Confix_Data.connext_home = false;
    }

    /**
     * Handles every reply routed here by its "Name" entry; success and failure callbacks both
     * arrive here, and a false Status shows "Network Error".
     */
    public void DataFinish(HashMap<String, Object> result) {
        Boolean CheckStatus = ((Boolean) result.get("Status"));
        String Data = ((String) result.get("Data"));
        String Name = ((String) result.get("Name"));
        if (CheckStatus == true) {
            if (Name.equals(getString(R.string.function_SetMemberDeviceToken))) {
                // Stores the push id with the member id and type held in the fields, so onCreate
                // will not register it again.
                deviceToken.InsertData(null, members_id_S, type_S, File_Confix_Data.registrationId, "", "", "", "", "", "", "");
            } else if (Name.equals(getString(R.string.function_SetChipCodeLatLon))) {
                if (checkmenu.equals("6")) {
                    Dialog_dismiss();
                }
            } else if (Name.equals("GetVodMainPage")) {
                // The VOD reply is parsed into GlobalVar before its fields are read below.
                GlobalVar.setVODMV_MAIN(Data);
                if (GlobalVar.getVODMVMAIN().isStatus()) {
                    // With the storage-token flag set, the returned token is saved and user auth
                    // is requested; otherwise the token is saved after 500 ms and the page is
                    // loaded again through NewLoad.
                    if (GlobalVar.getVODMVMAIN().isSet_storage_token_status()) {
                        GlobalVar.setStoragetoken(GlobalVar.getVODMVMAIN().getStorage_token());
                        GetTokenauth();
                    } else if (GlobalVar.getVODMVMAIN().isSet_storage_token_status()) {
                        NewLoad();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GlobalVar.setStoragetoken(GlobalVar.getVODMVMAIN().getStorage_token());
                                NewLoad();
                            }
                        }, 500);
                    }
                } else {
                    // This exact message clears the token and reloads after 500 ms; NewLoad's
                    // reply comes back here, so this branch can run again.
                    if (GlobalVar.getVODMVMAIN().getResult_desc().equals("Storage token not found,Please try again.")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GlobalVar.setStoragetoken("");
                                NewLoad();
                            }
                        }, 500);
                    } else if (GlobalVar.getVODMVMAIN().getResult_code().equals("-002")) {
                        // Codes "-002" and "-010" both sign the user out and return to the login
                        // screen.
                        Logout();
                    } else if (GlobalVar.getVODMVMAIN().getResult_code().equals("-010")) {
                        Logout();
                    } else {
                        Dialog_dismiss();
                        Dialog.Alert(this, GlobalVar.getVODMVMAIN().getResult_desc());
                    }
                }
            } else if (Name.equals(File_Confix_Data.GetUpdatenextYoutube)) {
                // Stores the parsed script result, clears link_url and sets Type_Brod before
                // opening MainActivity_YouTubeSendBox.
                Dialog_dismiss();
                Gson gson = new Gson();
                M_GetUpdatenextYoutube pojo = gson.fromJson(Data.toString(), M_GetUpdatenextYoutube.class);
                File_Confix_Data.sCripYoutube = pojo.getResult();
                File_Confix_Data.link_url = "";
                File_Confix_Data.Type_Brod = "YOUTUBE";
                Intent intent = new Intent(this, MainActivity_YouTubeSendBox.class);
                startActivity(intent);
                File_Confix_Data.check_intent = false;
            } else if (Name.equals(File_Confix_Data.GetUpdateCookie)) {
                Dialog_dismiss();
                Gson gson = new Gson();
                M_GetUpdateCookie pojo = null;
                try {
                    pojo = gson.fromJson(Data.toString(), M_GetUpdateCookie.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A true status stores the cookie result and opens MainMenu_Tiktok_Login;
                // otherwise the server's description is shown.
                if (pojo.isStatus()) {
                    File_Confix_Data.UpdateCookie = pojo.getResult();
                    File_Confix_Data.check_intent = false;
                    File_Confix_Data.Type_Brod = "TIKTOK";
                    PSI_Debug.out("TIKTOK");
                    Intent intent = new Intent(this, MainMenu_Tiktok_Login.class);
                    startActivity(intent);
                } else {
                    Dialog.Alert(this, pojo.getResult_desc());
                }
            } else if (Name.equals(File_Confix_Data.GetPopupAdvertisement)) {
                PSI_Debug.out(File_Confix_Data.GetPopupAdvertisement + " " + Data);
                Dialog_dismiss();
                Gson gson = new Gson();
                M_GetPopupAdvertisement pojo = null;
                try {
                    pojo = gson.fromJson(Data.toString(), M_GetPopupAdvertisement.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pojo.isStatus()) {
                    // The popup needs both the local flag and isShowAds "T"; closing or tapping it
                    // clears the flag, and only the back-button confirm sets it again.
                    if (File_Confix_Data.boolean_GetPopupAdvertisement) {
                        if (pojo.getIsShowAds().equals("T")) {
                            showDialoggetPopupAdvertisement(pojo.getData().getImg(), this, pojo.getData().getUrl());
                        }
                    }
                } else {
                    Dialog.Alert(this, pojo.getResult_desc());
                }
            }
        } else {
            Dialog_dismiss();
            Dialog.Alert(this, "Network Error");
        }
    }

    /**
     * url is the image that Glide loads and Url is the link opened in WebViewForms when the image
     * is tapped.
     */
    public void showDialoggetPopupAdvertisement(String url, Context context, String Url) {
        final android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the image tap or the close button dismisses it, and both clear
        // the popup flag.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogimage_getpopupadvertisement);
        ImageView bennertrue = (ImageView) dialog.findViewById(R.id.bennertrue);
        Glide.with(context).load(url).into(bennertrue);
        bennertrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File_Confix_Data.boolean_GetPopupAdvertisement = false;
                File_Confix_Data.PopupAdvertisement_url = Url;
                Intent intent = new Intent(MainMenuS3.this, WebViewForms.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Button Button_close = (Button) dialog.findViewById(R.id.Button_close);
        Button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File_Confix_Data.boolean_GetPopupAdvertisement = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills type_S and members_id_S from the first profile row before sending; DataFinish reads
     * those same fields when the reply succeeds.
     */
    private void SetMemberDeviceToken() {
        try {
            String login_type = profileUser.SelectAllData().get(0).get("col4").toString();
            if (login_type.equals("Guest")) {
                type_S = "guest";
            } else {
                type_S = "member";
            }
            String members_id = profileUser.SelectAllData().get(0).get("col1");
            members_id_S = members_id;
        } catch (Exception e) {
            e.printStackTrace();
            PSI_Debug.out("Exception");
        }
        String URL = getString(R.string.url_Api_) + getString(R.string.function_SetMemberDeviceToken);
        HashMap<String, Object> map = new HashMap<>();
        map.put("members_id", members_id_S);
        map.put("login_type", type_S);
        map.put("device_token", File_Confix_Data.registrationId);
        RequestHandler.getInstance().postRequest_remort(this,
                URL,
                map,
                getString(R.string.function_SetMemberDeviceToken),
                new RequestListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        DataFinish(result);
                    }

                    @Override
                    public void onFailure(HashMap<String, Object> result) {
                        DataFinish(result);
                    }
                });
    }

    /**
     * Only "facebook" or "line" logins may load the VOD page, and both menu types go to
     * LoadDataAll. Any other login type gets a prompt to log in again. An exception, such as no
     * profile row, opens Activity_Login.
     */
    private void CheckPagkag() {
        try {
            String login_type = profileUser.SelectAllData().get(0).get("col4").toString();
            if (login_type.toString().equals("facebook") || login_type.toString().equals("line")) {
                if (typemenu.equals("mvhub")) {
                    LoadDataAll();
                } else if (typemenu.equals("nexttv")) {
                    LoadDataAll();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.loginlinefacebook));
                builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Deletes the first row and queries again until the table is empty, so
                            // every profile row is removed.
                            while (!profileUser.SelectAllData().isEmpty()) {
                                profileUser.DeleteData(profileUser.SelectAllData().get(0).get("Code"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After 2 seconds it opens Activity_LoginCheckVOD with CLEAR_TOP and
                        // finishes this screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent login_check = new Intent(MainMenuS3.this, Activity_LoginCheckVOD.class);
                                login_check.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(login_check);
                                finish();
                            }
                        }, 2000);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                // getButton is called after show because the dialog's buttons do not exist before
                // then.
                Button bq = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button bp = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                bq.setTextColor(Color.WHITE);
                bp.setTextColor(Color.WHITE);
            }
        } catch (Exception e) {
            startActivity(new Intent(this, Activity_Login.class));
            PSI_Debug.out("Exception onStartConnect ");
        }
    }

    /**
     * Needs the VOD member data saved by the last GetVodMainPage reply. It shows the progress
     * dialog, sends every member field with strings passed through checkstring, and hands the
     * reply to DataFinishNextTV.
     */
    private void GetTokenauth() {
        if (GlobalVar.isOnline(this)) {
            Dialog_show();
            try {
                String login_type = profileUser.SelectAllData().get(0).get("col4").toString();
                if (login_type.equals("Guest")) {
                    type_S = "guest";
                } else {
                    type_S = "member";
                }
                String members_id = profileUser.SelectAllData().get(0).get("col1");
                members_id_S = members_id;
            } catch (Exception e) {
                e.printStackTrace();
                PSI_Debug.out("Exception");
            }
            // The formatted time is only logged and is not part of the request.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            PSI_Debug.out(df.format(c.getTime()));
            HashMap<String, Object> map = new HashMap<>();
            map.put("vvod_users_id", checkINT(GlobalVar.getVODMVMAIN().getVodMember().getVvod_users_id()));
            map.put("ref_id", checkINT(GlobalVar.getVODMVMAIN().getVodMember().getRef_id()));
            map.put("created", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getCreated()));
            map.put("uuid", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getUuid()));
            map.put("firstname", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getFirstname()));
            map.put("lastname", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getLastname()));
            map.put("gender", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getGender()));
            map.put("dob", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getDob()));
            map.put("age", checkINT(GlobalVar.getVODMVMAIN().getVodMember().getAge()));
            map.put("email", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getEmail()));
            map.put("phone", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getPhone()));
            map.put("picture_profile", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getPicture_profile()));
            map.put("device_type", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getDevice_type()));
            map.put("os", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getOs()));
            map.put("os_version", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getOs_version()));
            map.put("device_token", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getDevice_token()));
            map.put("facebook_id", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getFacebook_id()));
            map.put("line_id", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getLine_id()));
            map.put("updated", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getUpdated()));
            PSI_Debug.out(map);
            RequestHandler.getInstance().porttrueapiservice(this,
                    "https://response.vendor.example/tv/userauth",
                    "userauth",
                    map,
                    new RequestListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> result) {
                            DataFinishNextTV(result);
                        }

                        @Override
                        public void onFailure(HashMap<String, Object> result) {
                            DataFinishNextTV(result);
                        }
                    });
        } else Dialog.Alert(this, "Not connect network");
    }

    /**
     * Decodes the Base64 reply to UTF-8 text and stores it as the token before choosing a screen
     * by typemenu.
     */
    public void DataFinishNextTV(HashMap<String, Object> result) {
        Boolean CheckStatus = ((Boolean) result.get("Status"));
        String Data = ((String) result.get("Data"));
        String Name = ((String) result.get("Name"));
        if (CheckStatus == true) {
            if (typemenu.equals("mvhub")) {
                byte[] data = Base64.decode(Data, Base64.DEFAULT);
                String text = new String(data, StandardCharsets.UTF_8);
                GlobalVar.setTokenNextTV(text);
                Dialog_dismiss();
                // For "mvhub", code "0002" shows the server message; otherwise the returned token
                // replaces the storage token and MainMenu_VOD_MVNEW opens.
                if (GlobalVar.getTokenNextTV().getRes_code().equals("0002")) {
                    Dialog.Alert(this, GlobalVar.getTokenNextTV().getRes_msg());
                } else {
                    GlobalVar.setStoragetoken(GlobalVar.getTokenNextTV().getRes_data().getToken());
                    Intent intent = new Intent(this, MainMenu_VOD_MVNEW.class);
                    startActivity(intent);
                }
            } else {
                // Any other typemenu stores the decoded text and opens MainMenu_PSINEXTTV without
                // checking a result code.
                byte[] data = Base64.decode(Data, Base64.DEFAULT);
                String text = new String(data, StandardCharsets.UTF_8);
                GlobalVar.setTokenNextTV(text);
                Dialog_dismiss();
                Intent intent = new Intent(this, MainMenu_PSINEXTTV.class);
                startActivity(intent);
            }
        } else {
            Dialog_dismiss();
            Dialog.Alert(this, "Network Error");
        }
    }

    /**
     * Sends the stored storage token with the member id from the first profile row; login_type is
     * always "member", since CheckPagkag lets only social logins reach here.
     */
    private void LoadDataAll() {
        if (GlobalVar.isOnline(this)) {
            Dialog_show();
            String URL = "https://remoteservice.vendor.example/vod/api/vvod/v1/GetVodMainPage";
            String StorageToken = "";
            String members_id = "";
            try {
                StorageToken = (GlobalVar.getStoragetoken());
                // A single space stored as the token is sent as empty, and a failure to read the
                // token also gives empty.
                if (StorageToken.equals(" ")) {
                    StorageToken = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                StorageToken = "";
            }
            try {
                members_id = profileUser.SelectAllData().get(0).get("col1").toString();
            } catch (Exception e) {
                PSI_Debug.out("Exception onStartConnect ");
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("members_id", members_id);
            map.put("login_type", "member");
            map.put("storage_token", StorageToken);
            RequestHandler.getInstance().portRequest_VOD_MV(this,
                    URL,
                    "GetVodMainPage",
                    map, new RequestListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> result) {
                            DataFinish(result);
                        }

                        @Override
                        public void onFailure(HashMap<String, Object> result) {
                            DataFinish(result);
                        }
                    });
        } else Dialog.Alert(this, "Not connect network");
    }

    /**
     * Same request as LoadDataAll, but it always sends an empty storage token, and the reply goes
     * to DataFinish again.
     */
    private void NewLoad() {
        if (GlobalVar.isOnline(this)) {
            Dialog_show();
            String URL = "https://remoteservice.vendor.example/vod/api/vvod/v1/GetVodMainPage";
            String members_id = "";
            try {
                members_id = profileUser.SelectAllData().get(0).get("col1").toString();
            } catch (Exception e) {
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("members_id", members_id);
            map.put("login_type", "member");
            map.put("storage_token", "");
            RequestHandler.getInstance().portRequest_VOD_MV(this,
                    URL,
                    "GetVodMainPage",
                    map, new RequestListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> result) {
                            DataFinish(result);
                        }

                        @Override
                        public void onFailure(HashMap<String, Object> result) {
                            DataFinish(result);
                        }
                    });
        } else Dialog.Alert(this, "Not connect network");
    }

    private void Logout() {
        // Drops every BLE link and tears down the manager before clearing the saved address, so
        // the disconnect callback sees "-" and does not reconnect.
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        File_Confix_Data.Mac = "-";
        File_Confix_Data.bleDevicegetName = "-";
        try {
            // Clears saved addresses and deletes profile rows one by one until the table is empty;
            // a database error stops the deletion but not the logout.
            macaddrees.removeAll();
            while (!profileUser.SelectAllData().isEmpty()) {
                profileUser.DeleteData(profileUser.SelectAllData().get(0).get("Code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BluetoothAdapter mBluetoothAdapter_Check_ON_OFF = BluetoothAdapter.getDefaultAdapter();
        try {
            mBluetoothAdapter_Check_ON_OFF.enable();
        } catch (Exception e) {
            e.printStackTrace();
            checkPermissions();
            checkPermissions1();
        }
        // CLEAR_TOP with finish returns to the login screen without this menu left behind.
        Intent login_check = new Intent(MainMenuS3.this, Activity_Login.class);
        login_check.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login_check);
        finish();
    }

    /**
     * Returns "" for an empty argument and the argument itself otherwise; a null argument throws
     * on the first test and is caught, so it also gives "".
     */
    public static String checkstring(String st) {
        try {
            if (st.equals(null) || st == null || st.equals("") || st.length() == 0) {
                st = "";
            }
        } catch (Exception e) {
            st = "";
        }
        return st;
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationUtility.stopLocationUpdates();
        // Stops the type dispatch in the notify handler while the screen is not visible; onStart
        // sets it again.
        check_onStop = false;
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
        // Hides only the main remote dialog; the number dialog is not touched here.
        Dialog_dismissMoteMenu();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.logout_user));
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming re-enables the popup ad for the next start and stops reconnecting,
                // then sends the task to the background and opens the home screen; this activity
                // is not finished.
                File_Confix_Data.boolean_GetPopupAdvertisement = true;
                File_Confix_Data.connext_home = false;
                moveTaskToBack(true);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button bq = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button bp = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        bq.setTextColor(Color.WHITE);
        bp.setTextColor(Color.WHITE);
    }

    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    /**
     * Fixed-button handler. Indices 0 to 3 need a saved device and send the user to pairing
     * without one. Indices 2 and 3 also need a network and a stored Wi-Fi username, or they open
     * the Wi-Fi list. Index 4 always opens pairing, and index 5 chooses between settings and
     * profile.
     */
    private void SetItemClick(int index) {
        if (index == 0) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else {
                // Marks the user as waiting and clears any earlier band result before the query,
                // so only frames after this write set the band.
                CheckCbanKban_intnet = true;
                CheckCbanKban = false;
                Dialog_show();
                writeCharacteristic_CheckCbanKban();
            }
        } else if (index == 1) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else if (isOnline()) {
                // With no network nothing happens and no message is shown.
                GetSrcipYoutube();
            }
        } else if (index == 2) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else {
                if (isOnline()) {
                    if (File_Confix_Data.wifiusernameS.equals("-")) {
                        startActivity(new Intent(MainMenuS3.this, MainActivity_WifiList.class));
                    } else {
                        File_Confix_Data.Type_Brod = "YoutubeVodCategories";
                        Intent intent = new Intent(MainMenuS3.this, MainActivityYoutubeVodCategories.class);
                        startActivity(intent);
                    }
                }
            }
        } else if (index == 3) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else {
                if (isOnline()) {
                    if (File_Confix_Data.wifiusernameS.equals("-")) {
                        startActivity(new Intent(MainMenuS3.this, MainActivity_WifiList.class));
                    } else {
                        File_Confix_Data.Type_Brod = "PSITV";
                        startActivity(new Intent(MainMenuS3.this, MainMenu_PSITV.class));
                    }
                }
            }
        } else if (index == 4) {
            // Turns Bluetooth on only if it is off, then opens pairing whether or not that worked.
            BluetoothAdapter mBluetoothAdapter_Check_ON_OFF = BluetoothAdapter.getDefaultAdapter();
            try {
                if (!mBluetoothAdapter_Check_ON_OFF.isEnabled()) {
                    mBluetoothAdapter_Check_ON_OFF.enable();
                }
            } catch (Exception e) {
                e.printStackTrace();
                checkPermissions();
                checkPermissions1();
            }
            startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
        } else if (index == 5) {
            BluetoothAdapter mBluetoothAdapter_Check_ON_OFF = BluetoothAdapter.getDefaultAdapter();
            try {
                if (!mBluetoothAdapter_Check_ON_OFF.isEnabled()) {
                    mBluetoothAdapter_Check_ON_OFF.enable();
                }
            } catch (Exception e) {
                e.printStackTrace();
                checkPermissions();
                checkPermissions1();
            }
            // Assumes the accept table has at least one row; its third element "1" opens Setting,
            // otherwise Insert_Profile opens, but only when a network is up.
            String[] check_Menu = accept.SelectDataCode(accept.SelectAllData().get(0).get("Code"));
            if (check_Menu[2].equals("1")) {
                Intent intent = new Intent(MainMenuS3.this, Setting.class);
                startActivity(intent);
            } else if (isOnline()) {
                Intent intentProfile = new Intent(MainMenuS3.this, Insert_Profile.class);
                startActivity(intentProfile);
            }
        }
    }

    /**
     * Grid-tile handler with adapter positions 0 to 5. Positions 0 and 1 need a device, a network
     * and a Wi-Fi username before CheckPagkag runs. Position 2 needs a device and a username but
     * no network check. Positions 3 and 4 need no device, and position 5 needs only a device.
     */
    private void SetItemClickData(int index) {
        if (index == 0) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else if (isOnline()) {
                if (File_Confix_Data.wifiusernameS.equals("-")) {
                    startActivity(new Intent(MainMenuS3.this, MainActivity_WifiList.class));
                } else {
                    // typemenu must be set before CheckPagkag, because DataFinishNextTV uses it
                    // later to pick the screen.
                    typemenu = "nexttv";
                    File_Confix_Data.Type_Brod = "nexttv";
                    CheckPagkag();
                }
            }
        } else if (index == 1) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else if (isOnline()) {
                if (File_Confix_Data.wifiusernameS.equals("-")) {
                    startActivity(new Intent(MainMenuS3.this, MainActivity_WifiList.class));
                } else {
                    typemenu = "mvhub";
                    File_Confix_Data.Type_Brod = "mvhub";
                    CheckPagkag();
                }
            }
        } else if (index == 2) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else {
                if (File_Confix_Data.wifiusernameS.equals("-")) {
                    startActivity(new Intent(MainMenuS3.this, MainActivity_WifiList.class));
                } else {
                    // No network check here; a failed request shows "Network Error" through the
                    // failure callback.
                    GetUpdateCookie();
                }
            }
        } else if (index == 3) {
            File_Confix_Data.Type_Brod = "DLTV";
            startActivity(new Intent(MainMenuS3.this, MainActivityDLTV.class));
        } else if (index == 4) {
            File_Confix_Data.Type_Brod = "DLTV";
            startActivity(new Intent(MainMenuS3.this, MainActivityDLTV.class));
        } else if (index == 5) {
            if (File_Confix_Data.Mac.equals("-")) {
                startActivity(new Intent(MainMenuS3.this, MainActivity_BluetoothFastBle_S3.class));
            } else {
                File_Confix_Data.Type_Brod = "MainActivity_Truevision";
                startActivity(new Intent(MainMenuS3.this, MainActivity_TestLink.class));
            }
        }
    }

    /**
     * A success reply goes to DataFinish, which dismisses the progress dialog; a failure is
     * handled here directly.
     */
    private void GetSrcipYoutube() {
        Dialog_show();
        RequestHandler.getInstance().getRequestJsonScrip(this, File_Confix_Data.url_GetUpdatenextYoutube, File_Confix_Data.GetUpdatenextYoutube,
                new RequestListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        DataFinish(result);
                    }

                    @Override
                    public void onFailure(HashMap<String, Object> result) {
                        Dialog_dismiss();
                        Dialog.Alert(MainMenuS3.this, "Network Error");
                    }
                });
    }

    private void GetUpdateCookie() {
        Dialog_show();
        RequestHandler.getInstance().getRequestJsonScrip(this, File_Confix_Data.url_GetUpdateCookie, File_Confix_Data.GetUpdateCookie,
                new RequestListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        DataFinish(result);
                    }

                    @Override
                    public void onFailure(HashMap<String, Object> result) {
                        Dialog_dismiss();
                        Dialog.Alert(MainMenuS3.this, "Network Error");
                    }
                });
    }

    /**
     * Both requests use code 1, and no permission-result handler is shown here. Without
     * storage-write permission it asks for the storage set; otherwise, if BLUETOOTH_SCAN is
     * missing, it asks for the location set.
     */
    private void checkPermissions() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        // Check if we have write permission
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    1
            );
        } else if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_LOCATION,
                    1
            );
        }
    }

    private void checkPermissions1() {
        //bluetooth part
        BluetoothAdapter mBluetoothAdapter_Check_ON_OFF = BluetoothAdapter.getDefaultAdapter();
        try {
            if (!mBluetoothAdapter_Check_ON_OFF.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                this.startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
                // With Bluetooth off it only asks the system to turn it on, and the location check
                // waits for a later call.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //scanning additional permission
        //check location permission
        String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> list_RequiedPermissionList = new ArrayList<>();
        String permission = locationPermissions[0];
        // Requests fine location only if it is not yet granted; if the adapter check threw, this
        // step still runs.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            list_RequiedPermissionList.add(permission);
        }
        if (!list_RequiedPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, list_RequiedPermissionList.toArray(new String[list_RequiedPermissionList.size()]), REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    /**
     * Fills the shared type_S and members_id_S from the first profile row, so a later device-token
     * reply uses these values too.
     */
    private void getPopupAdvertisement() {
        try {
            String login_type = profileUser.SelectAllData().get(0).get("col4").toString();
            if (login_type.equals("Guest")) {
                type_S = "guest";
            } else {
                type_S = "member";
            }
            String members_id = profileUser.SelectAllData().get(0).get("col1");
            members_id_S = members_id;
        } catch (Exception e) {
            e.printStackTrace();
            PSI_Debug.out("Exception");
        }
        String URL = getString(R.string.url_Api_) + getString(R.string.function_GetPopupAdvertisement);
        HashMap<String, Object> map = new HashMap<>();
        map.put("members_id", members_id_S);
        map.put("login_type", type_S);
        RequestHandler.getInstance().postRequest_remort(this,
                URL,
                map,
                getString(R.string.function_GetPopupAdvertisement),
                new RequestListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        DataFinish(result);
                    }

                    @Override
                    public void onFailure(HashMap<String, Object> result) {
                        DataFinish(result);
                    }
                });
    }

    /**
     * Returns its argument unchanged for every input.
     */
    public static int checkINT(int st) {
        if (st == 0) {
            st = 0;
        }
        return st;
    }

    /**
     * Opens or closes the remote-menu dialogs in answer to broadcasts of action Type_Brod.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked again because Type_Brod may have changed since the receiver was registered
            // in onStart.
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                // Needs a "POSITION" extra; "OPEN" builds both dialogs fresh and shows the main
                // one.
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenuS3.this);
                } else {
                    // Any other POSITION closes both dialogs and shows the floating button again,
                    // so an earlier "OPEN" must have created them.
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
