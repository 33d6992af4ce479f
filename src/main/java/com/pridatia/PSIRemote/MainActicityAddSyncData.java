/*
 * Lets the user pick entries from the shared list in File_Confix_Data and sends each selected name
 * and link pair to a Bluetooth LE device. displayListView counts the selections into count_total,
 * and SetDataSycn relies on that count when it builds the payload. After the user confirms, the
 * pairs are joined into a semicolon-separated string, framed on a background thread into packets
 * of up to 52 payload bytes, and each packet is cut into 20-byte BLE writes. Write callbacks
 * record failures in write_error, which picks the closing dialog, and device notifications on the
 * same characteristic dismiss the progress dialog. onStart registers the broadcast receiver and
 * onStop unregisters it.
 */
package com.pridatia.PSIRemote;

import android.app.Activity;
import android.app.Dialog;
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
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_ModelSync;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MainActicityAddSyncData extends HeaderActivity implements DialogClickInterface {
    private HeaderView headerView;
    private ModelAdapter mAdapter;
    private RecyclerView rv;
    private TextView playlist;
    private static boolean isSwitch;
    private LinearLayout layoutNodata;
    private TextView delete_all;
    private Button delte_link;
    private MyMainReceiverSycn myMainReceiverAddLinkDownload;
    /**
     * Payload bytes in each BLE write after the first. Every continuation write spends its first
     * byte on a 0x5d marker, and 19 + 1 gives the 20-byte write size.
     */
    private final int  AndroidCmdPieceLen=19;
    /**
     * Size of every chunk written by sendCmdToStb, and the packet length above which a packet is
     * split.
     */
    private final int  AndroidCmdstartLen=20;

    private int poti=0;
    private ArrayList<M_ModelSync> item_list = new ArrayList<M_ModelSync>();
    /**
     * Number of selected items as last counted by displayListView, the only method that sets it.
     * SetDataSycn sizes its position array from it, so it must match the current selection when a
     * send starts.
     */
    private int count_total = 0;
    /**
     * Successful writes in the current send, reset by the send button. It is only logged.
     */
    int count_withe=0;
    // The text of the last write refused in this send; null while none is.
    String write_error;
    @Override
    protected void onDestroy() {
        // Dismisses the dialog opened by Dialog_show in SetDataSycn if the activity dies mid-send.
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_addlink_sydata);

        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTextTitle(getString(R.string.send_item));
        layoutNodata=(LinearLayout)findViewById(R.id.layoutNodata);
        playlist=(TextView)findViewById(R.id.playlist);
        delte_link=(Button)findViewById(R.id.delte_link);
        initControls();
    }

    private void initControls() {
        rv = (RecyclerView) findViewById(R.id.addlinklist);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        delete_all=(TextView)findViewById(R.id.delete_all);

        // Each stored map gives its col3 and col1 values to a model that starts unselected, and
        // the row order of item_list follows the stored list.
        for (int i = 0; i < File_Confix_Data.databaseaddlinkDataSycn.size(); i++) {
            item_list.add(new M_ModelSync(File_Confix_Data.databaseaddlinkDataSycn.get(i).get("col3").toString(),File_Confix_Data.databaseaddlinkDataSycn.get(i).get("col1").toString(), false));
        }

        if(File_Confix_Data.databaseaddlinkDataSycn.size()>0)
        {
            layoutNodata.setVisibility(View.GONE);
        }
        else
        {
            layoutNodata.setVisibility(View.VISIBLE);
        }

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter= new ModelAdapter(this, item_list);
        rv.setAdapter(mAdapter);
        rv.refreshDrawableState();
        delete_all.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any row is selected, a confirm dialog with code 1 is shown, which clears the
                // selection. Otherwise the user is only told to pick an item.
                boolean itemcheck=false;
                for (int i=0;i<item_list.size();i++){
                    if(item_list.get(i).isSelected())
                    {
                        itemcheck=true;
                    }
                }

                if(itemcheck){
                    showDialogS(MainActicityAddSyncData.this,  getString(R.string.Confirm_cancellation), getString(R.string.Youdeselectitem),getString(R.string.Cancel),getString(R.string.OK),1);
                }
                else
                {
                    showDialogOne(MainActicityAddSyncData.this, getString(R.string.Please_select_an_item),getString(R.string.OK),0);
                }
            }
        });

        displayListView();


        delte_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets what BleWrite's callbacks keep, so it covers writes for this send only.
                count_withe=0;
                write_error=null;
                    displayalert();
            }
        });
    }
    private void displayListView() {
        // The empty view is shown first and hidden again only when the stored list has entries.
        layoutNodata.setVisibility(View.VISIBLE);

        if(File_Confix_Data.databaseaddlinkDataSycn.size()>0)
        {

            layoutNodata.setVisibility(View.GONE);
            delete_all.setVisibility(View.VISIBLE);
           // The count restarts from zero on each call. For example, rows 2 and 5 selected gives
           // count_total 2 and the label "(2/50)". The 50 is a fixed figure in the label and is
           // not checked here.
           count_total =0;
            for (int i=0;i<item_list.size();i++) {
                if(item_list.get(i).isSelected())
                {
                    count_total++;
                }
            }
            playlist.setText(getString(R.string.selected_item) + "  (" + count_total + "/50)");
        }
        else {
            // An empty list shows this dialog every time the method runs, including on each SYCN
            // broadcast.
            showDialogOne(MainActicityAddSyncData.this, getString(R.string.not_url),getString(R.string.OK),0);
            playlist.setText(getString(R.string.selected_item) + " ");
            delete_all.setVisibility(View.GONE);
        }
    }

    //method to check internet
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and finishes without calling super.onBackPressed.
        MainActicityAddSyncData.hideSoftKeyboard(MainActicityAddSyncData.this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh receiver is made on every start and unregistered in onStop, so registration
        // stays paired across stop and start cycles.
        myMainReceiverAddLinkDownload = new MyMainReceiverSycn();
        IntentFilter intentFilterDownload = new IntentFilter();
        intentFilterDownload.addAction("SYCN");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent by this app.
        registerReceiver(myMainReceiverAddLinkDownload, intentFilterDownload,  Context.RECEIVER_NOT_EXPORTED);

        // Subscribes to the same service and characteristic that BleWrite writes to, so the
        // device's replies to a send arrive here.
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
                    public void onCharacteristicChanged(byte[] data) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Each reply is matched as a whole 20-byte frame in spaced hex.
                                // The known frames share the 5b 53 5d header and 5b 45 5d trailer
                                // used for outgoing packets. Any other reply, of any length, is
                                // only logged and leaves the dialog open.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    //success restart
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    //failure
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                    //busy
                                } else {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                            }
                        });
                    }
                });

    }

    // using interface
    @Override
    public void onClickPositiveButton(DialogInterface dialog, int id) {
        // Only id 0 dismisses the dialog; other ids leave it open.
        switch (id) {
            case 0:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
    public static  String toHexString(String arg) {
        // Treats the default-charset bytes as one unsigned number, so leading zero nibbles are
        // dropped. For example, "AB" gives "4142", a first byte of 0x0a gives "a…" rather than
        // "0a…", and an empty string gives "0".
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int requestCode) {

    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The hide call needs a focused view's window token, so nothing happens when no view has
        // focus.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    private class MyMainReceiverSycn extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // POSITION must be a decimal integer string, or Integer.valueOf throws before the list
            // refreshes. The value is only logged, and the refresh recounts the selection from
            // item_list.
            if (action.equals("SYCN")) {

                String position = intent.getStringExtra("POSITION");
                Integer total_ = Integer.valueOf(position);
                PSI_Debug.out("POSITION " + position);
                displayListView();

            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(myMainReceiverAddLinkDownload);
    }

    public void displayalert(){

        // Code 0 makes the confirm button call SetDataSycn.
        showDialogS(MainActicityAddSyncData.this, getResources().getString(R.string.confirmationofsubmission),getResources().getString(R.string.Youitem_),getResources().getString(R.string.Cancel),getResources().getString(R.string.confirm),0);

    }

    private void sendUrlToStb2(String[] m_ListUrl) {

        // Runs off the UI thread because sendCmdToStb sleeps 200 ms before each write. Dialogs are
        // posted back with runOnUiThread.
        new Thread() {

            @Override
            public void run() {
                String buf = new String();
                // Joins consecutive pairs as name;link;. For example, [n1, l1, n2, l2] gives
                // "n1;l1;n2;l2;". Integer division would drop an odd trailing element, but
                // SetDataSycn always passes an even count.
                for(int i=0; i<m_ListUrl.length/2; i++)
                    buf +=m_ListUrl[i*2]+";"+m_ListUrl[i*2+1]+";";

                byte[] tosend = new byte[2048];
                byte[] temp = new byte[buf.getBytes().length];
                try {
                    // The bytes sent are whatever decompress returns for the compressed form of
                    // buf, not buf itself.
                    temp = CompressionUtil.compress(buf.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    tosend = CompressionUtil.decompress(temp);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                PSI_Debug.out("total_piece piece "+new String(tosend, StandardCharsets.UTF_8));

                if(tosend.length==0)
                    return;

                // payload bytes per packet
                int total_i = (tosend.length / 52)+1;
                // An exact multiple of 52 drops the extra piece. For example, 120 bytes gives 3
                // packets of 52, 52 and 16 bytes, while 104 bytes gives 2 packets of 52.
                int nLenlast = tosend.length % 52;
                if (nLenlast == 0)
                    total_i -= 1;

                PSI_Debug.out("total_piece piece "+total_i);

                for (int i = 0; i < total_i; i++) {
                    // Each packet is a 5-byte header, a 2-byte length, the packet count, the
                    // 1-based packet index, the payload, and a 3-byte trailer. 64 bytes holds the
                    // largest packet.
                    byte[] temp_cmd = new byte[64];
                    temp_cmd[0] = 0x5b;//รหัสเริ่มคำสั่ง [
                    temp_cmd[1] = 0x53;// S
                    temp_cmd[2] = 0x5d;// ]
                    temp_cmd[3] = 0x30;//0  mode +5 cmd
                    temp_cmd[4] = 0x07;// +2  mode start =1  1-255
                    int nLen = 0;
                    if ((i == total_i - 1) && (nLenlast != 0))
                        nLen = nLenlast;
                    else
                        nLen = 52;
                    // Big-endian length of the payload plus the count and index bytes. For
                    // example, 52 payload bytes gives 0x00 0x36.
                    temp_cmd[5] = (byte) (((nLen + 2) & 0xff00) >> 8);//+2
                    temp_cmd[6] = (byte) ((nLen + 2) & 0xff);


                    // Count and index keep only their low 8 bits, so past 255 packets they wrap.
                    temp_cmd[7] = (byte) (total_i & 0xff);//  others
                    temp_cmd[8] = (byte) ((i + 1) & 0xff);//link id
                    byte[] temp_url = new byte[nLen];
                    System.arraycopy(tosend, i * 52, temp_url, 0, nLen);
                    System.arraycopy(temp_url, 0, temp_cmd, 9, nLen);
                    // The trailer starts right after the payload, so the packet is nLen + 12
                    // bytes, at most 64, and temp_cmd1 trims it to that length.
                    temp_cmd[nLen + 9] = 0x5b;
                    temp_cmd[nLen + 10] = 0x45;//E
                    temp_cmd[nLen + 11] = 0x5d;
                    byte[] temp_cmd1 = new byte[nLen + 12];
                    System.arraycopy(temp_cmd, 0, temp_cmd1, 0, nLen + 12);
                    // Packets are handed over one after another in index order on this thread.
                    sendCmdToStb(temp_cmd1);
                }
                // Reached only after every packet has been handed to BleWrite. Write results
                // arrive later in callbacks on the UI thread; the outcome below is judged there,
                // after the writes handed over before it.
                Dialog_dismiss();

                // Code 3 makes the success dialog's button close the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (write_error != null) {
                            DialogCreate.Dialog.Alert(MainActicityAddSyncData.this, write_error);
                        } else {
                            showDialogOne(MainActicityAddSyncData.this,  "ส่งรายการเรียบร้อย","กลับไปหน้าดาวน์โหลด",3);
                        }
                    }
                });
            }
        }.start();

    }

    private void sendCmdToStb(byte[] m_temp_cmd2) {
        PSI_Debug.out("total_piece "+AndroidCmdstartLen);
        // A packet of 20 bytes or fewer, which means a payload of 8 bytes or fewer, goes out in a
        // single write unchanged.
        if(m_temp_cmd2.length>AndroidCmdstartLen)
        {
            // For a 64-byte packet: 44 bytes remain after the first chunk, which is 2 full pieces
            // plus 6 bytes, so 4 writes cover bytes 0–19, 20–38, 39–57 and 58–63.
            int nLenlast = (m_temp_cmd2.length - AndroidCmdstartLen) % AndroidCmdPieceLen;
            int total_i = ((m_temp_cmd2.length - AndroidCmdstartLen) / AndroidCmdPieceLen) + 1;

            if (nLenlast > 0)
                total_i += 1;
            for(int j=0;j<total_i;j++)
            {
                // Every chunk is 20 bytes, so a short last chunk is zero-padded after its data.
                byte[] temp_bb =new byte[AndroidCmdstartLen];
                if(j==0)
                    System.arraycopy(m_temp_cmd2, 0, temp_bb, 0, AndroidCmdstartLen);
                else if(total_i - 1==(j) && nLenlast != 0)
                {
                    temp_bb[0]=0x5d;
                    System.arraycopy(m_temp_cmd2, j*AndroidCmdPieceLen+1, temp_bb, 1, nLenlast);
                }else  {
                    temp_bb[0]=0x5d;
                    System.arraycopy(m_temp_cmd2, j*AndroidCmdPieceLen+1, temp_bb, 1, AndroidCmdPieceLen);
                }
                try {
                    // The pause comes before every write, including the first, so a 4-chunk packet
                    // takes at least 800 ms.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(temp_bb);
            }
        }
        else
        {
            BleWrite(m_temp_cmd2);
        }
    }

    private void BleWrite(byte[] temp_cmd) {
        // Writes to the logged-in device on the same service and characteristic that onStart
        // subscribes to.
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                temp_cmd,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // Counts successful writes; onWriteFailure keeps a refusal's text. Neither
                        // is retried.
                        count_withe++;
                        PSI_Debug.out(" justWrite String "+ new String(justWrite, StandardCharsets.UTF_8));
                        PSI_Debug.out(count_withe+" justWrite "+HexUtil.formatHexString(justWrite, true));

                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // Later failures overwrite earlier ones, so only the last refusal's text
                        // is shown.
                        write_error = exception.getDescription();
                    }
                });
    }
    /**
     * Builds a non-cancelable two-button dialog. Cancel only dismisses. The confirm button acts on
     * posxxx: 0 sends the selection, 1 clears it, and any other value just dismisses.
     */
    public void showDialogS(Context mContext, String title, String massmess,String btncancel,String btnal1,int posxxx) {

        final Dialog m_dialog = new Dialog(mContext);
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_dialog.setCancelable(false);
        m_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        m_dialog.setContentView(R.layout.dialogsycn);

        TextView tstitle = (TextView) m_dialog.findViewById(R.id.title);
        tstitle.setText(title);
        TextView massmessview = (TextView) m_dialog.findViewById(R.id.massmess);
        massmessview.setText(massmess);

        Button btnal_cancel = (Button) m_dialog.findViewById(R.id.cancel);
        btnal_cancel.setText(btncancel);
        btnal_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_dialog.dismiss();
            }
        });

        Button btnal_1= (Button) m_dialog.findViewById(R.id.ok_btn);
        btnal_1.setText(btnal1);
        btnal_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The action runs before this dialog is dismissed, so a dialog it opens, such as
               // the empty-selection prompt, appears on top.
               if(posxxx==0){
                    SetDataSycn();
                }
                else if (posxxx==1){
                   delete_all_data();
                }
                m_dialog.dismiss();
            }
        });

        m_dialog.show();
    }
    private void SetDataSycn() {
        // An empty selection sends nothing: the user is asked to pick an item.
        if (count_total == 0) {
            showDialogOne(this, getString(R.string.Please_select_an_item), getString(R.string.OK), 0);
            return;
        }
        int counti =0;
        // Each selected row index is stored twice, once for its name slot and once for its link
        // slot. For example, rows 2 and 5 give [2, 2, 5, 5].
        int[] mPostion = new int[count_total*2];
        for (int i=0;i<item_list.size();i++) {
            if(item_list.get(i).isSelected())
            {
                mPostion[counti]=i;
                mPostion[counti+1]=i;
                counti=counti+2;
            }
        }
        String[] m_ListUrl = new String[mPostion.length];
        for(int j=0; j<m_ListUrl.length; j++)
        {
            // Even slots take the row's name and odd slots take the same row's link. For example,
            // [2, 2, 5, 5] gives [name2, link2, name5, link5].
            if((j%2)!=0){
                m_ListUrl[j]=item_list.get(mPostion[j-1]).getItemLink();
            }
            else {
                PSI_Debug.out("getItemName "+item_list.get(mPostion[j]).getItemName());
                m_ListUrl[j]=item_list.get(mPostion[j]).getItemName();
            }
        }
        // The dialog opened here is closed by Dialog_dismiss in the send thread, in the
        // notification handler, or in onDestroy.
        Dialog_show();
        sendUrlToStb2(m_ListUrl);
    }

    /**
     * Builds a non-cancelable one-button dialog. Code 3 closes the activity and every other code
     * only dismisses the dialog.
     */
    public void showDialogOne(Context mContext, String title, String btnal1,int posxxx) {

        final Dialog m_dialog = new Dialog(mContext);
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_dialog.setCancelable(false);
        m_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        m_dialog.setContentView(R.layout.dialogsycnone);

        TextView tstitle = (TextView) m_dialog.findViewById(R.id.title);
        tstitle.setText(title);

        Button btnal_1= (Button) m_dialog.findViewById(R.id.ok_btn);
        btnal_1.setText(btnal1);
        btnal_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(posxxx==0){

                }
                else if(posxxx==3){
                    finish();
                }

                m_dialog.dismiss();
            }
        });

        m_dialog.show();
    }

    private void delete_all_data() {

        // Clears every flag in place and then recounts, so count_total drops to 0 and the label
        // reads "(0/50)".
        for(M_ModelSync a_data :item_list )
            a_data.setSelected(false);
        mAdapter.notifyDataSetChanged();
        displayListView();
    }
}
