/*
 * Shows the entries held in File_Confix_Data.databaseaddlinkDataSycn as a selectable list and,
 * after confirmation, sends each selected name and link over BLE to
 * File_Confix_Data.bleDevice_login, then reports one usage count to the web API. The selection
 * lives in item_list, and count_total holds its tally as last recomputed by displayListView;
 * SetDataSycn sizes its arrays from that tally, so it must be current before sending. Sending runs
 * on a worker thread: sendUrlToStb_kalaoke joins the strings and cuts them into framed pieces of
 * up to 52 data bytes, and sendCmdToStb splits each frame into 20-byte writes through BleWrite.
 * onStart registers the refresh receiver and the BLE notification listener, and onStop unregisters
 * the receiver.
 */
package com.pridatia.PSIRemote;

import Services.GlobalVar;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.blesample.adapter.ModelAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_ModelSync;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActicityYoutubeAddSync extends HeaderActivity implements DialogClickInterface {
    /**
     * Created anew in each onStart and unregistered in onStop.
     */
    private MyMainReceiverSycn myMainReceiverAddLinkDownload;
    /**
     * Write sizes per BLE packet: the first packet carries 20 frame bytes, and each later packet
     * carries one leading 0x5d byte plus 19 frame bytes.
     */
    final private int AndroidCmdPieceLen=19;
    final private int AndroidCmdstartLen=20;
    private ModelAdapter mAdapter;
    private TextView playlist, delete_all;
    private static boolean isSwitch = false;
    private LinearLayout layoutNodata;
    private RecyclerView rv;
    private int poti = 0;
    private Button delte_link;
    private DatabaseProfileUser profileUser;
    private HeaderView headerView;
    /**
     * Built once in initControls from the shared list. Each entry's selected flag holds the user's
     * choice and is read by displayListView and SetDataSycn.
     */
    private ArrayList<M_ModelSync> item_list = new ArrayList<>();
    /**
     * Number of selected entries as of the last displayListView call; it sizes both arrays in
     * SetDataSycn.
     */
    private int count_total = 0;
    /**
     * Counts successful BLE writes. It is reset when the send button is clicked and is only
     * logged.
     */
    int count_withe = 0;


    @Override
    protected void onDestroy() {
        // Closes the progress dialog opened by Dialog_show in SetDataSycn so that it does not
        // outlive the activity.
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_addlink_sydata);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getString(R.string.send_item));
        layoutNodata = findViewById(R.id.layoutNodata);
        playlist = findViewById(R.id.playlist);
        delte_link = findViewById(R.id.delte_link);
        profileUser = new DatabaseProfileUser(this);

        initControls();
    }

    private void initControls() {
        rv = findViewById(R.id.addlinklist);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        delete_all = findViewById(R.id.delete_all);
        for (int i = 0; i < File_Confix_Data.databaseaddlinkDataSycn.size(); i++) {
            // Names over 25 characters are cut to their first 26. A 30-character name keeps 26
            // characters, and a 26-character name stays whole.
            String itemName = (File_Confix_Data.databaseaddlinkDataSycn.get(i).get("col3").toString().length() > 25) ? File_Confix_Data.databaseaddlinkDataSycn.get(i).get("col3").toString().substring(0, 26) : File_Confix_Data.databaseaddlinkDataSycn.get(i).get("col3").toString(); // ชื่อ
            String itemLink = File_Confix_Data.databaseaddlinkDataSycn.get(i).get("col1").toString();// ลิ้ง
            item_list.add(new M_ModelSync(itemName, itemLink, false));
        }
        if (File_Confix_Data.databaseaddlinkDataSycn.size() > 0) layoutNodata.setVisibility(View.GONE);
        else layoutNodata.setVisibility(View.VISIBLE);

        rv.setHasFixedSize(true);
        // Replaces the vertical layout manager set above with a default one, which is also
        // vertical.
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ModelAdapter(this, item_list);
        rv.setAdapter(mAdapter);
        rv.refreshDrawableState();
        delete_all.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Asks for confirmation (dialog id 1) only when at least one entry is selected. Confirming
        // clears every selection flag; it does not remove entries.
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelect = false;
                for (int i = 0; i < item_list.size(); i++) {
                    if (item_list.get(i).isSelected())
                        isSelect = true;
                }
                if (isSelect) {
                    showDialogS(MainActicityYoutubeAddSync.this, getString(R.string.Confirm_cancellation), getString(R.string.Youdeselectitem), getString(R.string.Cancel), getString(R.string.confirm), 1);
                } else {
                    showDialogOne(MainActicityYoutubeAddSync.this, getString(R.string.Please_select_an_item), getString(R.string.confirm), 0);
                }
            }
        });
        // Sets the counter text and count_total for the starting selection, which is empty because
        // every entry is added unselected.
        displayListView();
        delte_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the write counter before the confirmation dialog opens; confirming that
                // dialog (id 0) runs SetDataSycn.
                count_withe = 0;
                displayalert();
            }
        });
    }

    private void displayListView() {
        // The emptiness test uses the shared source list, not item_list. When that list is empty,
        // an info dialog opens and the clear link is hidden.
        layoutNodata.setVisibility(View.VISIBLE);
        if (File_Confix_Data.databaseaddlinkDataSycn.size() > 0) {
            layoutNodata.setVisibility(View.GONE);
            delete_all.setVisibility(View.VISIBLE);
            count_total = 0;
            // Example: with entries 2 and 5 selected out of 8, count_total becomes 2 and the text
            // ends in (2/50). The 50 is only displayed here and is not enforced.
            for (int i = 0; i < item_list.size(); i++) {
                if (item_list.get(i).isSelected()) count_total++;
            }
            playlist.setText(getString(R.string.selected_item) + "(" + count_total + "/50" + ")");
        } else {
            showDialogOne(this, "" + getString(R.string.not_url), getString(R.string.OK), 0);
            playlist.setText(getString(R.string.selected_item));
            delete_all.setVisibility(View.GONE);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cme = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True while a network is connected or still connecting; no active network gives false.
        return (cme.getActiveNetworkInfo() != null && cme.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so that it does not stay on screen.
        hideSoftKeyboard(MainActicityYoutubeAddSync.this);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();
        myMainReceiverAddLinkDownload = new MyMainReceiverSycn();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("SYCN");
        // Not exported, so only SYCN broadcasts from within the app arrive. It must stay paired
        // with the unregister in onStop, because unregisterReceiver throws for a receiver that is
        // not registered.
        registerReceiver(myMainReceiverAddLinkDownload, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
        // Subscribes to the same service and characteristic that BleWrite writes to, so replies
        // from the device arrive in onCharacteristicChanged.
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // Each callback is posted to the UI thread because the branches below
                        // touch dialogs.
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
                    public void onCharacteristicChanged(byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Each notification is compared as spaced hex text. The first two
                                // fixed 20-byte replies close the progress dialog, the third is
                                // recognised but ignored, and any other reply is only logged.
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
    }


    @Override
    public void onClickPositiveButton(DialogInterface alertDialog, int id) {
        // Only dialog id 0 is dismissed here.
        if (id == 0) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface alertDialog, int id) {
    }

    public static String toHexString(String string) {
        // Reads the string's default-charset bytes as one positive number, so leading zero nibbles
        // are dropped. Bytes 0x01 0x02 give "102", and an empty string gives "0".
        return String.format("%x", new BigInteger(1, string.getBytes()));
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Skips the call when no view has focus, since there is then no window token to hide from.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration made in onStart.
        MainActicityYoutubeAddSync.this.unregisterReceiver(myMainReceiverAddLinkDownload);

    }

    public void displayalert() {
        // Dialog id 0: the confirm button runs SetDataSycn.
        showDialogS(this, getString(R.string.confirmationofsubmission), getString(R.string.Youitem_), getString(R.string.Cancel), getString(R.string.confirm), 0);
    }

    private class MyMainReceiverSycn extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "SYCN")) {
                String datapass = intent.getStringExtra("POSITION");
                // The result is discarded, so this only checks the value. A missing or non-numeric
                // POSITION extra throws NumberFormatException before the list refresh below.
                Integer.valueOf(datapass);
                PSI_Debug.out("POSITION " + datapass);
                // Recomputes count_total and the counter text after a selection change is
                // broadcast.
                displayListView();
            }
        }
    }

    /**
     * Uses the same framing as sendUrlToStb_kalaoke, but the joined text first goes through a
     * compress-and-decompress round trip. The pieces are sent without the 400 ms gap, and it then
     * shows the finished dialog directly instead of reporting to the API.
     */
    private void sendUrlToStb2(final String[] arUrl) {
        new Thread() {
            @Override
            public void run() {
                String strGetUrl = new String();

                // Pairs are joined as name;link; so [a, b, c, d] becomes "a;b;c;d;". A trailing
                // odd element is dropped.
                for (int i = 0; i < arUrl.length / 2; ++i) {
                    strGetUrl += arUrl[i * 2];
                    strGetUrl += ";";
                    strGetUrl += arUrl[i * 2 + 1];
                    strGetUrl += ";";
                }
                strGetUrl.length();
                byte[] zipBuf = new byte[strGetUrl.getBytes().length];
                byte[] unZipBuf=new byte[2048];
                try {
                    zipBuf= CompressionUtil.compress(strGetUrl.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                 try {
                    unZipBuf = CompressionUtil.decompress(zipBuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                 PSI_Debug.out("total_piece piece " + new String(unZipBuf, StandardCharsets.UTF_8));
                byte[] buf=unZipBuf;
                if (buf.length == 0)
                    return;
                int len = buf.length % 52;
                int packnum = buf.length / 52;
                if (len != 0)
                    packnum++;
                int total_piece = packnum;
                PSI_Debug.out("total_piece piece " + total_piece);
                int num = 0;
                for (int i = 0; i < total_piece; i++) {
                    byte[] java_buf = new byte[64];
                    int ctr = 0;
                    java_buf[ctr++] = 0x5b;
                    java_buf[ctr++] = 0x53;

                    java_buf[ctr++] = 0x5d;
                    java_buf[ctr++] = 0x30;
                    java_buf[ctr++] = 0x09;

                    int length;
                    if (len != 0 && i == total_piece - 1)
                        length = len + 2;
                    else
                        length = 52 + 2;
                    java_buf[ctr++] = (byte) ((length & 0xff00) >> 8);
                    java_buf[ctr++] = (byte) (length & 0xff);

                    java_buf[ctr++] = (byte) total_piece;
                    num = i + 1;
                    java_buf[ctr++] = (byte) num;

                    if (len != 0 && i == total_piece - 1)
                        System.arraycopy(buf, i * 52, java_buf, 9, len);
                    else
                        System.arraycopy(buf, i * 52, java_buf, 9, 52);

                    java_buf[length + 7] = 0x5b;
                    java_buf[length + 8] = 0x45;
                    java_buf[length + 9] = 0x5d;

                    byte[] java_data_str = new byte[length + 10];

                    System.arraycopy(java_buf, 0, java_data_str, 0, java_data_str.length);

                    sendCmdToStb(java_data_str);
                }
                // Called from the worker thread, whereas the dialog below is posted to the UI
                // thread.
                Dialog_dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialogOne(MainActicityYoutubeAddSync.this, getString(R.string.successfully), getString(R.string.download), 3);
                    }
                });

            }
        }.start();


    }

    /**
     * Writes one packet asynchronously. A successful write only increments count_withe and logs
     * it, and a failed write is ignored, so a lost packet is not resent.
     */
    private void BleWrite(byte[] data) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        count_withe++;

                        PSI_Debug.out(" justWrite String " + new String(justWrite, StandardCharsets.UTF_8));
                        PSI_Debug.out(count_withe + " justWrite " + HexUtil.formatHexString(justWrite, true));

                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });

    }

    /**
     * Non-cancellable two-button dialog. position 0 sends the selection on confirm, 1 clears it,
     * and any other value only closes the dialog.
     */
    public void showDialogS(Context context, String title, String massMess, String Button_c, String Button_ok, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogsycn);
        TextView title_ = dialog.findViewById(R.id.title);
        title_.setText(title);
        TextView filename_text = dialog.findViewById(R.id.massmess);
        filename_text.setText(massMess);

        // if decline button is clicked, close the custom dialog
        Button cancel = dialog.findViewById(R.id.cancel);
        cancel.setText(Button_c);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();

            }
        });
        // if ok button is clicked
        Button ok_btn = dialog.findViewById(R.id.ok_btn);
        ok_btn.setText(Button_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (position == 0) {
                    SetDataSycn();
                } else if (position == 1) {
                    delete_all_data();

                }
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    private void SetDataSycn() {
        // An empty selection sends nothing: the user is asked to pick an item.
        if (count_total == 0) {
            showDialogOne(this, getString(R.string.Please_select_an_item), getString(R.string.confirm), 0);
            return;
        }
        // Each selected index is stored twice, so even slots of mStrings take the entry's name and
        // odd slots its link. With selections 2 and 5, posselect is [2,2,5,5] and mStrings is
        // [name2, link2, name5, link5].
        int[] posselect = new int[count_total * 2];
        int p = 0;
        for (int i = 0; i < item_list.size(); i++) {
            if (item_list.get(i).isSelected()) {
                posselect[p] = i;
                posselect[p + 1] = i;
                p = p + 2;
            }
        }
        String[] mStrings = new String[count_total * 2];
        for (int i = 0; i < mStrings.length; i++) {
            if (i % 2 != 0) {
                mStrings[i] = item_list.get(posselect[i - 1]).getItemLink();
            } else {
                mStrings[i] = item_list.get(posselect[i]).getItemName();
            }
        }
        // With Bluetooth off, nothing is sent and no message appears. Otherwise the progress
        // dialog opens before the worker thread starts.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            Dialog_show();
            sendUrlToStb_kalaoke(mStrings);

        }
    }

    /**
     * Only potition 3 acts, finishing the activity after the dialog closes; every other value just
     * closes it.
     */
    public void showDialogOne(Context context, String title, String Button, final int potition) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogsycnone);
        TextView title_ = dialog.findViewById(R.id.title);
        title_.setText(title);

        // if button is clicked, close the custom dialog
        Button ok_btn = dialog.findViewById(R.id.ok_btn);
        ok_btn.setText(Button);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (potition == 0) {

                } else if (potition == 3) {
                    finish();

                } else if (potition == 4) {

                } else if (potition == 5) {

                } else if (potition == 6) {

                }

                dialog.dismiss();

            }
        });


        dialog.show();
    }

    private void delete_all_data() {
        for (M_ModelSync item : item_list)
            item.setSelected(false);
        // Redraws the rows before displayListView recomputes count_total, which is then 0.
        mAdapter.notifyDataSetChanged();
        displayListView();
    }

    private void sendUrlToStb_kalaoke(final String[] arUrl) {
        new Thread() {
            @Override
            public void run() {
                String strGetUrl = new String();

                for (int i = 0; i < arUrl.length / 2; ++i) {
                    strGetUrl += arUrl[i * 2];
                    strGetUrl += ";";
                    strGetUrl += arUrl[i * 2 + 1];
                    strGetUrl += ";";
                }
                strGetUrl.length();
                // The bytes use the platform default charset, so a 52-byte piece boundary can fall
                // inside a multi-byte character.
                byte[] buf = strGetUrl.getBytes();
                if (buf.length == 0)
                    return;
                // Example: 120 bytes give len 16 and three pieces, two of 52 bytes and a last one
                // of 16. An exact multiple of 52 gives len 0 and only full pieces.
                int len = buf.length % 52;
                int packnum = buf.length / 52;
                if (len != 0)
                    packnum++;
                int total_piece = packnum;
                int num = 0;
                for (int i = 0; i < total_piece; i++) {
                    byte[] java_buf = new byte[64];
                    int ctr = 0;
                    // Frame layout: five fixed header bytes, a two-byte big-endian length, the
                    // piece count, the 1-based piece number, the data from index 9, then three
                    // fixed trailing bytes.
                    java_buf[ctr++] = 0x5b;
                    java_buf[ctr++] = 0x53;

                    java_buf[ctr++] = 0x5d;
                    java_buf[ctr++] = 0x30;
                    java_buf[ctr++] = 0x09;

                    // length counts the data plus the count and number bytes: 54 for a full piece
                    // and 18 for a 16-byte last piece.
                    int length;
                    if (len != 0 && i == total_piece - 1)
                        length = len + 2;
                    else
                        length = 52 + 2;
                    java_buf[ctr++] = (byte) ((length & 0xff00) >> 8);
                    java_buf[ctr++] = (byte) (length & 0xff);

                    // The piece count and piece number are each stored in one byte, so values
                    // above 255 wrap.
                    java_buf[ctr++] = (byte) total_piece;
                    num = i + 1;
                    java_buf[ctr++] = (byte) num;

                    if (len != 0 && i == total_piece - 1)
                        System.arraycopy(buf, i * 52, java_buf, 9, len);
                    else
                        System.arraycopy(buf, i * 52, java_buf, 9, 52);

                    // The trailing bytes start at index length + 7, right after the data. A full
                    // piece fills the 64-byte buffer up to index 63, and a 16-byte piece ends at
                    // index 27.
                    java_buf[length + 7] = 0x5b;
                    java_buf[length + 8] = 0x45;
                    java_buf[length + 9] = 0x5d;

                    // Trims the frame to length + 10 bytes: 64 for a full piece and 28 for the
                    // 16-byte example.
                    byte[] java_data_str = new byte[length + 10];

                    System.arraycopy(java_buf, 0, java_data_str, 0, java_data_str.length);

                    sendCmdToStb(java_data_str);
                    // Waits 400 ms between frames, on top of the 200 ms per packet inside
                    // sendCmdToStb.
                    try {
                        Thread.sleep(400L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The usage report starts only after every frame has been passed to BleWrite.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SetCountingClick();
                    }
                });
            }
        }.start();


    }

    private void SetCountingClick() {
        // When offline, the usage count is skipped, DataFinish never runs and the finished
        // message is shown at once.
        if (GlobalVar.isOnline(this)) {
            String member_id = "";
            try {
                // Falls back to an empty member id when the profile table has no row or the read
                // fails.
                member_id = profileUser.SelectAllData().get(0).get("col1").toString(); // เรียกโปรไฟล์
            } catch (Exception e) {
                PSI_Debug.out("Exception onStartConnect ");
            }
            String URL_Api = getString(R.string.url_Api_) + getString(R.string.function_SetCountingClick);
            HashMap<String, Object> dataApi = new HashMap<>();
            dataApi.put("members_id", member_id);
            dataApi.put("login_type", "member");
            dataApi.put("type", "sync-youtube");
            // Success and failure both end in DataFinish, so the user sees the same finishing
            // message either way.
            RequestHandler.getInstance().postRequest_remort(MainActicityYoutubeAddSync.this, URL_Api, dataApi, getString(R.string.function_SetCountingClick), new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> result) {
                    DataFinish(result);
                }

                @Override
                public void onFailure(HashMap<String, Object> result) {
                    DataFinish(result);
                }
            });
        } else {
            Dialog_dismiss();
            showDialogOne(MainActicityYoutubeAddSync.this, "ส่งรายการเรียบร้อย", "กลับไปหน้าดาวน์โหลด", 3);
        }
    }

    public void DataFinish(HashMap<String, Object> result) {
        // Status must be present, since a missing value unboxes null and throws. Both branches
        // close the progress dialog and show the same dialog, whose button finishes the activity;
        // only success logs Data.
        Boolean Status = (Boolean) result.get("Status");
        String Data = (String) result.get("Data");
        String Name = (String) result.get("Name");

        if (Status) {
            Dialog_dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogOne(MainActicityYoutubeAddSync.this, "ส่งรายการเรียบร้อย", "กลับไปหน้าดาวน์โหลด", 3);

                }
            });

            PSI_Debug.out("Code " + Data);
        } else {
            Dialog_dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogOne(MainActicityYoutubeAddSync.this, "ส่งรายการเรียบร้อย", "กลับไปหน้าดาวน์โหลด", 3);
                }
            });

        }

    }

    public void sendCmdToStb(byte[] buf)// splits the command into BLE packets of at most 20 bytes
    {
        if (buf.length > AndroidCmdstartLen)
        {
            // Example: a 64-byte frame leaves 44 bytes after the first packet, so packnum is 3 and
            // there are four writes covering bytes 0–19, 20–38, 39–57 and 58–63. A 28-byte frame
            // gives two writes.
            int packnum = (buf.length - AndroidCmdstartLen) / AndroidCmdPieceLen;
            int len = (buf.length - AndroidCmdstartLen) % AndroidCmdPieceLen;
            if(len != 0)
                packnum++;

            for (int i = 0; i < packnum + 1; i++) {
                byte[] java_buf = new byte[AndroidCmdstartLen];
                if (i == 0)
                    System.arraycopy(buf, i * AndroidCmdstartLen, java_buf, 0, AndroidCmdstartLen);
                else {
                    // Every continuation packet starts with 0x5d and is zero-padded to 20 bytes
                    // when the remainder is shorter.
                    java_buf[0] = 0x5d;
                    if (packnum == i)
                        System.arraycopy(buf, i * AndroidCmdPieceLen + 1, java_buf, 1, len != 0 ? len : AndroidCmdPieceLen);
                    else
                        System.arraycopy(buf, i * AndroidCmdPieceLen + 1, java_buf, 1, AndroidCmdPieceLen);
                }
                try {
                    // Waits 200 ms before every write, including the first. This blocks the
                    // calling thread, which is the sender's worker thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(java_buf);//发送
            }
        } else {
            // Frames of 20 bytes or less go out in a single write with no delay.
            BleWrite(buf);//发送
        }
    }

}
