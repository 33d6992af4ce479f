/*
 * Shows the internet TV channel list from a remote API, filters it by search text, and sends a
 * tapped channel's stream URL to a set-top box over a BLE characteristic. onStart registers the
 * receiver for the floating remote menu, subscribes to BLE notifications and loads the list. Both
 * API calls report to DataFinish, which uses the response name to pick SetData_offline or
 * SetFunctionSetChanelClick. URLs of three particular lengths are cut into 20-byte packets by
 * Set_ByteMore10, queued in alist_l1ssss and sent by write(), each packet after the previous write
 * succeeds; other URLs go through sendUrlToStb and sendCmdToStb on a background thread. The
 * channel lists, the search length, the packet queue with its index, and static fields of
 * File_Confix_Data carry state between these steps.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.blesample.adapter.AdapterIPTV;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_SetChannelClick;
import com.pridatia.PSIRemote_Model.M_TVPSI;
import com.pridatia.cuttomview.HeaderActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu_PSITV extends HeaderActivity {
    private RecyclerView rvvod;
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Index into m_next_tv.getChannels() of the last tapped channel, copied from
     * File_Confix_Data.potition_vod_Vod_by_category after the tap handler's lookup.
     */
    private int position_set = 0;
    /**
     * True from onStart until onStop or onBackPressed; read only inside the BLE notification
     * handler.
     */
    private boolean check_pag = false;
    /**
     * Set true on every onStart and cleared the first time a write fails with the "not connect"
     * description.
     */
    private boolean check_connext = true;
    /**
     * Packet built by the latest Cheng_Chanel call; each call allocates a new array, so packets
     * already queued are not overwritten.
     */
    private byte[] value_write1 = null;
    /**
     * Index in alist_l1ssss of the packet write() sends next; reset to 0 whenever a completed
     * queue starts sending.
     */
    private int count_write = 0;
    /**
     * Filtered subset of dataList, rebuilt from empty on every text change.
     */
    private ArrayList<M_TVPSI.ChannelsBean> dataList_sort = new ArrayList<>();
    /**
     * Full channel list; SetData_offline replaces it with a new list on each successful load.
     */
    private ArrayList<M_TVPSI.ChannelsBean> dataList = new ArrayList<>();
    /**
     * Length of the search text; 0 tells the tap handler that positions index dataList rather than
     * dataList_sort, and a reload resets it to 0.
     */
    private int textlength = 0;
    /**
     * Created by MyMainReceiver on an "OPEN" broadcast, so it stays null until the first such
     * broadcast.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private M_TVPSI m_next_tv;
    private EditText etSearch;
    private AdapterIPTV adapteriptv;
    /**
     * Match the 19-byte follow-on and 20-byte first packet sizes that sendCmdToStb writes as
     * literals.
     */
    private final int AndroidCmdPieceLen = 19;
    private final int AndroidCmdstartLen = 20;
    /**
     * Raised when Set_ByteMore10 reaches the last URL byte, so the Cheng_Chanel call that closes
     * the frame starts sending the queue.
     */
    private boolean check_write = false;

    /**
     * Sets the header title and wires both the back image and the underlined back text to start
     * MainMenuS3; this activity is not finished by either.
     */
    private void SetTitle(){
        TextView tv = (TextView) findViewById(R.id.settitle);
        tv.setText(getResources().getString(R.string.iptv));
        ImageView backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intentLink = new Intent(MainMenu_PSITV.this, MainMenuS3.class);
                startActivity(intentLink);
            }
        });

        TextView back = (TextView) findViewById(R.id.bb);
        back.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        back.setText(getResources().getString(R.string.Back));
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intentLink = new Intent(MainMenu_PSITV.this, MainMenuS3.class);
                startActivity(intentLink);
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Closes any progress dialog opened by Dialog_show before the activity is torn down.
        dismissDialogAll();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_psi_tv);
        // Must be created before any tap, because SetChannelClick reads the user row from it.
        profileUser = new DatabaseProfileUser(this);
        SetTitle();
        rvvod = (RecyclerView) findViewById(R.id.rvvod);
        etSearch = (EditText) findViewById(R.id.name_vedio_1);
        swipeRefreshLayout      = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        // Pull-to-refresh reloads only while a network is reported; offline, the spinner is
        // stopped at once.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isOnline()){
                    swipeRefreshLayout.setRefreshing(true);
                    Load_data_GetAllChannelList();
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // The spinner runs until SetData_offline or DataFinish's failure branch stops it; the
        // first load itself is issued from onStart.
        swipeRefreshLayout.setRefreshing(true);

        SetPartnerList();


        floatingActionButton = (MovableFloatingActionButton)
                findViewById(R.id.floatingAction);

        // Hides the button and broadcasts POSITION "OPEN"; MyMainReceiver then shows the remote
        // menu, and any other POSITION value makes the button visible again.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });

    }

    /**
     * Builds the adapter over dataList and wires the tap handler and the search filter; it must
     * run before any load, since SetData_offline and the filter call adapteriptv.addAll.
     */
    private void SetPartnerList(){
        rvvod.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        adapteriptv = new AdapterIPTV(this, dataList);
        rvvod.setAdapter(adapteriptv);

        // Replaces the linear layout manager set above, so the channels show as a three-column
        // grid.
        rvvod.setLayoutManager(new GridLayoutManager(this,3));

        // Maps the tapped row to a channel id using whichever list is on screen, then finds that
        // id's index in the full server list m_next_tv and requests that channel.
        adapteriptv.setOnItemClickListener(new AdapterIPTV.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                int Channel_id = 0;
                // A non-zero textlength means the adapter shows dataList_sort, so the tapped
                // position indexes that list. If the lookup throws, Channel_id stays 0.
                if(textlength > 0){
                    try {
                        Channel_id =  dataList_sort.get(position).getChannel_id();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    try {
                        Channel_id =  dataList.get(position).getChannel_id();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Scans every channel; if several share the id the last match wins, and if none
                // match, for example Channel_id 0 after a failed lookup, the static index keeps
                // its previous value.
                for (int a = 0; a < m_next_tv.getChannels().size();a++) {
                    if(m_next_tv.getChannels().get(a).getChannel_id() == Channel_id){
                        File_Confix_Data.potition_vod_Vod_by_category = a;
                    }
                }
                // The progress dialog opens before the request and is closed straight away when
                // offline.
                Dialog_show();
                position_set = File_Confix_Data.potition_vod_Vod_by_category;
                if (isOnline()){
                    SetChannelClick(m_next_tv.getChannels().get(position_set).getChannel_id());
                }else {
                    dismissDialogAll();
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            // Matching is a case-insensitive substring test on name or description; for example
            // the query "news" keeps a channel named "World News" because "WORLD NEWS" contains
            // "NEWS".
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                textlength = etSearch.getText().length();
                dataList_sort.clear();
                // An empty query has length 0 and is contained in every string, so every channel
                // is copied and the full list shows again.
                for (int i = 0; i < dataList.size(); i++)
                {
                    // Channels whose name and description are both shorter than the query are
                    // skipped.
                    if (textlength <= dataList.get(i).getChannel_name().length()
                            || textlength <= dataList.get(i).getChannel_description().length())
                    {
                        if(
                                dataList.get(i).getChannel_name().toUpperCase().contains(etSearch.getText().toString().toUpperCase()) ||
                                        dataList.get(i).getChannel_description().toUpperCase().contains(etSearch.getText().toString().toUpperCase())
                        )
                        {
                            dataList_sort.add(dataList.get(i));
                        }
                    }
                }
                // The adapter is handed the filtered list; taps then index dataList_sort because
                // textlength is non-zero.
                adapteriptv.addAll(dataList_sort);
            }
        });
        // Closes any progress dialog left open when the list is set up.
        dismissDialogAll();
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    @Override
    public void  onBackPressed(){
        // Does not call super, so back leaves this activity in place and starts MainMenuS3 after
        // hiding the keyboard.
        check_pag = false;
        hideSoftKeyboard(MainMenu_PSITV.this);
        Intent intentLink = new Intent(MainMenu_PSITV.this, MainMenuS3.class);
        startActivity(intentLink);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PSI_Debug.out("onPause");
        // Paired with onStart, which sets connext_home back to true.
        File_Confix_Data.connext_home = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver registered in onStart, keeping registration paired with each
        // start and stop.
        check_pag = false;
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }


    @Override
    protected void onStart() {
        super.onStart();
        File_Confix_Data.connext_home = true;
        // A fresh receiver is made on every start, matching the unregister in onStop.
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, intentFilter);
        check_pag = true;
        // Subscribes to notifications on the logged-in device's characteristic; each callback
        // posts its work with runOnUiThread before touching dialogs.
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
                                // Two fixed notification frames close the progress dialog, a third
                                // is matched but does nothing, and any other frame is only logged.
                                if ((HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00"))) {
                                    dismissDialogAll();
                                } else if ((HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00"))) {
                                    dismissDialogAll();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                    if (check_pag) {

                                    }
                                } else {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                            }
                        });
                    }

                });
        // Each start resets the connection flag and reloads the channel list, so returning to the
        // screen refreshes it.
        check_connext = true;
        Load_data_GetAllChannelList();
    }


    /**
     * Formats the string's bytes in the default charset as one positive number in lowercase hex;
     * "A" gives "41", an empty string gives "0", and a first byte below 0x10 loses its leading
     * zero digit.
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    /**
     * Single place where this class closes its progress dialog.
     */
    private void dismissDialogAll() {
        Dialog_dismiss();
    }

    private DatabaseProfileUser profileUser;

    /**
     * Hides the floating button while File_Confix_Data.Mac holds "-", otherwise shows it.
     */
    protected void onResume() {
        super.onResume();
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        }
        else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

        // Another subscription is made on every resume, with a handler that reacts to one fixed
        // frame only.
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

                                // On this frame the stored Wi-Fi user name and password are both
                                // set to "-" in their preference files and the static copy is
                                // updated; commit writes synchronously.
                                if ((HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00"))) {
                                    SharedPreferences.Editor editorusername;
                                    editorusername = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE).edit();
                                    editorusername.putString("wifiusername", "-");
                                    editorusername.commit();
                                    SharedPreferences.Editor editorpassword = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE).edit();
                                    editorpassword.putString("wifipassword", "-");
                                    editorpassword.commit();
                                    File_Confix_Data.wifiusernameS = "-";

                                }
                            }
                        });
                    }

                });
    }


    /**
     * Posts internet_tv=1; success and failure both go to DataFinish, which decides by the Status
     * entry.
     */
    private void Load_data_GetAllChannelList(){
        String dataURL = "";
        dataURL = getString(R.string.url_Api_) + getString(R.string.function_GetAllChannelList);

        HashMap<String, Object> params = new HashMap<>();
        params.put("internet_tv", 1);
        RequestHandler.getInstance().postRequest_remort(MainMenu_PSITV.this, dataURL, params, getString(R.string.function_GetAllChannelList), new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> response) {
                DataFinish(response);
            }
            @Override
            public void onFailure(HashMap<String, Object> response) {
                DataFinish(response);
            }
        });
    }

    /**
     * Expects the keys Status, Data and Name; Name tells which of the two requests answered, since
     * both share this handler.
     */
    public void DataFinish(HashMap<String, Object> response) {
        Boolean status = (Boolean) response.get("Status");
        String data = (String) response.get("Data");
        String method_name =  (String) response.get("Name");
        if (status){
            if (method_name.equals(getString(R.string.function_GetAllChannelList))){
                PSI_Debug.out(data);
                SetData_offline(data);
            }
            else if (method_name.equals(getString(R.string.function_SetChannelClick))){
                SetFunctionSetChanelClick(data);
            }
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            dismissDialogAll();
            Dialog.Alert(MainMenu_PSITV.this, "Network Error");
        }
    }


    /**
     * Parses the channel-click reply; a successful reply with a URL longer than 5 characters is
     * stored in File_Confix_Data.getSetChannelClick and sent to the box.
     */
    private void SetFunctionSetChanelClick(String data){
        Gson gson_IPTV = new Gson();
        final M_SetChannelClick m_setVOD;

        m_setVOD = gson_IPTV.fromJson(data.toString(), M_SetChannelClick.class);
        if(m_setVOD.isStatus()){
            if(m_setVOD.getChannelData().getChannel_url().length() > 5){
                File_Confix_Data.getSetChannelClick = m_setVOD;
                String url_channal = File_Confix_Data.getSetChannelClick.getChannelData().getChannel_url();
                PSI_Debug.out(url_channal +"length " +url_channal.toString().length());
                // URLs of exactly 65, 216 or 217 characters are packed by Set_ByteMore10; any
                // other length goes to sendUrlToStb with an empty id, so only the URL command is
                // built.
                if((url_channal.toString().length() == 65) || (url_channal.toString().length() == 217) || (url_channal.toString().length() == 216) ){
                    byte[] bytes22 = url_channal.getBytes();
                    // Nine-byte header opening with "[S]"; its length byte comes from
                    // File_Confix_Data.ASCII_hex at URL length plus 2, index 67 for a 65-byte URL.
                    byte[] open = new byte[]{91, 83, 93, 48, 1, 0, File_Confix_Data.ASCII_hex[bytes22.length + 2], 1, 1};
                    if (bytes22.length > (15)) {
                        Set_ByteMore10(bytes22, open);
                    }
                }else {
                    sendUrlToStb("",url_channal,true);
                }
            }else {
                dismissDialogAll();
            }
        }else {
            // Codes "-008" and "-010" close the dialog silently; any other failure code also shows
            // result_desc.
            if (m_setVOD.getResult_code().equals("-008")) {
                dismissDialogAll();
            }else if (m_setVOD.getResult_code().equals("-010")) {
                dismissDialogAll();
            }else {
                dismissDialogAll();
                Dialog.Alert(MainMenu_PSITV.this, m_setVOD.getResult_desc());
            }
        }
    }



    /**
     * Parses the channel list and always keeps it in m_next_tv, which the tap handler searches;
     * the visible list changes only when status is true, the code is "000" and totals is above 0.
     */
    private void SetData_offline(String data){
        Gson gson_IPTV = new Gson();
        m_next_tv = gson_IPTV.fromJson(data.toString(), M_TVPSI.class);
        swipeRefreshLayout.setRefreshing(false);
        if(m_next_tv.isStatus()){
            File_Confix_Data.getTechnicialJobList_M_TVPSI = m_next_tv;
            if (m_next_tv.getResult_code().equals("000")) {
                if(File_Confix_Data.getTechnicialJobList_M_TVPSI.getTotals()>0){
                    // A new list is built instead of clearing the old one; the adapter is refilled
                    // from it with addAll.
                    dataList = new ArrayList<>();
                    dataList.addAll(m_next_tv.getChannels());
                    adapteriptv.addAll(dataList);
                    // Taps index dataList again, since the adapter now holds the full list.
                    textlength = 0;
                    swipeRefreshLayout.setRefreshing(false);
                    dismissDialogAll();
                }
            }else if (m_next_tv.getResult_code().equals("-002")) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (m_next_tv.getResult_code().equals("-002")){
                swipeRefreshLayout.setRefreshing(false);
            } else if (m_next_tv.getResult_code().equals("-010")) {
            }
        }
    }



    /**
     * Reads the first profile row: col4 other than "Guest" makes the login type "member", and col1
     * is the member id; if the read throws, "guest" and an empty id are sent.
     */
    private void SetChannelClick(int channel_id){
        String members_id = "";
        String status_login ="guest";
        try {
            Dialog_show();
            if (!profileUser.SelectAllData().get(0).get("col4").toString().equals("Guest")){
                status_login = "member";
            }
            members_id = profileUser.SelectAllData().get(0).get("col1").toString();
        }catch (Exception e){
            e.printStackTrace();
            PSI_Debug.out("Exception");
        }
        String dataURL = "";
        dataURL = getString(R.string.url_Api_) + getString(R.string.function_SetChannelClick);

        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", channel_id);
        params.put("members_id", members_id);
        params.put("login_type", status_login);
        RequestHandler.getInstance().postRequest_remort(MainMenu_PSITV.this, dataURL, params, getString(R.string.function_SetChannelClick), new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> response) {
                DataFinish(response);
            }
            @Override
            public void onFailure(HashMap<String, Object> response) {
                DataFinish(response);
            }
        });
    }

    /**
     * No-op until an "OPEN" broadcast has created the menu dialog.
     */
    public void Dialog_dismissMoteMenu(){
        if (reMoteMenu != null)
        {
            reMoteMenu.disbleshowDialog();
        }
    }

    // Builds the framed command ("[S]" ... "[E]") for the set-top box and sends it over BLE
    private void sendUrlToStb(String id, String ip, boolean switchOn) {
        Dialog_show();
        // Runs on its own thread because sendCmdToStb sleeps 200 ms before each packet.
        new Thread() {
            @Override
            public void run() {
                byte type;
                int len;
                byte[] buffer;
                // With a non-empty id a name command is sent first, before the URL command.
                if (id.length() != 0) {
                    buffer = new byte[1025];
                    buffer[0] = 91;
                    buffer[1] = 83;
                    buffer[2] = 93;
                    buffer[3] = 48;
                    buffer[4] = 4;
                    // The length goes out as two bytes, high then low; id "abc" gives len 6, so
                    // byte 5 is 0x00 and byte 6 is 0x06.
                    len = (id.length() + 3);
                    buffer[5] = (byte)((len & 0xFF00) >> 8);
                    buffer[6] = (byte)(len & 0xFF);
                    buffer[8] = 1;
                    buffer[7] = 1;
                    type = 1;
                    if (switchOn) {
                        type = 2;
                    }

                    buffer[9] = type;
                    System.arraycopy(id.getBytes(), 0, buffer, 9, id.length());
                    buffer[(id.length() + 9)] = 91;
                    buffer[(id.length() + 10)] = 69;
                    buffer[(id.length() + 11)] = 93;
                    byte[] nameCmd = new byte[id.length() + 12];
                    System.arraycopy(buffer, 0, nameCmd, 0, nameCmd.length);
                    sendCmdToStb(nameCmd);
                }

                // URL command; byte 4 depends on whether a name command went first.
                buffer = new byte[1025];
                buffer[0] = 91;
                buffer[1] = 83;
                buffer[2] = 93;
                if (id.length() != 0) {
                    buffer[3] = 48;
                    buffer[4] = 5;
                } else {
                    buffer[3] = 48;
                    buffer[4] = 1;
                }

                // For a 100-character URL len is 102, so byte 5 is 0x00 and byte 6 is 0x66.
                len = (ip.length() + 2);
                buffer[5] = (byte)((len & 0xFF00) >> 8);
                buffer[6] = (byte)(len & 0xFF);
                buffer[8] = 1;
                buffer[7] = 1;

                // The URL starts at offset 9 and is followed by the closing bytes; a 1025-byte
                // buffer fits a URL of up to 1013 bytes, since 1013 + 12 = 1025.
                System.arraycopy(ip.getBytes(), 0, buffer, 9, ip.length());
                buffer[(ip.length() + 9)] = 91;
                buffer[(ip.length() + 10)] = 69;
                buffer[(ip.length() + 11)] = 93;
                // Trims to nine header bytes, the URL and three closing bytes.
                byte[] urlCmd = new byte[ip.length() + 12];
                System.arraycopy(buffer, 0, urlCmd, 0, urlCmd.length);
                sendCmdToStb(urlCmd);
                dismissDialogAll();
            }
        }.start();
    }

    // Splits a command into a 20-byte first packet and following packets of "]" plus 19 bytes
    private void sendCmdToStb(byte[] cmd) {
        // For a 112-byte command: remain 92, 92 % 19 = 16 and 92 / 19 = 4, so piceNum is 5 and 6
        // packets go out; the last carries 16 bytes from offset (5 - 1) * 19 + 20 = 96.
        if (cmd.length > 20) {
            int remainSize = cmd.length - 20;
            int piceSize = remainSize % 19;
            int piceNum = remainSize / 19;
            if (piceSize != 0) {
                ++piceNum;
            }

            int totalPieces = piceNum + 1;

            for(int i = 0; i < totalPieces; ++i) {
                // Every packet is a fresh 20-byte array, so a short last piece is padded with zero
                // bytes.
                byte[] pice = new byte[20];
                if (i == 0) {
                    System.arraycopy(cmd, 0, pice, 0, pice.length);
                } else if (piceNum == i && piceSize != 0) {
                    pice[0] = 93;
                    System.arraycopy(cmd, (i - 1) * 19 + 20, pice, 1, piceSize);
                } else {
                    pice[0] = 93;
                    System.arraycopy(cmd, (i - 1) * 19 + 20, pice, 1, 19);
                }
                try {
                    // The 200 ms pause comes before each packet, the first included; writes are
                    // issued without waiting for success callbacks.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                BleWrite(pice);
            }
        } else {
            // Commands of 20 bytes or fewer go out as one write with no pause.
            BleWrite(cmd);
        }

    }

    /**
     * Writes one packet without waiting; success only logs the bytes as UTF-8 text.
     */
    private void BleWrite(byte[] justWrite) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                justWrite,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        String xxx = null;
                        try {
                            xxx = new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("justWrite "+xxx);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // Only the "not connect" description is handled, by closing the dialog and
                        // clearing check_connext; other failures are ignored here.
                        if (exception.getDescription().equals("This device not connect!")){
                            dismissDialogAll();
                            if(check_connext){
                                check_connext = false;
                            }
                        }
                    }
                });
    }


    /**
     * Queue of packets that write() sends in order; replaced at the start of each Set_ByteMore10
     * call.
     */
    private ArrayList<byte[]> alist_l1ssss = new ArrayList<>();
    // Packs the header and URL bytes into 20-byte packets, closing with "[E]"
    private void Set_ByteMore10(byte[] bytes_l, byte[] sed){
        alist_l1ssss = new ArrayList<>();
        alist_l1 = new ArrayList<>();
        // The nine header bytes come first, so packet 0 fills after 11 URL bytes (9 + 11 = 20).
        for (int i = 0; i < sed.length; i++) {
            alist_l1.add(sed[i]);
        }
        int y = 0;
        for (int i = 0; i < bytes_l.length; i++) {
            // check_write is raised before the last byte is appended, so whichever Cheng_Chanel
            // call closes the frame starts the send.
            if(i == (bytes_l.length -1)){
                check_write = true;
            }
            // After packet 0, each packet starts with byte 93 and takes 19 URL bytes; for a
            // 65-byte URL the packets end at bytes 10, 29 and 48, and the last 16 bytes plus "[E]"
            // make packet 3, four packets in all.
            if(i < 11){
                alist_l1.add(bytes_l[i]);
                y++;
                if(alist_l1.size() == 20){
                    PSI_Debug.out("Send open "+i);
                    Cheng_Chanel(alist_l1);
                    alist_l1 = new ArrayList<>();
                    alist_l1.add((byte) 93);
                }
            }else {
                y++;
                alist_l1.add(bytes_l[i]);
                if(alist_l1.size() == 20){
                    PSI_Debug.out("Send 2 "+i);
                    Cheng_Chanel(alist_l1);
                    alist_l1 = new ArrayList<>();
                    alist_l1.add((byte) 93);
                    // When the last byte exactly fills a packet, the closing "[E]" goes in its own
                    // packet after the leading 93.
                    if(i == (bytes_l.length -1)){
                        alist_l1.add((byte) 91);
                        alist_l1.add((byte) 69);
                        alist_l1.add((byte) 93);
                        Cheng_Chanel(alist_l1);
                    }
                }else {
                    if(i == (bytes_l.length -1)){
                        // Below 18 bytes all of "[E]" fits; at 18 only "[E" fits and "]]" follows;
                        // at 19 only "[" fits and "]E]" follows, each follow-on packet starting
                        // with 93.
                        if(alist_l1.size() < 18){
                            alist_l1.add((byte) 91);
                            alist_l1.add((byte) 69);
                            alist_l1.add((byte) 93);
                            Cheng_Chanel(alist_l1);
                        }else if(alist_l1.size() == 18){
                            alist_l1.add((byte) 91);
                            alist_l1.add((byte) 69);
                            Cheng_Chanel(alist_l1);

                            alist_l1 = new ArrayList<>();
                            alist_l1.add((byte) 93);
                            alist_l1.add((byte) 93);
                            Cheng_Chanel(alist_l1);
                        }else if(alist_l1.size() == 19){
                            alist_l1.add((byte) 91);
                            Cheng_Chanel(alist_l1);

                            alist_l1 = new ArrayList<>();
                            alist_l1.add((byte) 93);
                            alist_l1.add((byte) 69);
                            alist_l1.add((byte) 93);
                            Cheng_Chanel(alist_l1);
                        }
                        PSI_Debug.out("Send Close "+y);
                    }
                }
            }
        }
    }
    /**
     * Packet currently being filled by Set_ByteMore10.
     */
    private ArrayList<Byte> alist_l1 = new ArrayList<>();
    /**
     * Copies the byte list into an array and queues it; when check_write is raised it clears the
     * flag and starts sending from index 0.
     */
    private void Cheng_Chanel(ArrayList<Byte> alist_l1){
        value_write1 = new byte[alist_l1.size()];
        for (int i = 0; i < alist_l1.size(); i++) {
            value_write1[i] = alist_l1.get(i).byteValue();
        }
        alist_l1ssss.add(value_write1);
        if (check_write){
            check_write = false;
            Dialog_show();
            count_write = 0;
            write();
        }
    }

    /**
     * Sends the queued packet at count_write; each success waits 300 ms, then advances the index
     * and sends the next until the queue is used up.
     */
    private void write() {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                alist_l1ssss.get(count_write),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    count_write++;
                                    if (count_write < alist_l1ssss.size()){
                                        write();
                                    }
                                    // Closes the progress dialog when the index reaches the last
                                    // packet, before that packet's own success arrives.
                                    if (count_write == (alist_l1ssss.size()-1)) {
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
                        // A failure ends the chain, since no further write is issued; "not
                        // connect" closes silently and any other failure shows its description.
                        if (exception.getDescription().equals("This device not connect!")){
                            dismissDialogAll();
                            if(check_connext){
                                check_connext = false;
                            }
                        } else {
                            dismissDialogAll();
                            Dialog.Alert(MainMenu_PSITV.this, exception.getDescription());
                        }
                    }
                });
    }

    /**
     * "OPEN" creates both dialogs and shows the remote menu; any other POSITION value hides both
     * and shows the floating button again.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_PSITV.this);

                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private MyMainReceiver myMainReceiver;

    /**
     * Hides the keyboard only when the input method is active and a view has focus, using that
     * view's window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
