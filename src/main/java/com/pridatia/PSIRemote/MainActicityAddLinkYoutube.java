/*
 * Lists the links saved in the local DataLinkYoutube store in a RecyclerView, and sends a chosen
 * link to a connected BLE device as a framed byte command. onStart shows the loading dialog,
 * registers two receivers and subscribes to BLE notifications, then LoadDataSycnAll waits five
 * seconds before querying the store and binding the adapter. A "DOWNLOAD" broadcast carrying a row
 * index, or one specific notification frame, selects a row and calls sendUrlToStb, which builds
 * the frame on a background thread and has sendCmdToStb cut it into 20-byte writes. The
 * highlighted row lives in poti and the per-row dataList flags, shared by the receiver, the notify
 * callback and displayListView, while static File_Confix_Data fields hold the device, UUIDs and
 * page flag shared with other screens.
 */
package com.pridatia.PSIRemote;

import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.blesample.adapter.AdapterAddlinkDownloadyoutube;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.DatabaseOfline.DataLinkYoutube;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewDownloadLink;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements DialogClickInterface: the positive handler closes the dialog only when which is 0,
 * and the negative handler does nothing.
 */
public class MainActicityAddLinkYoutube extends HeaderActivity implements DialogClickInterface {
    private DataLinkYoutube databaseaddlink;
    private RecyclerView rv;
    private AdapterAddlinkDownloadyoutube Addlink;
    private ArrayList<HashMap<String, String>> SelectAllDataLoadData;
    private LinearLayout layoutNodata;
    private MovableFloatingActionButton floatingActionButton;
    private MyMainReceiver myMainReceiver;
    private MyMainReceiverAddLinkDownload myMainReceiverAddLinkDownload;
    /**
     * Set true on every onStart and cleared by the first write failure that reports the device as
     * not connected.
     */
    private boolean check_connext = true;
    private HeaderViewDownloadLink headerView;
    private boolean check_onclick = false;
    /**
     * One flag per stored row, true only at the highlighted row; displayListView rebuilds it and
     * Refresh hands it to the adapter.
     */
    private ArrayList<Boolean> dataList;
    /**
     * Index of the highlighted row; displayListView resets it to 0 whenever the list is rebuilt.
     */
    private int poti = 0;
    /**
     * Lets the first timer tick create the database helper and an empty list only once per
     * activity instance; later starts reuse that helper.
     */
    private boolean check_load_data = true;
    private TextView playlist;
    private TextView delete_all;
    /**
     * Stays null until the first "OPEN" broadcast reaches MyMainReceiver.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;

    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_addlink_download_youtube);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getString(R.string.Favorite_link));
        rv = findViewById(R.id.addlinklist);
        // Marks this screen as the current page in shared state while it is shown; onStop sets the
        // flag back to "1".
        File_Confix_Data.check_pang = "2";


        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself and broadcasts POSITION=OPEN on Type_Brod; this
                // activity's own MyMainReceiver opens the remote menu, and any other POSITION
                // value closes it and shows the button again.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
        layoutNodata = findViewById(R.id.layoutNodata);
        playlist = findViewById(R.id.playlist);
        delete_all = findViewById(R.id.delete_all);
        delete_all.setText(getString(R.string.Clear_all_playlist));
        delete_all.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Clearing the list always passes through the confirmation dialog in displayalert before
        // DeleteDataAll runs.
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayalert();
            }
        });

    }

    private void LoadDataSycnAll() {
        // Total and interval are both 5000 ms, so onTick runs once as the timer starts and
        // onFinish runs five seconds later on the main thread.
        new CountDownTimer(5000, 5000) {
            public void onTick(long millisUntilFinished) {
                if (check_load_data) {
                    check_load_data = false;
                    databaseaddlink = new DataLinkYoutube(MainActicityAddLinkYoutube.this);
                    SelectAllDataLoadData = new ArrayList<HashMap<String, String>>();
                }
            }

            public void onFinish() {
                try {
                    // Builds a new layout manager and adapter on every start; the catch still
                    // dismisses the dialog so the loading view cannot stay up after a failed
                    // query.
                    SelectAllDataLoadData = databaseaddlink.SelectAllData();
                    Dialog_dismiss();
                    rv.setLayoutManager(new LinearLayoutManager(MainActicityAddLinkYoutube.this, RecyclerView.VERTICAL, false));
                    Addlink = new AdapterAddlinkDownloadyoutube(MainActicityAddLinkYoutube.this, dataList, SelectAllDataLoadData);
                    rv.setAdapter(Addlink);
                    // The adapter was built with the dataList current at that moment; SetVedio1
                    // then rebuilds the flags and passes the new list in through Refresh.
                    SetVedio1();
                } catch (Exception e) {
                    e.printStackTrace();
                    Dialog_dismiss();
                }
            }
        }.start();
    }

    /**
     * Order matters: displayListView must rebuild dataList and reset poti before Refresh hands
     * that list to the adapter.
     */
    private void SetVedio1() {
        displayListView();//ดึงข้อมูลในDBมาแสดง
        Refresh();
    }

