/*
 * Lets the user save and replay stream links, and sends each link over Bluetooth LE to the device
 * stored in File_Confix_Data. A typed link is checked, stored in the local link table
 * (DataLinkCustom), sent, and posted to a web API. A stored link is sent when a list row triggers
 * an "ADDLINKDATA" broadcast carrying its index. sendUrlToStb builds a byte frame on a worker
 * thread. sendCmdToStb cuts that frame into 20-byte packets, and BleWrite writes each packet.
 * Receivers and the BLE notify subscription are set up in onStart, and the receivers are
 * unregistered in onStop.
 */
package com.pridatia.PSIRemote;

import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.blesample.adapter.AdapterAddlink;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DataLinkCustom;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewAddlink;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MainActicityAddLinkCustom extends HeaderActivity implements DialogClickInterface {

    /**
     * One flag per stored link row, in table order; true marks the row last sent from the list.
     * displayListView rebuilds it, so it is null until onStart first runs.
     */
    private ArrayList<Boolean> dataList;
    private RecyclerView rv;
    private AdapterAddlink Addlink;
    private EditText name_vedio_1;
    private Button delete_all;
    private TextView playlist;
    private LinearLayout layoutNodata;
    private HeaderViewAddlink headerView;
    private DatabaseProfileUser profileUser;
    private DataLinkCustom databaseaddlink;
    /**
     * Set true in onStart and cleared by a write failure that reports a lost connection.
     */
    private boolean check_connext = true;
    /**
     * Index in dataList of the row currently flagged true, so the next list send can clear it;
     * reset to 0 on every list rebuild.
     */
    private int poti = 0;
    private MovableFloatingActionButton floatingActionButton;
    private MyMainReceiver myMainReceiver;
    private MyMainReceiverAddLinkCustom myMainReceiverAddLinkCustom;
    /**
     * True when the last send came from the typed link, false when it came from a list row;
     * dismissDialogAll reads it to choose between a full reload with a success alert and a plain
     * adapter refresh.
     */
    private boolean check_play = false;
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    /**
     * Payload bytes in each continuation packet; with the one-byte marker every later packet is
     * also 20 bytes long.
     */
    private final int AndroidCmdPieceLen = 19;
    /**
     * Size of the first packet, which is copied from the frame without a marker.
     */
    private final int AndroidCmdstartLen = AndroidCmdPieceLen + 1;

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity is torn down, so it does not
        // outlive its window.
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_addlink);

        profileUser = new DatabaseProfileUser(this);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Playstreamfromlink));
        databaseaddlink = new DataLinkCustom(this);
        rv = findViewById(R.id.addlinklist);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // dataList is still null here; Refresh later hands the adapter a built list through
        // addAll.
        Addlink = new AdapterAddlink(this, dataList, databaseaddlink);
        rv.setAdapter(Addlink);
        floatingActionButton = findViewById(R.id.floatingAction);
        // The button hides itself and broadcasts "OPEN"; MyMainReceiver shows the remote menu, and
        // a later non-"OPEN" broadcast shows the button again.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionButton.setVisibility(View.GONE);
                Intent in = new Intent();
                in.setAction(File_Confix_Data.Type_Brod);
                in.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(in);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
        layoutNodata = findViewById(R.id.layoutNodata);
        delete_all = findViewById(R.id.delete_all);
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayalert();
            }
        });
        playlist = findViewById(R.id.playlist);
        name_vedio_1 = findViewById(R.id.name_vedio_1);
        Button addlink = findViewById(R.id.addlink);
        addlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((name_vedio_1.getText().toString().length() > 10 && name_vedio_1.getText().toString().contains("http")) || name_vedio_1.getText().toString().contains("https")) {
                    // Inserts only while the table holds fewer than 200 rows and the link is not
                    // already stored. A full table or a duplicate still sends and logs the link.
                    // Database errors are swallowed, so the send goes ahead.
                    if (databaseaddlink.SelectAllData().size() < 200) {
                        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateObj = new Date();
                        try {
                            if (databaseaddlink.SelectLink(name_vedio_1.getText().toString()) == null) {
                                databaseaddlink.InsertData(null, name_vedio_1.getText().toString(), curFormater.format(dateObj).toString(), "ไม่มีซื่อ", "", "", "", "", "", "", "");
                            } else {
                                PSI_Debug.out("databaseaddlink");
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Must be set before the send so dismissDialogAll, running after the BLE
                    // writes, shows the success alert and reloads the list.
                    check_play = true;
                    displayListView();
                    // An empty first argument means only the URL frame is built and written.
                    sendUrlToStb("", name_vedio_1.getText().toString(), true);
                    SetLogLink(name_vedio_1.getText().toString());
                    // The text is cleared only after it has been read for the send and the log
                    // call.
                    name_vedio_1.setText("");
                } else {
                    DialogData(getResources().getString(R.string.linkcorrect));
                }

            }
        });
    }

    /**
     * Posts a link to the history-log API, but only when GlobalVar reports the device online; with
     * no network nothing is sent or queued.
     */
    private void SetLogLink(String str) {
        String data = "";
        if (GlobalVar.isOnline(this)) {
            try {
                // The member id is column col1 of the first profile row; if that read throws (e.g.
                // no profile row), the id stays "" and the request still goes out.
                data = profileUser.SelectAllData().get(0).get("col1").toString();
            } catch (Exception e) {
                PSI_Debug.out("Exception onStartConnect ");
            }
            String url_ = getString(R.string.url_Api_) + getString(R.string.function_SetHistoryLinkLogs);
            HashMap<String, Object> val = new HashMap<>();
            val.put("members_id", data);
            val.put("login_type", "member");
            val.put("links", str);
            val.put("appname", "S3");
            // Success and failure both go to DataFinish, which only logs.
            RequestHandler.getInstance().postRequest_remort(this, url_, val, getString(R.string.function_SetHistoryLinkLogs), new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> result) {
                    DataFinish(result);

                }

                @Override
                public void onFailure(HashMap<String, Object> error) {
                    DataFinish(error);
                }
            });
        }
    }

    /**
     * Rebuilds the flag list and labels, then pushes them to the adapter; both steps are posted to
     * the UI thread in that order, so Refresh sees the new dataList.
     */
    private void SetVedio1() {
        runOnUiThread(new Runnable() {
            public void run() {
                displayListView();
            }
        });
        Refresh();
    }

    /**
     * Replaces the adapter's flags with the current dataList without rebuilding it, so a row
     * flagged by the list receiver stays highlighted.
     */
    private void Refresh() {
        runOnUiThread(new Runnable() {
            public void run() {
                Addlink.addAll(dataList, databaseaddlink);
                Addlink.notifyDataSetChanged();
                rv.refreshDrawableState();
            }
        });
    }

    /**
     * Resets every flag to false and poti to 0, shows the empty-state layout when the table has no
     * rows, and otherwise shows the delete button and the row count.
     */
    private void displayListView() {
        dataList = new ArrayList<Boolean>();
        poti = 0;
        layoutNodata.setVisibility(View.VISIBLE);
        if (databaseaddlink.SelectAllData().size() > 0) {
            layoutNodata.setVisibility(View.GONE);
            delete_all.setVisibility(View.VISIBLE);
            // The label ends with the count out of the 200-row limit, e.g. 37 rows gives "…37 /
            // 200)".
            playlist.setText(getResources().getString(R.string.Linkplaybackhistory1) + databaseaddlink.SelectAllData().size() + " / 200)");

        } else {
            layoutNodata.setVisibility(View.VISIBLE);
            playlist.setText(getResources().getString(R.string.Linkplaybackhistory));
            delete_all.setVisibility(View.GONE);
        }
        // One false flag per stored row, so dataList indices line up with SelectAllData indices
        // used by the list receiver.
        for (int i = 0; i < databaseaddlink.SelectAllData().size(); i++) {
            dataList.add(i, false);
        }

    }

    /**
     * True only if an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing so it does not stay on screen over the next
        // activity.
        hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both receivers are registered not exported, so only broadcasts from this app reach them;
        // onStop unregisters the same instances.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(File_Confix_Data.Type_Brod);
        registerReceiver(myMainReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
        myMainReceiverAddLinkCustom = new MyMainReceiverAddLinkCustom();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("ADDLINKDATA");
        registerReceiver(myMainReceiverAddLinkCustom, filter2, Context.RECEIVER_NOT_EXPORTED);
        SetVedio1();
        // Subscribes to notifications on the same device, service and characteristic that BleWrite
        // uses; callbacks post to the UI thread before touching dialogs.
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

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
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Two exact 20-byte replies close the progress dialog, a third is
                                // ignored, and any other value is only logged.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                } else {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                            }
                        });

                    }
                });
        // Reset each start so a later lost-connection write failure is recorded again.
        check_connext = true;

    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int code) {
        // Only code 0 is handled: the dialog is dismissed; any other code does nothing.
        if (code == 0) {
            AnimationUtils.loadAnimation(this, R.anim.slide_up);
            dialog.dismiss();
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int code) {

    }

    /**
     * Treats the platform-default bytes as one unsigned big-endian number and prints it in
     * lowercase hex, so leading zero bytes are dropped; e.g. "AB" gives bytes 0x41 0x42 and
     * "4142".
     */
    public static String toHexString(String str) {
        return String.format("%x", new BigInteger(1, str.getBytes()));
    }

    /**
     * Called on the worker thread after the last write; posts to the UI thread because it touches
     * views and dialogs.
     */
    private void dismissDialogAll() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (check_play) {
                    SetVedio1();
                    Dialog_dismiss();
                    DialogData(getResources().getString(R.string.Linksentsuccessfully));
                } else {
                    Refresh();
                    Dialog_dismiss();
                }

            }
        });

    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Only acts when the input method is active and a view has focus, since the window token
        // comes from the focused view.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

    }

    private void DialogData(String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(data);
        builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton only returns the button after show(), so the colour is set after the dialog is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
    }

    public void displayalert() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getResources().getString(R.string.confirm_deletion));
        adb.setMessage(getResources().getString(R.string.confirm_deletion1));
        adb.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs only on the confirm button; Cancel just closes the dialog.
                DeleteDataAll();
                dialog.dismiss();
            }
        });
        adb.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = adb.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
    }

    /**
     * Runs on the UI thread: clears the whole link table, then rebuilds the flag list and labels
     * so the empty state shows.
     */
    private void DeleteDataAll() {
        Dialog_show();
        databaseaddlink.removeAll();
        SetVedio1();
        Dialog_dismiss();
    }

    /**
     * Handles the remote-menu broadcast: "OPEN" creates and shows fresh menu dialogs, and any
     * other POSITION value hides both and shows the floating button again.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActicityAddLinkCustom.this);
                } else {
                    // Uses the dialog objects created by the last "OPEN" broadcast.
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Handles a list-row play request; POSITION holds the row index as decimal text.
     */
    private class MyMainReceiverAddLinkCustom extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ADDLINKDATA")) {
                String data = intent.getStringExtra("POSITION");
                PSI_Debug.out("POSITION" + data);
                // The index addresses both SelectAllData and dataList, which displayListView keeps
                // the same size.
                int position = Integer.valueOf(data);
                String val = databaseaddlink.SelectAllData().get(position).get("col1").toString();
                if (val.length() > 10) {
                    check_play = false;
                    // Clears the previously flagged row before flagging the new one, so at most
                    // one row is true; e.g. poti 2 and position 5 leave only index 5 set.
                    dataList.set(poti, false);
                    poti = position;
                    dataList.set(position, true);
                    // check_play is false here, so after the send the list is refreshed without a
                    // reload and no success alert is shown.
                    sendUrlToStb("", databaseaddlink.SelectAllData().get(position).get("col1"), true);
                } else {
                    DialogData("กรุณาตรวจสอบลิงก์");
                }

            }

        }
    }


    /**
     * Reads the API result map; only when Status is true is the Data value logged. Name is read
     * but not used.
     */
    public void DataFinish(HashMap<String, Object> result) {
        Boolean Status = (Boolean) result.get("Status");
        String Data = (String) result.get("Data");
        String Name = (String) result.get("Name");
        if (Status) {
            PSI_Debug.out("Code " + Data);

        }
    }

    /**
     * Hides the remote menu if one has been created; the null check covers stops before any "OPEN"
     * broadcast.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receivers registered in onStart; the main receiver goes through
        // BroadcastReceiverHelper, and the open menu is hidden first.
        unregisterReceiver(myMainReceiverAddLinkCustom);
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating button is hidden when the stored Mac value is "-" and shown for any other
        // value, checked on every resume.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then builds and writes the frames on a new
     * thread so the 200 ms packet delays do not block the UI.
     */
    private void sendUrlToStb(final String substrT, final String substrR, final boolean needPlay) {
        Dialog_show();

        new Thread() {
            @Override
            public void run() {

                if (substrT.length() != 0) {
                    byte[] bytesT = new byte[1025];
                    bytesT[0] = 0x5b;
                    bytesT[1] = 0x53;
                    bytesT[2] = 0x5d;
                    bytesT[3] = 0x30;
                    bytesT[4] = 0x4;
                    bytesT[5] = (byte) (((3 + substrT.length()) & 0xFF00) >> 8);
                    bytesT[6] = (byte) ((3 + substrT.length()) & 0xFF);
                    bytesT[7] = 0x01;
                    bytesT[8] = 0x01;

                    if (needPlay) {
                        bytesT[9] = 0x02;
                    } else {
                        bytesT[9] = 0x01;
                    }
                    System.arraycopy(substrT.getBytes(), 0, bytesT, 10, substrT.length());
                    bytesT[10 + substrT.length()] = 0x5b;
                    bytesT[10 + substrT.length() + 1] = 0x45;
                    bytesT[10 + substrT.length() + 2] = 0x5d;

                    byte[] finalBytesT = new byte[10 + substrT.length() + 3];
                    System.arraycopy(bytesT, 0, finalBytesT, 0, finalBytesT.length);

                    sendCmdToStb(finalBytesT);
                }

                // The buffer holds the URL bytes between the 9 leading bytes and the 3 trailing
                // ones.
                byte[] url = substrR.getBytes(StandardCharsets.UTF_8);
                // Frame layout: three header bytes, two type bytes, a two-byte length, bytes 7 and
                // 8, the UTF-8 URL, then three trailer bytes.
                byte[] bytesR = new byte[9 + url.length + 3];
                bytesR[0] = 0x5b;
                bytesR[1] = 0x53;
                bytesR[2] = 0x5d;

                // The second type byte is 0x05 when a title frame was sent first and 0x01 when
                // only the URL is sent.
                if (substrT.length() != 0) {
                    bytesR[3] = 0x30;
                    bytesR[4] = 0x5;
                } else {
                    bytesR[3] = 0x30;
                    bytesR[4] = 0x1;
                }

                // Big-endian length counting the URL bytes plus bytes 7 and 8. A 30-byte URL gives 32
                // (0x00 0x20) and a 42-byte frame, which sendCmdToStb splits into 3 packets.
                bytesR[5] = (byte) (((2 + url.length) & 0xFF00) >> 8);
                bytesR[6] = (byte) ((2 + url.length) & 0xFF);
                bytesR[7] = 0x01;
                bytesR[8] = 0x01;

                System.arraycopy(url, 0, bytesR, 9, url.length);
                bytesR[9 + url.length] = 0x5b;
                bytesR[9 + url.length + 1] = 0x45;
                bytesR[9 + url.length + 2] = 0x5d;

                byte[] finalBytesR = new byte[9 + url.length + 3];
                System.arraycopy(bytesR, 0, finalBytesR, 0, finalBytesR.length);

                // When a title frame exists it is written first, and sendCmdToStb returns only
                // after all its packets, so the URL frame always follows it.
                sendCmdToStb(finalBytesR);

                // Runs after the last packet write has been issued, not after the device confirms
                // it.
                dismissDialogAll();
            }
        }.start();
    }

    /**
     * Frames of up to 20 bytes go out in one write; longer frames are split into a 20-byte first
     * packet followed by packets of a ']' marker plus up to 19 frame bytes.
     */
    private void sendCmdToStb(byte[] bytesCmd) {
        if (bytesCmd.length > AndroidCmdstartLen) {   //AndroidCmdstartLen = 20
            //Split into a first packet of AndroidCmdstartLen and further pieces of AndroidCmdPieceLen
            int i, remainder;
            int totalPackets;
            byte[] pieceCmd;

            // A 60-byte frame gives remainder 40 % 19 = 2 and 40 / 19 = 2 pieces, raised to 3 for
            // the remainder and to 4 with the first packet: bytes 0–19, 20–38, 39–57 and 58–59.
            remainder = (bytesCmd.length - AndroidCmdstartLen) % AndroidCmdPieceLen;
            totalPackets = (bytesCmd.length - AndroidCmdstartLen) / AndroidCmdPieceLen;
            if (remainder != 0) {
                totalPackets++;
            }

            totalPackets++;     //One packet + AndroidCmdstartLen, remains (packets-1) * AndroidCmdPieceLen
            for (i = 0; i < totalPackets; i++) {
                // Each packet is a new zero-filled 20-byte array, so the last packet is padded
                // with zeros after its remaining bytes.
                pieceCmd = new byte[AndroidCmdstartLen];
                if (i == 0) {
                    System.arraycopy(bytesCmd, 0, pieceCmd, 0, AndroidCmdstartLen);
                } else if (totalPackets - 1 == i) {      //the last packet
                    pieceCmd[0] = 0x5D;    //Char ']'
                    // With no remainder the last packet carries a full 19 bytes; e.g. a 39-byte
                    // frame gives 2 packets, the second holding bytes 20–38.
                    System.arraycopy(bytesCmd, AndroidCmdstartLen + (i - 1) * AndroidCmdPieceLen, pieceCmd, 1, remainder != 0 ? remainder : AndroidCmdPieceLen);
                } else {
                    pieceCmd[0] = 0x5D;    //Char ']'
                    System.arraycopy(bytesCmd, AndroidCmdstartLen + (i - 1) * AndroidCmdPieceLen, pieceCmd, 1, AndroidCmdPieceLen);
                }

                try {
                    // The 200 ms pause comes before every write, the first included, which spaces
                    // the packets out on the worker thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(pieceCmd);
            }
        } else {
            // Short frames are written unsplit and without delay.
            BleWrite(bytesCmd);
        }
    }

    /**
     * Writes one packet to the logged-in device's characteristic. Results arrive in the callbacks,
     * so the caller does not wait for delivery.
     */
    private void BleWrite(byte[] bytesCmd) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                bytesCmd,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        String data = null;
                        try {
                            data = new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The written bytes are logged as UTF-8 text, so binary header and length
                        // bytes may print as odd characters.
                        PSI_Debug.out("justWrite " + data);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // Only the lost-connection message is handled: it closes the progress
                        // dialog and clears check_connext. Other failures are ignored.
                        if (exception.getDescription().equals("This device not connect!")) {
                            Dialog_dismiss();
                            if (check_connext) {
                                check_connext = false;
                            }
                        }
                    }
                });
    }


}
