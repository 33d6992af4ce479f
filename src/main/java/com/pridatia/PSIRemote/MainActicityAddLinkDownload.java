/*
 * Keeps a list of download links in a local table (up to 200 rows), imports them from a JSON
 * channel list or an M3U playlist fetched through RequestHandler, and sends a chosen link to a
 * Bluetooth LE device through BleManager. onCreate starts a 10-second timer: its first tick
 * creates the table helper and its finish loads the rows, builds the adapter and draws the list.
 * Every network request ends in DataFinish, which picks its branch from the "Name" entry of the
 * result map. A "DOWNLOAD" broadcast carries a row index; its receiver builds a header,
 * Set_ByteMore10 cuts header, link and trailer into packets of at most 20 bytes queued in
 * alist_l1ssss, and write() sends them one at a time. Both broadcast receivers are registered in
 * onStart and unregistered in onStop, so those two calls must stay paired.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.blesample.adapter.AdapterAddlinkDownload;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DataLinkCustomDownload;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_GetLinkDownload;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewDownloadLink;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MainActicityAddLinkDownload extends HeaderActivity implements DialogClickInterface {
    //header
    private     HeaderViewDownloadLink headerView;
    //Movable
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Receives File_Confix_Data.Type_Brod broadcasts that open or close the remote menu dialogs; a
     * new instance is registered on each onStart.
     */
    private MyMainReceiver myMainReceiver;
    //Show Data
    private ArrayList<HashMap<String, String>> SelectAllDataLoadData;
    /**
     * Visible only while the table has at least one row; displayListView toggles it.
     */
    private Button delete_all;
    private LinearLayout layoutNodata;
    /**
     * Link input. Empty text requests the default stream list, and its current text is compared
     * with the response "Name" in DataFinish to route a JSON import.
     */
    private EditText name_vedio_1;
    private TextView playlist;
    private RecyclerView rv;
    /**
     * One Boolean per stored row, marking the row last sent to the device; displayListView
     * rebuilds it all false, so its size matches the table after each SetVedio1.
     */
    private ArrayList<Boolean> dataList;
    /**
     * Null until the timer's onFinish builds it; onStart uses that null to skip refreshing on the
     * first start.
     */
    private AdapterAddlinkDownload Addlink;


    /**
     * Created on the timer's first tick, so every method that reads it depends on that tick having
     * run.
     */
    private DataLinkCustomDownload databaseaddlink;


    /**
     * Handles the "DOWNLOAD" broadcast that sends one stored link to the device.
     */
    private MyMainReceiverAddLinkDownload myMainReceiverAddLinkDownload;

    /**
     * Set true in onStart and cleared by a write failure whose description reports no connection.
     */
    private boolean check_connext=true;
    private boolean check_onclick=false;
    /**
     * Index in dataList of the row currently marked true; displayListView resets it to 0 together
     * with the list.
     */
    private int poti=0;
    /**
     * Lets the timer's first tick run its setup once; later ticks see false and do nothing.
     */
    private boolean check_load_data=true;

    /**
     * Both remote menu dialogs are null until the first "OPEN" broadcast creates them.
     */
    private DialogReMoteMenu reMoteMenu=null;
    private DialogReMoteMenuNumber reMoteMenunumber=null;

    /**
     * Closes the Dialog_show dialog before the activity is torn down, since a timer or BLE
     * callback may still have it open.
     */
    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_addlink_download);
        headerView = (HeaderViewDownloadLink) findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.link_download));

        rv = (RecyclerView) findViewById(R.id.addlinklist);

        floatingActionButton =(MovableFloatingActionButton) findViewById(R.id.floatingAction);
        // Hides the button and broadcasts "OPEN" with this app's Type_Brod action; MyMainReceiver
        // then shows the remote menu, and any later non-"OPEN" broadcast brings the button back.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionButton.setVisibility(View.GONE);
                Intent intend = new Intent();
                intend.setAction(File_Confix_Data.Type_Brod);
                intend.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intend);
                Log.d("Test","MovableFloatingActionButton");
            }
        });
        layoutNodata=findViewById(R.id.layoutNodata);
        name_vedio_1 = (EditText) findViewById(R.id.name_vedio_1);
        playlist = (TextView) findViewById(R.id.playlist);
        Button addlink = (Button) findViewById(R.id.addlink);
        addlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text containing "http" (which covers "https") or empty text goes on to the
                // confirm dialog; anything else gets the check-link alert. Example:
                // "example.com/list" is rejected, "" is accepted and fetches the default list.
                if (name_vedio_1.getText().toString().contains("http") || name_vedio_1.getText().toString().contains("https")||name_vedio_1.getText().toString().length()==0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActicityAddLinkDownload.this);
                    builder.setTitle("ดาวน์โหลดลิงก์");
                    builder.setMessage("คุณต้องการดาวน์โหลดลิงก์ ?");

                    builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // With empty input the default URL from resources is fetched and the
                            // empty text is passed as the request name, so DataFinish's first
                            // branch matches while the field is still empty.
                            if(name_vedio_1.getText().toString().length()==0){
                                Dialog_show();
                                String link_json = getString(R.string.link_videos_stream_full);
                                PSI_Debug.out(link_json);
                                RequestHandler.getInstance().getRequestJson(MainActicityAddLinkDownload.this, link_json, name_vedio_1.getText().toString(), new RequestListener() {
                                    @Override
                                    public void onSuccess(HashMap<String, Object> hashMap) {
                                        PSI_Debug.out("onSuccess");
                                        DataFinish(hashMap);
                                    }

                                    @Override
                                    public void onFailure(HashMap<String, Object> hashMap) {
                                        PSI_Debug.out("onFailure");
                                        DataFinish(hashMap);
                                    }
                                });
                                dialog.dismiss();
                            }else {
                                // Any input containing "m3u" is tagged with the name "m3u", which
                                // sends the response to DataFinish's playlist branch instead of
                                // the JSON branch.
                                if(name_vedio_1.getText().toString().contains("m3u")) {
                                    PSI_Debug.out("m3u");
                                    Dialog_show();
                                    String value = name_vedio_1.getText().toString();
                                    RequestHandler.getInstance().getRequestJson(MainActicityAddLinkDownload.this, value, "m3u", new RequestListener() {
                                        @Override
                                        public void onSuccess(HashMap<String, Object> hashMap) {
                                            DataFinish(hashMap);
                                        }

                                        @Override
                                        public void onFailure(HashMap<String, Object> hashMap) {
                                            DataFinish(hashMap);
                                        }
                                    });
                                } else {
                                    // Other URLs use the URL text as the request name, so
                                    // DataFinish imports the result only if the field still holds
                                    // that same text when the response arrives.
                                    Dialog_show();
                                    String value = name_vedio_1.getText().toString();
                                    RequestHandler.getInstance().getRequestJson(MainActicityAddLinkDownload.this, value, name_vedio_1.getText().toString(), new RequestListener() {
                                        @Override
                                        public void onSuccess(HashMap<String, Object> hashMap) {
                                            DataFinish(hashMap);
                                        }

                                        @Override
                                        public void onFailure(HashMap<String, Object> hashMap) {
                                            DataFinish(hashMap);
                                        }
                                    });
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                    // AlertDialog.getButton returns the buttons only after the dialog is shown, so
                    // the colours are set after show().
                    Button buttona = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    buttona.setTextColor(Color.WHITE);
                    Button buttonb = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonb.setTextColor(Color.WHITE);
                }else {
                    DialogData("กรุณาตรวจสอบลิงก์");
                }
            }
        });
        delete_all = (Button) findViewById(R.id.delete_all);
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayalert();

            }
        });

        // The dialog stays up for the whole 10 seconds and is closed in the timer's onFinish.
        Dialog_show();
        LoadDataSycnAll();

    }
    /**
     * A 10-second CountDownTimer with 1-second ticks delays the first load: setup happens on a
     * tick, the query and adapter build on onFinish, so the list appears only once the timer has
     * run out.
     */
    private void LoadDataSycnAll(){
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(check_load_data){
                    check_load_data=false;
                    databaseaddlink = new DataLinkCustomDownload(MainActicityAddLinkDownload.this);
                    SelectAllDataLoadData = new ArrayList<>();
                }
            }

            @Override
            public void onFinish() {
                // Replaces the empty list made on the first tick with the real rows.
                SelectAllDataLoadData=databaseaddlink.SelectAllData();
                Dialog_dismiss();
                rv.setLayoutManager(new LinearLayoutManager(MainActicityAddLinkDownload.this, LinearLayoutManager.VERTICAL, false));
                // SetVedio1 right after builds dataList with one entry per row and pushes it to
                // the adapter through Refresh.
                Addlink = new AdapterAddlinkDownload(MainActicityAddLinkDownload.this, dataList, SelectAllDataLoadData);
                rv.setAdapter(Addlink);
                SetVedio1();
            }

        }.start();
    }
    /**
     * Shared callback for success and failure of every request. It reads "Status", "Data" and
     * "Name": a false status shows the failure alert with Data; otherwise Name equal to the input
     * text means a JSON channel list, "m3u" means playlist text, and the CheckDownloadLink
     * function name means a suggested link. Any other name only closes the dialog.
     */
    public void DataFinish(HashMap<String, Object> hashMap) {
        Boolean StateBoolean = (Boolean) hashMap.get("Status");
        String Datas = (String) hashMap.get("Data");
        String Name = (String) hashMap.get("Name");
        // Each inserted row stores the import date as day-month-year, for example "05-03-2024".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date currentTime = new Date();
        if (StateBoolean) {
            if (Name.equals(name_vedio_1.getText().toString())) {
                // Stores the JSON text in GlobalVar; the getJsonfile() calls below read its totals
                // and channel list from there.
                GlobalVar.setJsonFile(Datas);

                // Row count before the import; 0 means no duplicate lookup is needed for this
                // batch.
                int cehckposition = databaseaddlink.SelectAllData().size();
                // Imports only when the response has channels and fewer than 200 rows are already
                // stored. Otherwise it shows the 200-link message.
                if (GlobalVar.getJsonfile().getTotals() > 0 && cehckposition < 200) {
                    for (int i = 0; i < GlobalVar.getJsonfile().getChannels().size(); i++) {
                        // With an empty table every channel is inserted straight away, URL as link
                        // and channel name as title, leaving the other seven columns empty.
                        if (cehckposition == 0) {
                            databaseaddlink.InsertData(null, GlobalVar.getJsonfile().getChannels().get(i).getChannel_url(),
                                    simpleDateFormat.format(currentTime).toString(), GlobalVar.getJsonfile().getChannels().get(i).getChannel_name()
                                    , "", "", "", "", "", "", "");
                        } else {
                            // Otherwise a channel is inserted only when SelectLink finds no row
                            // with its URL. An exception on one channel is swallowed so the loop
                            // carries on with the rest.
                            try {
                                if( databaseaddlink.SelectLink(GlobalVar.getJsonfile().getChannels().get(i).getChannel_url())==null){
                                    databaseaddlink.InsertData(null, GlobalVar.getJsonfile().getChannels().get(i).getChannel_url(),
                                            simpleDateFormat.format(currentTime).toString(), GlobalVar.getJsonfile().getChannels().get(i).getChannel_name()
                                            , "", "", "", "", "", "", "");
                                }else {
                                    PSI_Debug.out("databaseaddlink");
                                }
                            }catch (Exception e){
                            }
                        }
                    }
                    // Clearing the input also stops any later response tagged with the old text
                    // from matching this branch again.
                    name_vedio_1.setText("");
                    Dialog_dismiss();
                    SetVedio1();
                    Dialog.Alert(MainActicityAddLinkDownload.this, "ดาวน์โหลดลิงก์เรียบร้อย");
                } else {
                    Dialog.Alert(MainActicityAddLinkDownload.this, "ลิงก์ไม่สามารถเกิน 200 ลิงก์");
                    Dialog_dismiss();
                }
            } else if (Name.equals("m3u")) {
                try {
                    // M3UParser reads from a stream, so the response text is wrapped as UTF-8
                    // bytes.
                    ByteArrayInputStream in = new ByteArrayInputStream(Datas.getBytes(Charset.forName("UTF-8")));
                    M3UParser m3uParser = new M3UParser();
                    M3UPlaylist m3UPlaylist = m3uParser.parseFile(in);
                    int cehckposition = databaseaddlink.SelectAllData().size();
                    // Same rule as the JSON branch: the playlist must have items and fewer than
                    // 200 rows must already be stored.
                    if(m3UPlaylist.getPlaylistItems().size()>0&&cehckposition<200) {
                        for (int i = 0; i < m3UPlaylist.getPlaylistItems().size(); i++) {
                            if(cehckposition==0) {
                                String[] splitStr = m3UPlaylist.getPlaylistItems().get(i).getItemName().split("\n");
                                String Title=splitStr[0].replace("=","").replace("\"","").replace("\n","");
                                String Link=splitStr[splitStr.length - 1].replace("\"","").replace("\n","").trim();
                                // When the table is empty, only URLs starting with http are
                                // stored. A title without a comma throws here, and that item alone
                                // is skipped.
                                try {
                                    if(Link.startsWith("http")){
                                        String[] splitStr1 = Title.split(",");
                                        String titlename=splitStr1[1];
                                        databaseaddlink.InsertData(null,Link, simpleDateFormat.format(currentTime).toString(), titlename,"","","","", "", "", "");
                                    }
                                }catch (Exception e){

                                }
                            }else {
                                // With rows already stored, the link is not checked for an http
                                // prefix; the row is skipped only when SelectLink finds the same
                                // link, and the title still has to contain a comma.
                                String[] splitStr = m3UPlaylist.getPlaylistItems().get(i).getItemName().split("\n");
                                String Title=splitStr[0].replace("=","").replace("\"","").replace("\n","");
                                String Link=splitStr[splitStr.length - 1].replace("\"","").replace("\n","").trim();
                                try {
                                    if( databaseaddlink.SelectLink(Link)==null){
                                        String[] splitStr1 = Title.split(",");
                                        String titlename=splitStr1[1];
                                        databaseaddlink.InsertData(null, Link,
                                                simpleDateFormat.format(currentTime).toString(), titlename
                                                , "", "", "", "", "", "", "");
                                    }
                                }catch (Exception e){

                                }
                            }
                        }
                        name_vedio_1.setText("");
                        Dialog_dismiss();
                        SetVedio1();
                        Dialog.Alert(MainActicityAddLinkDownload.this, "ดาวน์โหลดลิงก์เรียบร้อย");
                    }else {
                        Dialog.Alert(MainActicityAddLinkDownload.this, "ลิงก์ไม่สามารถเกิน 200 ลิงก์");
                        Dialog_dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Dialog_dismiss();
                    Dialog.Alert(MainActicityAddLinkDownload.this, "ไม่สามารถดาวน์โหลดได้");
                }
            }else if (Name.equals(getString(R.string.function_CheckDownloadLink))) {
                if(StateBoolean) {
                    PSI_Debug.out("Code " + Datas);
                    Gson gson = new Gson();
                    M_GetLinkDownload m_getLinkDownload = gson.fromJson(Datas.toString(), M_GetLinkDownload.class);
                    if (m_getLinkDownload.isStatus()) {
                        name_vedio_1.setText(m_getLinkDownload.getLinks());
                    }
                }
            }else {
                Dialog_dismiss();
            }
        }else {
            Dialog_dismiss();
            Dialog.Alert(MainActicityAddLinkDownload.this, "ไม่สามารถดาวน์โหลดได้ "+Datas);
        }
    }
    /**
     * Order matters: displayListView rebuilds dataList and the header first, then Refresh hands
     * that list and the fresh rows to the adapter.
     */
    private void SetVedio1() {
        displayListView();
        Refresh();
    }

    /**
     * Posts to the UI thread so it can be called from BLE write callbacks. It re-queries the table
     * for the adapter and also copies the rows into the static
     * File_Confix_Data.databaseaddlinkDataSycn, which other code may read.
     */
    private void Refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectAllDataLoadData = new ArrayList<HashMap<String, String>>();
                SelectAllDataLoadData=databaseaddlink.SelectAllData();
                Addlink.addAll(dataList,SelectAllDataLoadData);
                Addlink.notifyDataSetChanged();
                rv.refreshDrawableState();
                File_Confix_Data.databaseaddlinkDataSycn=databaseaddlink.SelectAllData();
            }
        });
    }
    /**
     * Undoes both registrations made in onStart; a new receiver object is created on each start,
     * so skipping this would leave the old one registered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(myMainReceiverAddLinkDownload);
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

    /**
     * Shows the no-data layout by default and hides it when rows exist, showing the count against
     * the 200 cap, such as "(… 12/200)". dataList gets one false per row and poti goes back to 0.
     */
    private void displayListView() {
        dataList = new ArrayList();
        poti = 0;
        layoutNodata.setVisibility(View.VISIBLE);
        if (databaseaddlink.SelectAllData().size() > 0) {
            layoutNodata.setVisibility(View.GONE);
            delete_all.setVisibility(View.VISIBLE);
            playlist.setText("รายการที่ดาวน์โหลด (มีอยู่ " + databaseaddlink.SelectAllData().size() + "/200)");
        } else {
            playlist.setText("รายการที่ดาวน์โหลด ");
            delete_all.setVisibility(View.GONE);
        }
        for(int i=0;i<databaseaddlink.SelectAllData().size();i++){
            dataList.add(i,false);
        }
    }

    /**
     * True only when an active network exists and reports connected or connecting; a null active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) (MainActicityAddLinkDownload.this).getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Hides the keyboard before finish() so it does not stay on screen over the previous activity.
     */
    @Override
    public void onBackPressed() {
         hideSoftKeyboard(MainActicityAddLinkDownload.this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers both receivers as not exported, so only broadcasts from this app reach them, asks
     * the server for a suggested link, and subscribes to notifications on the characteristic that
     * write() also uses.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // My Main Receiver
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        registerReceiver(myMainReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        myMainReceiverAddLinkDownload=new MyMainReceiverAddLinkDownload();
        IntentFilter intentFilterDownload = new IntentFilter();
        intentFilterDownload.addAction("DOWNLOAD");
        registerReceiver(myMainReceiverAddLinkDownload, intentFilterDownload, Context.RECEIVER_NOT_EXPORTED);

        LoadLink();
        // On a return (after a row was deleted in its detail screen) the list is reloaded.
        if (Addlink != null) SetVedio1();
        //notify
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
                                // Each notification is compared as HexUtil's space-separated
                                // lowercase text. Two exact frames close the dialog, one other
                                // exact frame is ignored, and everything else is only logged.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                }else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {

                                } else {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out( HexUtil.formatHexString(data, true));
                            }
                        });
                    }
                });
        // Reset on each start; only the not-connected write failure branches clear it.
        check_connext=true;
    }

    /**
     * Only a click with which equal to 0 closes the dialog; other values are ignored.
     */
    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        if (which == 0) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {

    }


    /**
     * The "POSITION" extra is a decimal row index into SelectAllData(), and "col1" of that row
     * holds the link. Integer.valueOf throws on a non-numeric extra, and an index outside the
     * table throws in get.
     */
    private class MyMainReceiverAddLinkDownload extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("DOWNLOAD")) {
                String namePos = intent.getStringExtra("POSITION");
                int position=Integer.valueOf(namePos);
                // Only links longer than 10 characters go further; shorter ones get the check-link
                // alert.
                if( databaseaddlink.SelectAllData().get(position).get(
                        "col1").toString().length()>10 ) {
                    check_onclick=true;
                    // Clears the old mark first, then marks the new row, so at most one row stays
                    // true in dataList.
                    dataList.set(poti, false);
                    poti=position;
                    dataList.set(position, true);

                    // Link bytes in the platform default charset; the length fields below count
                    // these bytes, not characters.
                    byte[] value2          =    databaseaddlink.SelectAllData().get(position).get("col1").toString().getBytes();
                    // Header: "[S]" marker followed by command, length and index bytes
                    byte[] title = new byte[9];
                    title[0]=(byte)91;
                    title[1]=(byte)83;
                    title[2]=(byte)93;
                    title[3]= 0x30;
                    title[4]= 0x01;
                    // The length is the link byte count plus the two bytes 7 and 8, high byte
                    // then low byte. Example: a 30-byte link gives 0 and 32.
                    title[5]= (byte) (((value2.length+2) & 0xFF00) >> 8);
                    title[6]= (byte) ((value2.length+2) & 0xFF);
                    title[7]= 0x01;
                    title[8]= 0x01;
                    // If the link is 15 bytes or shorter, nothing is sent and no message is shown.
                    if(value2.length>15){
                        Set_ByteMore10(value2,title);
                    }
                } else {
                    DialogData("กรุณาตรวจสอบลิงก์");
                }

            }
        }
    }



    /**
     * Hex text of the string's bytes read as one unsigned number, so a leading zero nibble is
     * dropped. Example: "AB" gives bytes 0x41 0x42 and returns "4142".
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    /**
     * Refresh posts its own UI-thread task, so the reload runs just after this one and may finish
     * after the dialog has closed.
     */
    private void dismissDialogAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Refresh();
                Dialog_dismiss();
            }
        });
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()&&activity.getCurrentFocus()!=null){
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Plain message alert with one OK button; as with the confirm dialog, the button colour can be
     * set only after show().
     */
    private void DialogData(String Name_dialog){
        AlertDialog.Builder formBuilder = new AlertDialog.Builder(MainActicityAddLinkDownload.this);
        formBuilder.setMessage(Name_dialog);
        formBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = formBuilder.create();
        dialog.show();
        Button buttonb = dialog.getButton(dialog.BUTTON_POSITIVE);
        buttonb.setTextColor(Color.WHITE);
    }

    /**
     * Asks for confirmation; only the positive button clears the table.
     */
    public void displayalert() {
        new AlertDialog.Builder(MainActicityAddLinkDownload.this)
                .setTitle(getResources().getString(R.string.confirm_deletion))
                .setMessage(getResources().getString(R.string.confirm_deletion1))
                .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeleteDataAll();
                        dialog.cancel();
                    }
                })

                .setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).show();
    }
    /**
     * Runs on the UI thread: the dialog is shown, every row removed, the list redrawn empty, and
     * the dialog closed in one pass.
     */
    private void DeleteDataAll(){
        Dialog_show();
        databaseaddlink.removeAll();
        SetVedio1();
        Dialog_dismiss();
    }
    /**
     * Safe to call before any "OPEN" broadcast because it checks the menu for null first.
     */
    public void Dialog_dismissMoteMenu(){
        if(reMoteMenu!=null) {
            reMoteMenu.disbleshowDialog();
        }
    }


    /**
     * "OPEN" builds fresh menu dialogs each time and shows the main one. Any other POSITION value
     * closes both and shows the floating button again, so it expects an earlier "OPEN" to have
     * created them.
     */
    private class MyMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                String namePos = intent.getStringExtra("POSITION");
                if (namePos.equals("OPEN")) {
                    reMoteMenu =new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActicityAddLinkDownload.this);
                }else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * The floating button appears only when File_Confix_Data.Mac is something other than "-"; this
     * runs on every resume, so it reflects the latest value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(File_Confix_Data.Mac.equals("-")){
            floatingActionButton.setVisibility(View.GONE);
        }else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Runs only when GlobalVar reports a network. It posts future_params = 2 to the API URL and
     * function name, and tags the request with that function name so DataFinish sends the reply to
     * its suggested-link branch.
     */
    private void LoadLink(){
        if (GlobalVar.isOnline(MainActicityAddLinkDownload.this)) {
            String getUrl=getString(R.string.url_Api_)+getString(R.string.function_CheckDownloadLink);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("future_params", 2);

            RequestHandler.getInstance().postRequest_remort(MainActicityAddLinkDownload.this, getUrl, hashMap, getString(R.string.function_CheckDownloadLink), new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }

                @Override
                public void onFailure(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }
            });
        }
    }



    /**
     * Builds up to two frames on a background thread: a title frame when Title is non-empty, then
     * a link frame, each sent through sendCmdToStb, which sleeps between packets. The dialog
     * closes through dismissDialogAll after the link frame.
     */
    private void sendUrlToStb(final String Title, final String link,final boolean check){
        Dialog_show();
        Thread myThreaddsd = new Thread() {
            @Override
            public void run() {
                // check picks the last header byte of the title frame (0x02 when true, 0x01 when
                // false); the rest of the frame is the same in both cases.
                if (check) {
                    if (Title.length() != 0) {
                        byte[] Out_Title = new byte[1025];
                        Out_Title[0] = (byte) 0x5b;
                        Out_Title[1] = 0x53;
                        Out_Title[2] = (byte) 0x5d;
                        Out_Title[3] = 0x30;
                        Out_Title[4] = 0x04;

                        // Length field is the title length plus 3. Example: "News" gives 7, stored
                        // as 0 and 7, and the full frame is 4 + 13 = 17 bytes, which is sent in
                        // one write.
                        int checkSIZE = Title.length() + 3;
                        Out_Title[5] = (byte) ((checkSIZE & 0xFF00) >> 8);
                        Out_Title[6] = (byte) ((checkSIZE & 0x00FF));
                        Out_Title[7] = 0x01;
                        Out_Title[8] = 0x01;
                        Out_Title[9] = 0x02;

                        // Sizes here use the String's char count; with the 1025-byte scratch
                        // buffer the title can be at most 1012 characters.
                        System.arraycopy(Title.getBytes(), 0, Out_Title, 10, Title.length());

                        Out_Title[Title.length() + 10] = 0x5b;
                        Out_Title[Title.length() + 11] = 0x45;
                        Out_Title[Title.length() + 12] = 0x5d;
                        int lenghtTotal = Title.length() + 13;
                        byte[] dataHolder_Out = new byte[lenghtTotal];
                        System.arraycopy(Out_Title, 0, dataHolder_Out, 0, lenghtTotal);
                        sendCmdToStb(dataHolder_Out);
                    }
                }else {
                    if (Title.length() != 0) {
                        byte[] Out_Title = new byte[1025];
                        Out_Title[0] = (byte) 0x5b;
                        Out_Title[1] = 0x53;
                        Out_Title[2] = (byte) 0x5d;
                        Out_Title[3] = 0x30;
                        Out_Title[4] = 0x04;

                        int checkSIZE = Title.length() + 3;
                        Out_Title[5] = (byte) ((checkSIZE & 0xFF00) >> 8);
                        Out_Title[6] = (byte) ((checkSIZE & 0x00FF));
                        Out_Title[7] = 0x01;
                        Out_Title[8] = 0x01;
                        Out_Title[9] = 0x01;

                        System.arraycopy(Title.getBytes(), 0, Out_Title, 10, Title.length());

                        Out_Title[Title.length() + 10] = 0x5b;
                        Out_Title[Title.length() + 11] = 0x45;
                        Out_Title[Title.length() + 12] = 0x5d;
                        int lenghtTotal = Title.length() + 13;
                        byte[] dataHolder_Out = new byte[lenghtTotal];
                        System.arraycopy(Out_Title, 0, dataHolder_Out, 0, lenghtTotal);
                        sendCmdToStb(dataHolder_Out);
                    }
                }



                byte[] Out_link_1 = new byte[1025];
                Out_link_1[0] = (byte) 0x5b;
                Out_link_1[1] = 0x53;
                Out_link_1[2] = (byte) 0x5d;

                // The link frame's second command byte is 0x05 after a title frame and 0x01 when
                // no title was sent.
                if (Title.length() != 0) {
                    Out_link_1[3] = 0x30;
                    Out_link_1[4] = 0x05;

                } else {
                    Out_link_1[3] = 0x30;
                    Out_link_1[4] = 0x01;
                }
                // Link length plus 2, high byte then low. Example: a 30-character link gives 32, a
                // 42-byte frame, which sendCmdToStb splits into packets.
                int checkSIZE = link.length() + 2;
                Out_link_1[5] = (byte) ((checkSIZE & 0xFF00) >> 8);
                Out_link_1[6] = (byte) ((checkSIZE & 0x00FF));
                Out_link_1[7] = 0x01;
                Out_link_1[8] = 0x01;

                System.arraycopy(link.getBytes(), 0, Out_link_1, 9, link.length());

                Out_link_1[link.length() + 9] = 0x5b;
                Out_link_1[link.length() + 10] = 0x45;
                Out_link_1[link.length() + 11] = 0x5d;
                int lenghtTotal = link.length() + 12;
                byte[] dataHolder_Out_1 = new byte[lenghtTotal];
                System.arraycopy(Out_link_1, 0, dataHolder_Out_1, 0, lenghtTotal);
                sendCmdToStb(dataHolder_Out_1);
                dismissDialogAll();
            }
        };
        myThreaddsd.start();
    }
    // Splits into a 20-byte first packet and 0x5d-prefixed continuation packets of 19 bytes
    private void sendCmdToStb(byte[] sendBuffer) {

        // Frames of 20 bytes or less are written whole. Example for 42 bytes: sendLen = (42 − 20)
        // % 19 = 3, cnt = 1 + 1 = 2; packet 0 holds bytes 0–19, packet 1 holds 0x5d plus bytes
        // 20–38, packet 2 holds 0x5d plus bytes 39–41 and is zero padded to 20.
        if (sendBuffer.length > 20) {
            int sendLen = (sendBuffer.length - AndroidCmdstartLen) % AndroidCmdPieceLen;
            int cnt = (sendBuffer.length - AndroidCmdstartLen) / AndroidCmdPieceLen;
            if (sendLen != 0) {
                cnt++;
            }

            for (int i = 0; i < (cnt + 1); i++) {
                byte[] s = new byte[AndroidCmdstartLen];

                if (i == 0) {
                    System.arraycopy(sendBuffer, 0, s, 0, s.length);
                } else if (cnt == i) {
                    s[0] = (byte) 93;
                    System.arraycopy(sendBuffer, (((i - 1) * 19) + AndroidCmdstartLen), s, 1, sendLen);
                } else {
                    s[0] = (byte) 93;
                    System.arraycopy(sendBuffer, (((i - 1) * 19) + AndroidCmdstartLen), s, 1, 19);
                }
                try {
                    // Waits 200 ms before every packet, the first one included, blocking the
                    // calling thread, which for sendUrlToStb is its own background thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(s);
            }
        } else {
            BleWrite(sendBuffer);
        }
    }
    /**
     * Continuation packets carry 19 data bytes after their 0x5d lead byte.
     */
    private final int AndroidCmdPieceLen= 19;
    /**
     * Size of the first packet and of every packet array built in sendCmdToStb.
     */
    private final int AndroidCmdstartLen= 20;


    /**
     * Fire-and-forget write of one packet: success only logs the bytes as UTF-8, and failure
     * reacts only to the not-connected description.
     */
    private void BleWrite(byte[] DATA) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                DATA,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, final byte[] justWrite) {
                        String copyValue = null;

                        try {
                            copyValue = new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        final String finalCopyValue = copyValue;
                        PSI_Debug.out("justWrite "+ finalCopyValue);
                    }
                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception.getDescription().equals("This device not connect!")) {
                            Dialog_dismiss();
                            if(check_connext) {
                                check_connext = false;
                            }
                        }
                    }
                });
    }
    /**
     * Packet queue filled by Cheng_Chanel and read by write() at index count_write; Set_ByteMore10
     * replaces it at the start of each send.
     */
    private ArrayList<byte[]> alist_l1ssss = new ArrayList<byte[]>();

    /**
     * Appends the 9 header bytes, then the link bytes, flushing a packet each time the buffer
     * reaches 20 bytes and starting the next with 0x5d. After the last link byte it adds the
     * trailer 0x5b 0x45 0x5d, spilling into one more packet when fewer than three slots remain.
     */
    private void Set_ByteMore10( byte[] MORE_byte , byte[] title){
        alist_l1ssss=new ArrayList<byte[]>();
        alist_l1 = new ArrayList<Byte>();
        for (int j = 0; j < title.length; j++) {
            alist_l1.add(title[j]);
        }
        int count=0;
        for(int j=0;j<MORE_byte.length;j++){
            // check_write is raised before the last byte is handled, so the next Cheng_Chanel
            // call, which carries the last byte, starts sending.
            if(j==MORE_byte.length-1){
                check_write = true;
            }

            // Header 9 + link bytes 0–10 fill the first 20-byte packet exactly. The trailer is
            // handled only in the else branch, so the link must be longer than 11 bytes, which the
            // caller's check for more than 15 bytes ensures.
            if(j<11){
                alist_l1.add(MORE_byte[j]);
                count++;
                if(alist_l1.size()==20){
                    PSI_Debug.out("Send open "+j);
                    Cheng_Chanel(alist_l1);
                    alist_l1=new ArrayList<Byte>();
                    alist_l1.add((byte)0x5d);

                }
            } else {
                count++;
                alist_l1.add(MORE_byte[j]);
                // Example with a 30-byte link: bytes 11–29 plus 0x5d make packet 2 at j = 29,
                // which starts the writes, and the trailer then goes into a 4-byte packet 3.
                if(alist_l1.size()==20){
                    PSI_Debug.out("Send 2 "+j);
                    Cheng_Chanel(alist_l1);
                    alist_l1=new ArrayList<Byte>();
                    alist_l1.add((byte)0x5d);
                    if(j==MORE_byte.length-1){
                        alist_l1.add((byte)0x5b);
                        alist_l1.add((byte)0x45);
                        alist_l1.add((byte)0x5d);
                        Cheng_Chanel(alist_l1);
                    }
                } else if(j==MORE_byte.length-1){
                    // Below 18 bytes the whole trailer fits, so the packet ends at most at 20
                    // bytes.
                    if(alist_l1.size()<18){
                        alist_l1.add((byte)0x5b);
                        alist_l1.add((byte)0x45);
                        alist_l1.add((byte)0x5d);
                        Cheng_Chanel(alist_l1);
                    }else if(alist_l1.size()==18){
                        alist_l1.add((byte)0x5b);
                        alist_l1.add((byte)0x45);
                        Cheng_Chanel(alist_l1);
                        alist_l1=new ArrayList<Byte>();
                        alist_l1.add((byte)0x5d);
                        alist_l1.add((byte)0x5d);
                        Cheng_Chanel(alist_l1);
                    }else if(alist_l1.size()==19){
                        alist_l1.add((byte)0x5b);
                        Cheng_Chanel(alist_l1);
                        alist_l1=new ArrayList<Byte>();
                        alist_l1.add((byte)0x5d);
                        alist_l1.add((byte)0x45);
                        alist_l1.add((byte)0x5d);
                        Cheng_Chanel(alist_l1);
                    }
                    PSI_Debug.out("Send Close "+count);
                }
            }
        }
    }
    /**
     * Packet being assembled by Set_ByteMore10; each flush replaces it with a new list.
     */
    private ArrayList<Byte> alist_l1=new ArrayList<Byte>();
    /**
     * Raised at the last link byte so that the next queued packet starts transmission, then
     * cleared by Cheng_Chanel.
     */
    private boolean check_write=false;
    private byte[] value_write1=null;
    /**
     * Turns the list into a new byte array, so each queue entry is separate, and appends it. When
     * check_write is set, it shows the dialog, resets count_write to 0 and starts write(). Packets
     * queued after that still go out, because write() reads the queue by index as it goes.
     */
    private void Cheng_Chanel(ArrayList<Byte> list){
        value_write1=new byte[list.size()];
        for(int i=0;i<list.size();i++){
            value_write1[i] = (byte) list.get(i);
        }
        alist_l1ssss.add(value_write1);
        if(check_write){
            check_write=false;
            Dialog_show();
            count_write=0;
            write();
        }
    }
    /**
     * Index of the next packet in alist_l1ssss for write().
     */
    private int count_write=0;
    /**
     * Sends one packet; on success it waits 300 ms, moves to the next index, and once the index
     * reaches the queue size, refreshes the list and closes the dialog. A failure does not advance
     * the index, so the remaining packets are not sent.
     */
    private void write(){
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                alist_l1ssss.get(count_write),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total,  byte[] justWrite) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    count_write++;
                                    if (count_write < alist_l1ssss.size()) {
                                        write();
                                    }
                                    if (count_write == alist_l1ssss.size()) {
                                        dismissDialogAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PSI_Debug.out("Exception");
                                }
                            }
                        }, 300);
                    }
                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // A not-connected failure closes the progress dialog. Any other failure
                        // closes it and shows the error.
                        if (exception.getDescription().equals("This device not connect!")) {
                            Dialog_dismiss();
                            if(check_connext) {
                                check_connext = false;
                            }
                        } else {
                            Dialog_dismiss();
                            Dialog.Alert(MainActicityAddLinkDownload.this, exception.getDescription());
                        }
                    }
                });
    }

}