    private void Refresh() {
        // Reloads the rows, replaces the adapter contents and also copies the rows into
        // File_Confix_Data.databaseaddlinkDataSycn so other screens see the same list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectAllDataLoadData = new ArrayList<HashMap<String, String>>();
                SelectAllDataLoadData = databaseaddlink.SelectAllData();
                Addlink.addAll(dataList, SelectAllDataLoadData);
                Addlink.notifyDataSetChanged();
                rv.refreshDrawableState();
                File_Confix_Data.databaseaddlinkDataSycn = new ArrayList<HashMap<String, String>>();
                File_Confix_Data.databaseaddlinkDataSycn = databaseaddlink.SelectAllData();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters both receivers that onStart registered, so the next onStart can register
        // them again.
        unregisterReceiver(myMainReceiverAddLinkDownload);
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
        File_Confix_Data.check_pang = "1";
        // Clearing check_pag stops the notify callback from advancing the playlist while this
        // screen is not started.
        check_pag = false;
    }

    private void displayListView() {
        // Every row starts unselected and the highlight returns to row 0.
        dataList = new ArrayList();
        poti = 0;
        layoutNodata.setVisibility(View.VISIBLE);
        if (databaseaddlink.SelectAllData().size() > 0) { //มีข้อมูลอย่างน้อย1
            layoutNodata.setVisibility(View.GONE);
            delete_all.setVisibility(View.VISIBLE);
            // The counter reads as a fraction of 200; with three stored rows the text ends in
            // "3/200)".
            playlist.setText(getString(R.string.Download_item_) + databaseaddlink.SelectAllData().size() + "/200)");
        } else {
            playlist.setText(getString(R.string.Download_item));
            delete_all.setVisibility(View.GONE);
        }
        // Adds one false flag per row, so dataList.size() matches the row count queried here.
        for (int i1 = 0; i1 < databaseaddlink.SelectAllData().size(); i1++) {
            dataList.add(i1, false);
        }
    }

    /**
     * True only when there is an active network and it is connected or connecting; false when no
     * network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so it does not stay on screen after the activity
        // closes.
        hideSoftKeyboard(MainActicityAddLinkYoutube.this);
        MainActicityAddLinkYoutube.this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * True from onStart until onStop; the notify handler only moves the playlist while it is set.
     */
    boolean check_pag = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered on each start because onStop unregisters them; both use
        // RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach them.
        check_pag = true;
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        registerReceiver(myMainReceiver,
                intentFilter, Context.RECEIVER_NOT_EXPORTED);
        myMainReceiverAddLinkDownload = new MyMainReceiverAddLinkDownload();
        IntentFilter intentFilterAddLinkDownload = new IntentFilter();
        intentFilterAddLinkDownload.addAction("DOWNLOAD");
        registerReceiver(myMainReceiverAddLinkDownload,
                intentFilterAddLinkDownload, Context.RECEIVER_NOT_EXPORTED);


        // The loading dialog is shown before the five-second load so it covers the wait;
        // LoadDataSycnAll or a matching notify frame closes it.
        Dialog_show();//opendialog
        LoadDataSycnAll();
        // Subscribes on every start: the screen that was on top holds the notify callback.
        {
            try {
                BleManager.getInstance().notify(
                        File_Confix_Data.bleDevice_login,
                        File_Confix_Data.ServicegetUuid,
                        File_Confix_Data.getUuid,
                        new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {
                                // 打开通知操作成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PSI_Debug.out("notify success");
                                    }
                                });

                            }

