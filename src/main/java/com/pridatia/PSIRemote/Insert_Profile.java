/*
 * Lets the user pick a gender and a birth year and posts them as JSON to a server function. On a
 * successful response it updates the first accept record and opens the Setting screen. While in
 * the foreground it also subscribes to BLE notifications on the login device held in
 * File_Confix_Data, and writes one request once that subscription succeeds. Incoming packets are
 * classified by their fourth and fifth bytes, which decides whether a Wi-Fi name is cleared to "-"
 * or rebuilt from the accumulated bytes and saved to shared preferences and a static field.
 * onResume resets the parsing state and registers the callback, and onPause removes it.
 */
package com.pridatia.PSIRemote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseAccept;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Insert_Profile extends AppCompatActivity {



    private int mYear, mMonth, mDay;
    /**
     * Holds the year labels shown in the picker dialog; the chosen index also selects the value
     * sent to the server.
     */
    private ArrayAdapter<String> arrayAdapter;
    private TextView btn_connect;
    /**
     * Label of the chosen year; while it is empty the confirm button does nothing.
     */
    private String bridday = "";
    /**
     * Index of the picked year, shared by yEAR_ddd for the label on screen and yEAR_ for the value
     * posted in SetProfile.
     */
    private int potition_id = 0;
    private TransparentProgressDialog pd_Dialog;
    private DatabaseProfileUser profileUser;
    private RadioGroup rgOpinion;
    private DatabaseAccept accept;
    /**
     * True between onResume and onPause; packet-type classification in the notify callback runs
     * only while it is set.
     */
    private boolean check_onStop = true;
    /**
     * Set when a packet with bytes "10 06" arrives; while true, every later notification re-parses
     * the whole accumulated buffer for a Wi-Fi name.
     */
    private boolean check_string_wifi = false;
    /**
     * Space-separated hex of every packet received since the last onResume, each prefixed with a
     * space, so splitting it yields an empty first token.
     */
    private String data_notify = "";

    /**
     * The progress dialog is built once here; it is shown before the profile request and dismissed
     * in both HTTP callbacks.
     */
    private void SetDialog() {
        pd_Dialog = new TransparentProgressDialog(this, R.mipmap.ic_launcher_load_psi);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_profile);

        SetDialog();
        // The BLE manager must be initialised here because onResume, which runs right after
        // onCreate, uses it immediately.
        BleManager.getInstance().init(getApplication());

        profileUser = new DatabaseProfileUser(Insert_Profile.this);
        rgOpinion = (RadioGroup) findViewById(R.id.radio_group_gender);
        accept = new DatabaseAccept(Insert_Profile.this);
        TextView txtView1 = (TextView) findViewById(R.id.settitle);
        txtView1.setText(getResources().getString(R.string.personalinformation));
        ImageView my_image = (ImageView) findViewById(R.id.backimage);
        // The back arrow, the underlined "bb" text and the back key all start MainMenuS3 without
        // finishing this activity.
        my_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(Insert_Profile.this, MainMenuS3.class);
                startActivity(myIntent);
            }
        });
        TextView textview = (TextView) findViewById(R.id.bb);
        textview.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(Insert_Profile.this, MainMenuS3.class);
                startActivity(myIntent);
            }
        });
        TextView skip = (TextView) findViewById(R.id.skip_s);
        skip.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Skip goes straight to Setting without sending any profile data.
        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(Insert_Profile.this, Setting.class);
                startActivity(myIntent);
            }
        });
        arrayAdapter = new ArrayAdapter<String>(Insert_Profile.this, android.R.layout.select_dialog_singlechoice);
        // Fills the picker with one label per entry of yEAR_, taken from yEAR_ddd at the same
        // index.
        for (int i = 0; i < File_Confix_Data.yEAR_.length; i++) {
            arrayAdapter.add(File_Confix_Data.yEAR_ddd[i]);
        }
        btn_connect = (TextView) findViewById(R.id.btn_connect);
        btn_connect.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_connect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Insert_Profile.this);
                builderSingle.setTitle(getResources().getString(R.string.selectyearofbirth));
                builderSingle.setNegativeButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builderSingle.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Storing the label makes bridday non-empty, which unlocks the
                                // confirm button; the index is kept so SetProfile can send yEAR_
                                // at the same position.
                                bridday = arrayAdapter.getItem(which);
                                potition_id = which;
                                btn_connect.setText(File_Confix_Data.yEAR_ddd[potition_id]);
                            }
                        });
                AlertDialog alertDialog = builderSingle.create();
                alertDialog.show();
                // The dialog's buttons only exist after show(), so the negative button is
                // recoloured afterwards.
                final Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextColor(Color.WHITE);
            }
        });
        Button btnConfrime = (Button) findViewById(R.id.confrime_data_profile);
        btnConfrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender defaults to Male and becomes Female whenever the checked radio button's
                // text differs from the R.string.man text.
                String femmale = "Male";
                int selectedId = rgOpinion.getCheckedRadioButtonId();
                RadioButton radioButton1 = (RadioButton) findViewById(selectedId);
                if (!radioButton1.getText().toString().equals(getResources().getString(R.string.man))) {
                    femmale = "Female";
                }

                // If no year was picked or no network is active, nothing happens and no message is
                // shown; otherwise the progress dialog stays up until the request finishes.
                if (!bridday.equals("")) {
                    if (isOnline()) {
                        pd_Dialog.show();
                        SetProfile(femmale);
                    }

                }
            }
        });
    }

    /**
     * Returns true when an active network exists and is connected or still connecting; it does not
     * test whether the server can be reached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(Insert_Profile.this, MainMenuS3.class);
        startActivity(myIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing connext_home and check_onStop and dropping the notify callback stops packet
        // handling while the screen is hidden; onResume restores all three.
        File_Confix_Data.connext_home = false;
        check_onStop = false;
        BleManager.getInstance().removeNotifyCallback(File_Confix_Data.bleDevice_login, File_Confix_Data.getUuid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        File_Confix_Data.connext_home = true;

        check_onStop = true;
        // Each resume starts a fresh parse: the Wi-Fi flag and the packet buffer are cleared so
        // bytes from an earlier visit are not mixed with new ones.
        check_connext = true;
        check_string_wifi = false;
        data_notify = "";

        // The write is asynchronous and its result arrives in BleWriteCallback. The request is
        // written once the notify subscription below has succeeded.
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // BLE callbacks arrive off the main thread, so each one is posted to the
                        // UI thread before it touches fields or preferences.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The request is written only after the subscription is active, so
                                // the device's reply reaches onCharacteristicChanged.
                                writeCharacteristic();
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
                                // This exact-match check runs before the check_onStop guard, so a
                                // matching packet always resets the stored Wi-Fi name and password
                                // to "-".
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    check_string_wifi = false;
                                    SharedPreferences settings2 = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = settings2.edit();
                                    editor2.putString("wifiusername", "-");
                                    editor2.commit();

                                    SharedPreferences settings3 = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor3 = settings3.edit();
                                    editor3.putString("wifipassword", "-");
                                    editor3.commit();

                                    File_Confix_Data.wifiusernameS = "-";

                                }

                                if (check_onStop) {
                                    // The hex string uses three characters per byte, so characters
                                    // 9 to 13 are the fourth and fifth bytes; for a packet
                                    // starting 5b 53 5d 10 06 this gives "10 06". A packet shorter
                                    // than five bytes yields a shorter string that matches
                                    // nothing.
                                    char[] getStringProcess = HexUtil.formatHexString(data, true).toCharArray();
                                    String resultGetWifi = "";
                                    for (int ik = 9; ik <= 13 && ik < getStringProcess.length; ik++) {
                                        resultGetWifi += Character.toString(getStringProcess[ik]);
                                    }
                                    // "10 06" starts Wi-Fi name parsing, "10 05" resets the stored
                                    // name and password to "-", and "10 07" or any other value
                                    // leaves the state unchanged.
                                    if (resultGetWifi.equals("10 06")) {
                                        check_string_wifi = true;
                                    } else if (resultGetWifi.equals("10 05")) {
                                        check_string_wifi = false;
                                        SharedPreferences settings2 = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor2 = settings2.edit();
                                        editor2.putString("wifiusername", "-");
                                        editor2.commit();

                                        SharedPreferences settings3 = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor3 = settings3.edit();
                                        editor3.putString("wifipassword", "-");
                                        editor3.commit();

                                        File_Confix_Data.wifiusernameS = "-";

                                    } else if (resultGetWifi.equals("10 07")) {

                                    }
                                }

                                // Packets are accumulated because a name can span several
                                // notifications; the buffer is reset only in onResume.
                                data_notify += " " + HexUtil.formatHexString(data, true);
                                String[] getSlit = data_notify.split(" ");
                                if (check_string_wifi) {
                                    // Because of the leading empty token, getSlit[7] is the
                                    // seventh byte received since resume, read as a hex length.
                                    // Tokens after it are appended until that many are collected,
                                    // and any "5d" token is skipped without being counted. For
                                    // example, a length of 03 followed by 41 42 43 gives "414243",
                                    // which fromHexString turns into "ABC". Until all bytes have
                                    // arrived a partial name is saved, and each later packet
                                    // overwrites it.
                                    if (getSlit.length > 7) {
                                        String getWiFi = "";
                                        int leng = Integer.parseInt(getSlit[7], 16);
                                        PSI_Debug.out("leng " + leng);
                                        int numb = 0;
                                        for (int tt = 0; tt < getSlit.length; tt++) {
                                            if (tt > 7 && numb < leng && !getSlit[tt].equals("5d")) {
                                                numb += 1;
                                                getWiFi += getSlit[tt];
                                            }
                                        }
                                        PSI_Debug.out("fromHexString " + fromHexString(getWiFi));

                                        String getSplitWiFi = fromHexString(getWiFi);

                                        // The name is written both to the preference and to
                                        // File_Confix_Data.wifiusernameS, so it can be read from
                                        // the static field without going through preferences.
                                        SharedPreferences settings1 = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor1 = settings1.edit();
                                        editor1.putString("wifiusername", getSplitWiFi);
                                        editor1.commit();

                                        File_Confix_Data.wifiusernameS = getSplitWiFi;

                                        // The raw packet is decoded as UTF-8 only for the debug
                                        // log; this does not change what is stored.
                                        try {
                                            String stringS = new String(data, "UTF-8");
                                            PSI_Debug.out("String " + stringS);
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
     * Set to true on resume and cleared when a write fails because the device is not connected.
     */
    boolean check_connext = false;

    /**
     * Sends a fixed 10-byte request on the same characteristic that carries notifications, and the
     * device's reply comes back through onCharacteristicChanged. It returns true once the write
     * has been handed to BleManager, whatever the write's outcome.
     */
    public boolean writeCharacteristic() {

        // "[S] 20 09 00 00 [E]"
        byte[] justWrite = {0x5B, 0x53, 0x5D, 0x20, 0x09, 0x00, 0x00, 0x5B, 0x45, 0x5D};
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                justWrite,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        PSI_Debug.out("justWrite " + HexUtil.formatHexString(justWrite, true));
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // Only a failure whose description is exactly "This device not connect!"
                        // is acted on; all other failures are ignored.
                        if (exception.getDescription().equals("This device not connect!")) {
                            if (check_connext) {
                                check_connext = false;
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * Turns each pair of hex digits into one char with that code, so "4142" becomes "AB". An empty
     * string yields "", and an odd length makes the final substring call throw.
     */
    public static String fromHexString(String hex) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            out.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return out.toString();
    }


    /**
     * Sends the gender and the birth year for the first stored user. login_type is "member" unless
     * column col4 of that row equals "Guest". If reading the profile table throws, for example
     * when it is empty, members_id falls back to a single space.
     */
    private void SetProfile(String femmale) {
        String GetIDUser = " ";
        String LoginType = "guest";

        try {
            List<HashMap<String, String>> myArrListDataUser =
                    profileUser.SelectAllData();
            if (!myArrListDataUser.get(0).get("col4").toString().equals("Guest")) {
                LoginType = "member";
            }
            GetIDUser = myArrListDataUser.get(0).get("col1").toString();

        } catch (Exception e) {
            PSI_Debug.out("Exception onStartConnect ");
            GetIDUser = " ";
        }

        String targetURL =
                getString(R.string.url_Api_) + getString(R.string.function_SetMemberGenderAndBirthday);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("gender", femmale);
        jsonParams.put("birthyear", File_Confix_Data.yEAR_[potition_id]);
        jsonParams.put("members_id", GetIDUser);
        jsonParams.put("login_type", LoginType);

        // The map becomes a flat JSON object with four string fields.
        JSONObject jsonObject = new JSONObject(jsonParams);
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException ee) {
            ee.printStackTrace();
        }

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setURLEncodingEnabled(true);
        // The timeout is in milliseconds, so 120000 allows two minutes.
        client.setTimeout(120000);
        // Credentials and the function name are sent as headers, with values read from string
        // resources.
        client.addHeader("username", getString(R.string.username_));
        client.addHeader("password", getString(R.string.password_));
        client.addHeader("secretkey", getString(R.string.secretkey_));
        client.addHeader("function", getString(R.string.function_SetMemberGenderAndBirthday));
        client.post(Insert_Profile.this, com.pridatia.PSIRemote.API.ServerSetting.url(targetURL), entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String getResponse = "";
                        try {
                            getResponse = new String(bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        List<HashMap<String, String>> myArrListDataUser = accept.SelectAllData();
                        accept.UpdateData(myArrListDataUser.get(0).get("Code"), myArrListDataUser.get(0).get("col1"),
                                "1", "", "", "", "", "", "", "", "");
                        pd_Dialog.dismiss();
                        Intent myIntent = new Intent(Insert_Profile.this, Setting.class);
                        startActivity(myIntent);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        pd_Dialog.dismiss();
                    }
                });

    }

}