                            @Override
                            public void onNotifyFailure(final BleException exception) {
                                // 打开通知操作失败
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PSI_Debug.out(exception.toString());
                                    }
                                });

                            }

                            @Override
                            public void onCharacteristicChanged(final byte[] data) {
                                // 打开通知后，设备发过来的数据将在这里出现
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PSI_Debug.out(HexUtil.formatHexString(data, true));//5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00

                                        // Each frame is compared as the spaced hex text from
                                        // formatHexString; the first two exact frames only close
                                        // the loading dialog.
                                        if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                            Dialog_dismiss();
                                        } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                            Dialog_dismiss();
                                        } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                            // The third frame moves the highlight to the next row
                                            // and sends that row's col1 link; from the last row it
                                            // wraps to row 0. With three rows, poti 0 becomes 1,
                                            // and poti 2 becomes 0.
                                            if (check_pag && databaseaddlink.SelectAllData().size() > 0) {

                                                if (poti < databaseaddlink.SelectAllData().size() - 1) {
                                                    check_onclick = true;
                                                    dataList.set(poti, false);
                                                    poti++;
                                                    dataList.set(poti, true);
                                                    rv.refreshDrawableState();
                                                    sendUrlToStb("", databaseaddlink.SelectAllData().get(poti).get("col1"), true);
                                                } else {
                                                    // poti is pinned to the last index before its flag
                                                    // is cleared, so the flag being cleared is the last
                                                    // row's.
                                                    poti = databaseaddlink.SelectAllData().size() - 1;
                                                    check_onclick = true;
                                                    dataList.set(poti, false);
                                                    poti = 0;
                                                    dataList.set(poti, true);
                                                    rv.refreshDrawableState();
                                                    sendUrlToStb("", databaseaddlink.SelectAllData().get(poti).get("col1"), true);
                                                }
                                            }
                                        } else {
                                            PSI_Debug.out(HexUtil.formatHexString(data, true));
                                        }
                                        PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                                    }
                                });


                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        check_connext = true;
    }


    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        // Only button index 0 dismisses; any other which value leaves the dialog open.
        if (which == 0) {
            dialog.dismiss();
        }
    }

    public static String toHexString(String arg) {
        // Signum 1 makes the bytes read as an unsigned number and %x drops leading zeros, so "AB"
        // gives "4142", while a first byte below 0x10 gives a single leading hex digit.
        return String.format("%x", new java.math.BigInteger(1, arg.getBytes()));
    }

    private void dismissDialogAll() {
        // Refresh's own runOnUiThread runs at once because this runnable is already on the UI
        // thread, so the list is reloaded before the dialog closes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Refresh();
                Dialog_dismiss();

            }
        });
    }


    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Does nothing unless the input method is active and some view holds focus, because the
        // window token comes from the focused view.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void DialogData(String Error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActicityAddLinkYoutube.this);
        builder.setMessage(Error);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog1 = builder.create();
        dialog1.show();
        // getButton returns the button only after show(), so the white text colour has to be set
        // after the dialog is displayed.
        Button pbutton = dialog1.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.WHITE);
    }

    public void displayalert() {
        // OK deletes every stored row and then closes the dialog; Cancel only closes it.
        new AlertDialog.Builder(MainActicityAddLinkYoutube.this)
                .setTitle(getString(R.string.confirm_deletion))
                .setMessage(getString(R.string.confirm_deletion1))
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeleteDataAll();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void DeleteDataAll() {
        // removeAll runs before SetVedio1, so the rebuilt list is empty, the no-data layout shows
        // and the clear link is hidden.
        Dialog_show();
        databaseaddlink.removeAll();
        SetVedio1();
        Dialog_dismiss();
    }

    public void Dialog_dismissMoteMenu() {
        // The menu is created only by an "OPEN" broadcast, so this check covers stops that happen
        // before the menu was ever opened.
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                String Value = intent.getStringExtra("POSITION");
                // "OPEN" creates fresh menu objects and shows the menu; any other value closes
                // both menus and shows the floating button again.
                if (Value.equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();//เปิดpopup_remote
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActicityAddLinkYoutube.this);
                } else {
                    reMoteMenunumber.disbleshowDialog();//ปิดpopup_remote
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class MyMainReceiverAddLinkDownload extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DOWNLOAD")) {
                // POSITION carries the row index as decimal text, and that row's col1 value is the
                // link to send.
                String Value = intent.getStringExtra("POSITION");
                String valueLinkCar = (databaseaddlink.SelectAllData().get(Integer.valueOf(Value)).get("col1")).toString();

                // Links of 10 characters or fewer are not sent and show an alert; longer ones move
                // the highlight from poti to the new row, so "2" sets poti to 2 and flags row 2.
                if (valueLinkCar.length() > 10) {
                    check_onclick = true;
                    dataList.set(poti, false);
                    poti = Integer.valueOf(Value);
                    dataList.set(Integer.valueOf(Value), true);
                    // The highlight moves even when Bluetooth is off; only the send waits for the
                    // adapter to be enabled.
                    if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        sendUrlToStb("", databaseaddlink.SelectAllData().get(Integer.valueOf(Value)).get("col1"), true);
                    }
                } else {
                    DialogData("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e25\u0e34\u0e07\u0e01\u0e4c");//แจ้งเตือนในกรณีที่กรอกข้อมูลไม่ครบ
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating button is hidden while the shared Mac value is "-", and shown otherwise, on
        // every resume.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    private void sendUrlToStb(String namebbox, String urlbox, boolean playOnStb) {
        // The loading dialog is shown here on the caller's thread; dismissDialogAll closes it
        // after the frames are written on the worker thread. Every call in this file passes an
        // empty name, so only the URL frame is built.
        Dialog_show();
        new Thread() {
            @Override
            public void run() {
                if (namebbox.length() != 0) {//ส่งชื่อรายการ
                    // Byte 9 of the name frame holds the play flag: 2 for true and 1 for false.
                    int stateValue = playOnStb ? 2 : 1;//true = 2, false = 1
                    byte[] cmdNameBox = new byte[1025];
                    cmdNameBox[0] = 0x5b;
                    cmdNameBox[1] = 0x53;
                    cmdNameBox[2] = 0x5d;
                    cmdNameBox[3] = 0x30;
                    cmdNameBox[4] = 0x04;
                    // The length field is name length plus 3, stored big-endian in bytes 5 and 6;
                    // a name "abc" gives 6, stored as 0x00 0x06.
                    int nameLen = namebbox.length() + 3;
                    cmdNameBox[5] = (byte) ((nameLen & 0xff00) >> 8);
                    cmdNameBox[6] = (byte) (nameLen & 0x00ff);
                    cmdNameBox[8] = 0x01;
                    cmdNameBox[7] = 0x01;
                    cmdNameBox[9] = (byte) stateValue;
                    System.arraycopy(namebbox.getBytes(), 0, cmdNameBox, 10, namebbox.length());
                    cmdNameBox[10 + namebbox.length()] = 0x5b;
                    cmdNameBox[11 + namebbox.length()] = 0x45;
                    cmdNameBox[12 + namebbox.length()] = 0x5d;
                    // The name frame is 10 header bytes, the name and 3 trailer bytes, so "abc"
                    // makes 16 bytes.
                    int cmdNameBoxStatePieceLen = 13 + namebbox.length();
                    byte[] cmdNameBoxStatePiece = new byte[cmdNameBoxStatePieceLen];
                    System.arraycopy(cmdNameBox, 0, cmdNameBoxStatePiece, 0, cmdNameBoxStatePieceLen);
                    sendCmdToStb(cmdNameBoxStatePiece);//ส่งชื่อ

                }
                byte[] cmdUrl = new byte[1025];
                cmdUrl[0] = 0x5b;
                cmdUrl[1] = 0x53;
                cmdUrl[2] = 0x5d;
                // Byte 4 of the URL frame is 0x05 when a name frame went first and 0x01 when none
                // did.
                if (namebbox.length() != 0) {
                    cmdUrl[3] = 0x30;
                    cmdUrl[4] = 0x05;
                } else {
                    cmdUrl[3] = 0x30;
                    cmdUrl[4] = 0x01;
                }
                byte[] urlBytes = urlbox.getBytes();
                // The length field counts URL bytes plus 2 and is stored big-endian; a 43-byte URL
                // gives 45, written as 0x00 0x2D.
                int urlLen = urlBytes.length + 2;
                cmdUrl[5] = (byte) ((urlLen & 0xff00) >> 8);
                cmdUrl[6] = (byte) (urlLen & 0x00ff);
                cmdUrl[8] = 0x01;
                cmdUrl[7] = 0x01;
                System.arraycopy(urlBytes, 0, cmdUrl, 9, urlBytes.length);
                cmdUrl[9 + urlBytes.length] = 0x5b;
                cmdUrl[10 + urlBytes.length] = 0x45;
                cmdUrl[11 + urlBytes.length] = 0x5d;
                // The frame is 9 header bytes, the URL, then 3 trailer bytes, so a 43-character
                // URL yields 55 bytes. The 1025-byte buffer limits the URL to 1013 bytes;
                // anything longer throws ArrayIndexOutOfBoundsException inside this thread.
                int cmdUrlPieceLen = 12 + urlBytes.length;
                byte[] cmdUrlPiece = new byte[cmdUrlPieceLen];
                System.arraycopy(cmdUrl, 0, cmdUrlPiece, 0, cmdUrlPieceLen);
                // sendCmdToStb sleeps on this worker thread between pieces, so dismissDialogAll
                // runs only after every piece has been handed to BleWrite.
                sendCmdToStb(cmdUrlPiece);//ส่ง Url
                dismissDialogAll();
            }
        }.start();
    }

    /**
     * The first piece carries 20 command bytes; each later piece carries up to 19 command bytes
     * after its one-byte marker.
     */
    private final int AndroidCmdPieceLen = 19, AndroidCmdstartLen = 20;

    // Splits the command into a 20-byte first piece and following pieces prefixed with ']'
    private void sendCmdToStb(byte[] cmd) {
        // For a 55-byte frame, 35 bytes remain past the first 20; 35 / 19 = 1 with 16 left over,
        // so two continuation pieces plus the first give three writes. Piece 1 carries bytes 20 to
        // 38 and piece 2 carries bytes 39 to 54.
        if (cmd.length > AndroidCmdstartLen) {
            int lastPieceLen = (cmd.length - AndroidCmdstartLen) % AndroidCmdPieceLen;
            int dividedCmdNum = (cmd.length - AndroidCmdstartLen) / AndroidCmdPieceLen;
            dividedCmdNum = (lastPieceLen == 0) ? dividedCmdNum : dividedCmdNum + 1;
            dividedCmdNum += 1;
            for (int i = 0; i < dividedCmdNum; i++) {
                // Each piece is a new 20-byte array, so a short last piece is zero-filled after
                // its data.
                byte[] piece = new byte[AndroidCmdstartLen];
                if (i == 0) {
                    System.arraycopy(cmd, 0, piece, 0, AndroidCmdstartLen);
                } else {
                    if (dividedCmdNum == i + 1) {
                        piece[0] = 0x5D;//]
                        System.arraycopy(cmd, (i - 1) * AndroidCmdPieceLen + AndroidCmdstartLen, piece, 0 + 1,
                                lastPieceLen == 0 ? AndroidCmdPieceLen : lastPieceLen);
                    } else {
                        piece[0] = 0x5D;//]
                        System.arraycopy(cmd, (i - 1) * AndroidCmdPieceLen + AndroidCmdstartLen, piece, 0 + 1, AndroidCmdPieceLen);
                    }
                }
                try {
                    // Every piece, the first one included, waits 200 ms before it is written; a
                    // command of 20 bytes or fewer goes out at once, unsplit and unpadded.
                    Thread.sleep( 200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(piece);
            }
        } else {
            BleWrite(cmd);

        }
    }

    private void BleWrite(byte[] piece) {
        // Writes to the same shared device, service and characteristic that onStart subscribes to
        // for notifications.
        BleManager.getInstance().
                write(File_Confix_Data.bleDevice_login,
                        File_Confix_Data.ServicegetUuid
                        , File_Confix_Data.getUuid,
                        piece,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total,
                                                       final byte[] justWrite) {
                                String result = null;
                                try {
                                    // A successful write is only logged, with the bytes decoded as
                                    // UTF-8; result stays null if decoding throws.
                                    result = new String(justWrite, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                PSI_Debug.out("justWrite " + result);
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                // Only a failure whose description matches this exact text closes
                                // the loading dialog and clears check_connext; other failures are
                                // ignored.
                                if (exception.getDescription().equals("This device not connect!")) {
                                    Dialog_dismiss();//ปิดหน้าloading
                                    if (check_connext) {
                                        check_connext = false;
                                    }
                                }
                            }
                        });
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {

    }
}
