/*
 * Shows live channels fetched from a content service in a three-column grid that can be filtered
 * by text, and on a tap requests that channel's link and sends it to a set-top box over a BLE
 * characteristic. A tap may first pass a censor confirmation with a code, and then a premium check
 * that opens a package dialog for channels with premium 0. Both network replies come back through
 * DataFinish, which dispatches on the request name. Links are framed as header, payload and end
 * marker, split into 20-byte BLE writes and sent either as a delayed write chain (46-character
 * links) or from a worker thread. Static fields in File_Confix_Data carry the BLE device, UUIDs,
 * selected index and cached responses across screens.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogCustom;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.blesample.adapter.AdapterNextTV;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_Contentlinklive;
import com.pridatia.PSIRemote_Model.M_Contentlive;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewNext;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu_PSINEXTTV extends HeaderActivity {
    private RecyclerView rvvod;
    private EditText etSearch;
    /**
     * Index into m_next_tv's channel list for the last tap, copied from
     * File_Confix_Data.potition_contentlive.
     */
    private int position_set=0;
    /**
     * Last parsed channel-list response; item clicks index into it, so taps rely on a list having
     * loaded.
     */
    private M_Contentlive m_next_tv;
    /**
     * True from onStart until onStop or back press; read only inside the notify handler.
     */
    private boolean check_pag=false;

    /**
     * Subset of dataList matching the search text; adapter positions refer to this list whenever
     * textlength is above zero.
     */
    private ArrayList<M_Contentlive.ResDataBean> dataList_sort=new ArrayList<>();
    /**
     * Full channel list from the last successful load; replaced with a new list on each reload.
     */
    private ArrayList<M_Contentlive.ResDataBean> dataList=new ArrayList<>();
    private AdapterNextTV adapterNextTV;
    /**
     * Length of the search text; it decides which list an adapter position indexes.
     */
    private int textlength=0;
    private HeaderViewNext headerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onStart and cleared on the first "not connect" write failure, so write() opens the
     * BLE connect screen at most once per start.
     */
    private boolean check_connext=true;
    /**
     * Created and registered in onStart, unregistered in onStop.
     */
    private MyMainReceiver myMainReceiver;
    /**
     * Both remote dialogs stay null until an OPEN broadcast arrives.
     */
    private DialogReMoteMenu reMoteMenu=null;
    private DialogReMoteMenuNumber reMoteMenunumber=null;
    @Override
    protected void onDestroy() {
        // Closes any loading dialog opened by Dialog_show before the activity is torn down.
        dismissDialogAll();
        super.onDestroy();
    }

    private MovableFloatingActionButton floatingActionButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_next_tv);
        headerView=findViewById(R.id.headerView);
        headerView.setTextTitle("NEXT TV");

        rvvod=(RecyclerView)findViewById(R.id.rvvod);
        etSearch=findViewById(R.id.name_vedio_1);

        floatingActionButton=findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself and broadcasts OPEN; MyMainReceiver then shows the
                // remote menu, and any other POSITION value makes the button visible again.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION","OPEN");
                getApplicationContext().sendBroadcast(intent);


                Log.d("Test","MovableFloatingActionButton");
            }
        });

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only when a network is up; offline, the spinner is stopped at once so it
                // does not keep spinning with no request pending.
                if(isOnline()) {
                    swipeRefreshLayout.setRefreshing(true);
                    Load_data_GetAllChannelList();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The spinner starts here, but the first load is triggered by onStart, which runs after
        // onCreate.
        swipeRefreshLayout.setRefreshing(true);
        SetPartnerList();
    }
    /**
     * Binds the adapter to dataList, then installs the item-click handler and the search watcher.
     */
    private void SetPartnerList(){
        rvvod.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        adapterNextTV=new AdapterNextTV(this,dataList);
        rvvod.setAdapter(adapterNextTV);
        // Replaces the linear manager set above, so the three-column grid is the layout that is
        // used.
        rvvod.setLayoutManager(new GridLayoutManager(this, 3));
        adapterNextTV.setOnItemClickListener(new AdapterNextTV.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                final int setId_channel;
                // Adapter positions match whichever list is displayed, so a non-empty search means
                // the filtered list.
                if(textlength>0){
                    setId_channel=dataList_sort.get(position).getChannel_id();
                }else{
                    setId_channel=dataList.get(position).getChannel_id();
                }

                // Maps the channel id back to its index in the full response; the loop does not
                // break, so the last match wins, and with no match the previous static index is
                // kept.
                for(int i=0;i<m_next_tv.getRes_data().size();i++){
                    if(m_next_tv.getRes_data().get(i).getChannel_id()==setId_channel){
                        File_Confix_Data.potition_contentlive=i;
                    }
                }

                position_set= File_Confix_Data.potition_contentlive;
                // Channels with censor status 1 need a confirm dialog and then a code before the
                // normal premium check runs.
                if(m_next_tv.getRes_data().get(position_set).getChannel_censor_status()==1){
                    DialogCustom.Alert2Button(MainMenu_PSINEXTTV.this, getResources().getString(R.string.program), getResources().getString(R.string.confirmationofdelivery), getResources().getString(R.string.Cancel), getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu_PSINEXTTV.this);
                            builder.setTitle(getResources().getString(R.string.program));

                            final EditText input = new EditText(MainMenu_PSINEXTTV.this);
                            // Masked text entry for the code.
                            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            builder.setView(input);
                            builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Only the exact fixed code continues; any other input shows
                                    // an alert and sends no request.
                                    if (input.getText().toString().equals("0000")) {
                                        position_set= File_Confix_Data.potition_contentlive;
                                        // Premium 0 opens the package dialog; otherwise the
                                        // loading dialog opens and the link is requested with the
                                        // channel id and token.
                                        if(m_next_tv.getRes_data().get(position_set).getChannel_premium()==0){
                                            DialogDataPag();
                                        }else{
                                            Dialog_show();
                                            SetChannelClick(m_next_tv.getRes_data().get(position_set).getChannel_id(),m_next_tv.getRes_data().get(position_set).getChannel_token());
                                        }
                                    }else{
                                        Dialog.Alert(MainMenu_PSINEXTTV.this,getResources().getString(R.string.watch));
                                    }
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            // AlertDialog buttons exist only after show(), so recolouring has to
                            // come after that call.
                            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            nbutton.setTextColor(Color.WHITE);
                            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            pbutton.setTextColor(Color.WHITE);
                        }
                    });

                }else{
                    // The uncensored path checks connectivity first; an offline tap does nothing.
                    if(isOnline()) {
                        if(m_next_tv.getRes_data().get(position_set).getChannel_premium()==0){
                            DialogDataPag();
                        }else{
                            Dialog_show();
                            SetChannelClick(m_next_tv.getRes_data().get(position_set).getChannel_id(),m_next_tv.getRes_data().get(position_set).getChannel_token());
                        }
                    }
                }
            }

        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the filter on every keystroke with a case-insensitive substring match
                // on name or description, e.g. typing "new" keeps a channel named "NEWS 24".
                textlength=etSearch.getText().length();
                dataList_sort.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    // Skips items whose name and description are both shorter than the query,
                    // since neither could contain it.
                    if (textlength <= dataList.get(i).getChannel_name().length() || textlength <= dataList.get(i).getChannel_description().length()) {
                        if (dataList.get(i).getChannel_name().toUpperCase().contains(etSearch.getText().toString().toUpperCase()) || dataList.get(i).getChannel_description().toUpperCase().contains(etSearch.getText().toString().toUpperCase())) {
                            dataList_sort.add(dataList.get(i));
                        }
                    }
                }
                // The adapter gets the filtered list even when it is empty, so a query with no
                // matches shows an empty grid.
                adapterNextTV.addAll(dataList_sort);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dismissDialogAll();
    }

    /**
     * Returns false when there is no active network and true while connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // Back starts MainMenuS3 instead of finishing this activity; check_pag is cleared first.
        check_pag=false;
        hideSoftKeyboard(this);
        Intent i=new Intent(MainMenu_PSINEXTTV.this,MainMenuS3.class);
        startActivity(i);

    }
    @Override
    protected void onPause() {
        super.onPause();
        PSI_Debug.out("onPause");
        // These static flags are cleared on pause and set again in onStart.
        File_Confix_Data.connext_home = false;
        File_Confix_Data.next_tv = false;
    }
    @Override
    protected void onStart() {
        super.onStart();
        File_Confix_Data.next_tv = true;
        File_Confix_Data.connext_home = true;
        // A new receiver is created each start, paired with the unregister in onStop.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, filter);
        check_pag=true;
        // Subscribes to notifications on the same characteristic that BleWrite and write() send
        // to; two specific frames close the loading dialog, and all frames are logged.
        BleManager.getInstance().notify(File_Confix_Data.bleDevice_login, File_Confix_Data.ServicegetUuid, File_Confix_Data.getUuid, new BleNotifyCallback() {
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
                                if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    dismissDialogAll();
                                }
                                else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    dismissDialogAll();
                                }
                                else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                    if(check_pag){
                                    }
                                }else{
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out(""+HexUtil.formatHexString(data, true));

                            }
                        });
                    }
                });
        // Re-arms the one-time reconnect navigation in write(), then loads the channel list.
        check_connext=true;
        Load_data_GetAllChannelList();
    }




    /**
     * Reads the string's bytes in the platform charset as one unsigned big-endian number and
     * prints it in lowercase hex, e.g. "AB" gives bytes 0x41 0x42 and "4142"; leading zero bytes
     * are dropped.
     */
    public static  String toHexString(String missionid2) {
        BigInteger bi = new BigInteger(1, missionid2.getBytes());
        String result = String.format("%x", bi);
        return result;
    }


    private void dismissDialogAll(){
        Dialog_dismiss();
    }
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The remote button is shown only when a device address is stored instead of the "-"
        // placeholder.
        if(File_Confix_Data.Mac.equals("-")){
            floatingActionButton.setVisibility(View.GONE);
        }else{
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        // On resume one notification frame resets the stored Wi-Fi username and password to "-" in
        // two preference files and in the static copy; commit() writes them synchronously.
        BleManager.getInstance().notify(File_Confix_Data.bleDevice_login, File_Confix_Data.ServicegetUuid, File_Confix_Data.getUuid, new BleNotifyCallback() {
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
                        if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                            SharedPreferences preferencesUsrname = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
                            SharedPreferences.Editor editorWIFIUSRNAME = preferencesUsrname.edit();
                            editorWIFIUSRNAME.putString("wifiusername", "-");
                            editorWIFIUSRNAME.commit();

                            SharedPreferences preferencesPass = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
                            SharedPreferences.Editor editorWIFIUPASSWORD = preferencesPass.edit();
                            editorWIFIUPASSWORD.putString("wifipassword", "-");
                            editorWIFIUPASSWORD.commit();

                            File_Confix_Data.wifiusernameS="-";
                        }
                    }
                });
            }
        });
    }
    /**
     * Posts an empty parameter map; success and failure both go to DataFinish, which reads the
     * Status flag.
     */
    private void Load_data_GetAllChannelList(){
        HashMap<String, Object> data = new HashMap<>();
        RequestHandler.getInstance().porttrueapiserviceNextTV(this, "https://content.example/api/contentlive", "contentlive", data, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
                DataFinish(map);
            }
            @Override
            public void onFailure(HashMap<String, Object> map) {
                DataFinish(map);
            }
        });
    }
    /**
     * The reply map carries Status, the JSON body under Data, and the request name under Name,
     * which picks the handler.
     */
    public void DataFinish(HashMap<String, Object> map) {
        Boolean status = (Boolean) map.get("Status");
        String json_data = (String) map.get("Data");
        String name = (String) map.get("Name");

        if (status) {
            if (name.equals("contentlive")) {
                PSI_Debug.out("url_Api_nexttv_contentlive " + json_data);
                SetData_offline(json_data);
            }else if (name.equals("contentlinklive")) {
                PSI_Debug.out("url_Api_nexttv_contentlinklive " + json_data);
                SetFunctionSetChanelClick(json_data);
            }
        } else {
            // On failure the spinner and loading dialog are closed before the error alert, for
            // either request.
            swipeRefreshLayout.setRefreshing(false);
            dismissDialogAll();
            Dialog.Alert(MainMenu_PSINEXTTV.this, "Network Error");
        }
    }
    /**
     * Parses the link reply: code "0000" with a link longer than 5 characters is cached statically
     * and sent to the box, a short link or code "-010" opens the package dialog, and other codes
     * only close the loading dialog.
     */
    private void SetFunctionSetChanelClick(String json_data){
        Gson gson = new Gson();
        M_Contentlinklive m_new_arraiREV = gson.fromJson(json_data.toString(), M_Contentlinklive.class);
        if(m_new_arraiREV.getRes_code().equals("0000")){
            dismissDialogAll();

            if(m_new_arraiREV.getRes_data().getChannel_link().length()>5){
                File_Confix_Data.getContentlinklive=m_new_arraiREV;
                String string_getCode=File_Confix_Data.getContentlinklive.getRes_data().getChannel_link();
                PSI_Debug.out(string_getCode+" string_getCode "+string_getCode.length());
                // A 46-character link goes through the chained writer: a 9-byte header whose
                // length byte comes from ASCII_hex at index utf.length + 2 (48 here), then
                // Set_ByteMore10.
                if(string_getCode.length()==46){
                    byte[] utf = string_getCode.getBytes();
                    byte [] data1 = {0x5b, 0x53, 0x5d, (byte)0x30, (byte)0x05, 0x00, File_Confix_Data.ASCII_hex[utf.length+2], (byte)0x01, (byte)0x01};
                    if(utf.length>15) {
                        Set_ByteMore10(utf,data1);
                    }
                }else{
                    // Other lengths go through sendUrlToStb with an empty program URL, so only the
                    // link frame is built.
                    sendUrlToStb("",string_getCode,true);
                }

            }else{
                dismissDialogAll();
                DialogDataPag();
            }
        }else if(m_new_arraiREV.getRes_code().equals("-008")){
            dismissDialogAll();

        }
        else if(m_new_arraiREV.getRes_code().equals("-010")){
            dismissDialogAll();
            DialogDataPag();
        }else{
            dismissDialogAll();
        }
    }
    /**
     * Parses the channel list; only res_msg "success" with code "0000" and non-null data replaces
     * dataList, and any "success" reply is cached statically even with another code.
     */
    private void SetData_offline(String json_data){

        Gson gson = new Gson();
        m_next_tv = gson.fromJson(json_data.toString(), M_Contentlive.class);
        if(m_next_tv.getRes_msg().equals("success")){
            File_Confix_Data.getcontentlive=m_next_tv;
            if(m_next_tv.getRes_code().equals("0000")){
                if(File_Confix_Data.getcontentlive.getRes_data()!=null){
                    // A fresh list is built from the reply; the adapter gets its contents through
                    // addAll.
                    dataList =new ArrayList<>();
                    dataList.addAll(m_next_tv.getRes_data());
                    if(textlength>0){
                        // Setting the same text again fires onTextChanged, which reruns the filter
                        // over the new list; the cursor then moves back to the end.
                        etSearch.setText(etSearch.getText());
                        etSearch.setSelection(etSearch.getText().length());
                    }else{
                        adapterNextTV.addAll(dataList);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    dismissDialogAll();
                }
            }else if(m_next_tv.getRes_code().equals("0004")){
                swipeRefreshLayout.setRefreshing(false);
            }
        }else{
            // Codes "-002" and any other code except "-010" stop the refresh spinner.
            if(m_next_tv.getRes_code().equals("-002")){
                swipeRefreshLayout.setRefreshing(false);
            }else if(m_next_tv.getRes_code().equals("-010")){

            }
            else{
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    /**
     * Sends the channel id and token; the reply, named contentlinklive, reaches
     * SetFunctionSetChanelClick through DataFinish.
     */
    private void SetChannelClick(int idchannel,String token){
        HashMap<String, Object> data = new HashMap<>();
        data.put("channel_id",idchannel);
        data.put("channel_token",token);
        RequestHandler.getInstance().porttrueapiserviceNextTV(this, "https://content.example/api/contentlinklive", "contentlinklive", data, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
                DataFinish(map);
            }
            @Override
            public void onFailure(HashMap<String, Object> map) {
                DataFinish(map);
            }
        });
    }
    public void Dialog_dismissMoteMenu(){
        // Only acts once an OPEN broadcast has created the menu.
        if(reMoteMenu!=null){
            reMoteMenu.disbleshowDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        check_pag=false;
        // The remote menu is closed and the receiver removed on stop, matching the register in
        // onStart.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this,myMainReceiver);
    }


    /**
     * Runs on a new thread because sendCmdToStb sleeps 200 ms before each chunk; Dialog_show runs
     * first on the caller's thread.
     */
    private void sendUrlToStb(String url_program, final String strUTF8, boolean check_open_close){
        Dialog_show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The program frame is 3 start bytes, 0x30, command 4, a 2-byte big-endian length
                // of program length + 3, 0x01, 1, an open flag (2 when check_open_close is true,
                // else 1), the program bytes and the end marker; e.g. 40 characters give length 43
                // (0x00 0x2B) and a 53-byte frame.
                if(url_program.length()!=0) {
                    byte [] data_sends = new byte[1025];
                    data_sends[0]=0x5b;//[
                    data_sends[1]=0x53;//S
                    data_sends[2]=0x5d;//]
                    data_sends[3] = 0x30;
                    data_sends[4] = 4;
                    // Masks and shifts out the high byte of the length, e.g. 300 + 3 = 303 =
                    // 0x012F gives bytes 0x01 and 0x2F.
                    int ux=(url_program.length()+3)& 0xff00;
                    data_sends[5]=(byte)(ux >> 8);
                    data_sends[6]=(byte)((url_program.length()+3)&0x00ff);
                    data_sends[7] =0x01;
                    data_sends[8] = 1;
                    if(check_open_close == true) {
                        data_sends[9] = 2;
                    }else{
                        data_sends[9] = 1;
                    }
                    System.arraycopy(url_program.getBytes(), 0, data_sends, 10, url_program.length());
                    data_sends[10+url_program.length()]='[';
                    data_sends[10+url_program.length()+1]='E';
                    data_sends[10+url_program.length()+2]=']';
                    byte[] data1 = new byte[10+url_program.length()+3];
                    System.arraycopy(data_sends,0,data1,0,10+url_program.length()+3);
                    sendCmdToStb(data1);
                }

                PSI_Debug.out("url "+strUTF8.length());

                // The link frame uses command 5, a length of link length + 2, two 0x01 bytes, the
                // link and the end marker; e.g. a 30-character link gives length 32 (0x00 0x20)
                // and a 42-byte frame.
                byte [] data_send = new byte[1025];
                data_send[0]=0x5b;//[
                data_send[1]=0x53;//S
                data_send[2]=0x5d;//]
                if(url_program.length()!=0) {
                    data_send[3] = 0x30;
                    data_send[4] = 5;
                }else{
                    data_send[3] = 0x30;
                    data_send[4] = 5;
                }
                int ux=(strUTF8.length()+2)& 0xff00;
                data_send[5]=(byte)(ux >>8);
                data_send[6]=(byte)((strUTF8.length()+2)&0x00ff);
                data_send[7] =0x01;
                data_send[8] =0x01;
                // The 1025-byte scratch buffer holds links of up to 1013 characters (9 header
                // bytes plus 3 marker bytes).
                System.arraycopy(strUTF8.getBytes(), 0, data_send, 9, strUTF8.length());
                data_send[9+strUTF8.length()]='[';
                data_send[9+strUTF8.length()+1]='E';
                data_send[9+strUTF8.length()+2]=']';
                byte[] data2 = new byte[9+strUTF8.length()+3];
                System.arraycopy(data_send,0,data2,0,9+strUTF8.length()+3);

                sendCmdToStb(data2);

                dismissDialogAll();
            }
        }).start();

    }
    /**
     * After the first 20-byte packet, each packet is one continuation byte plus 19 payload bytes,
     * so every BLE write is 20 bytes.
     */
    private final int AndroidCmdPieceLen = 19;

    private final int AndroidCmdstartLen = AndroidCmdPieceLen + 1;

    /**
     * Splits a frame into packets, e.g. 53 bytes: 53 - 20 = 33, 33 / 19 = 1 remainder 14, so ipT
     * is 2 and three packets go out: bytes 0-19, then bytes 20-38, then bytes 39-52, the last two
     * each behind a continuation byte, with the last zero-padded to 20 bytes.
     */
    private void sendCmdToStb(byte[] bb) {
        if (bb.length > AndroidCmdstartLen) {
            int remain = (bb.length - AndroidCmdstartLen) % AndroidCmdPieceLen;// ตัดตัวแรกออกไป 20 ตัว
            int ipT = (bb.length - AndroidCmdstartLen) / AndroidCmdPieceLen;// ตัดตัวแรกออกไป 20 ตัว

            // A partial tail needs one more packet; with no remainder, e.g. 58 bytes, the last
            // packet carries a full 19 bytes.
            if (remain != 0) {
                ipT = ipT + 1;
            }
            int countPacket = ipT + 1;//เอาจำนวนแพ็คเจทที่เหลือ +1 เพราะ แพ็ตเจ็ทแรก max 20
            for (int jj = 0; jj < countPacket; jj++) {
                byte[] nn2 = new byte[AndroidCmdstartLen];
                if (jj == 0) {//ยัด Byte แรกก่อกไว้ แพ็ตเจ็ท 1
                    System.arraycopy(bb, 0, nn2, 0, nn2.length);
                } else if (ipT == jj && remain != 0) {//แพ็ตเจ็ทสุดท้าย
                    nn2[0] = 93;//]
                    System.arraycopy(bb, 20 + (jj - 1) * 19, nn2, 1, remain);
                } else {
                    nn2[0] = 93;//]
                    System.arraycopy(bb, 20 + (jj - 1) * 19, nn2, 1, AndroidCmdPieceLen);//เอาไบต์ 19 เลือน
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(nn2);//ส่งข้อมูล
            }

        } else {
            // Frames of 20 bytes or fewer go out as one write, unpadded and without the delay.
            BleWrite(bb);//ส่งข้อมูล
        }

    }

    /**
     * A single write with no chaining; success only logs the written bytes as text.
     */
    private void BleWrite(byte[] bb){
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                bb,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                        String string_hex=null;
                        try {
                            string_hex= new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("justWrite " +string_hex);
                    }
                    @Override
                    public void onWriteFailure(BleException exception) {
                        // A "not connect" failure closes the loading dialog and clears
                        // check_connext, but unlike write() opens no other screen.
                        if(exception.getDescription().equals("This device not connect!")){
                            dismissDialogAll();
                            if(check_connext){
                                check_connext=false;
                            }
                        }
                    }
                });
    }

    /**
     * Posted to the UI thread because it is also called from network reply handlers; the dialog is
     * not cancellable, so only its two buttons close it.
     */
    private void DialogDataPag() {
        MainMenu_PSINEXTTV.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog dialog = new android.app.Dialog(MainMenu_PSINEXTTV.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialogsycn);
                TextView title = (TextView) dialog.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.topup_));
                TextView massmess = (TextView) dialog.findViewById(R.id.massmess);
                massmess.setText(getResources().getString(R.string.there_));
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setText(getResources().getString(R.string.Cancel));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
                ok_btn.setText(getResources().getString(R.string.package_select));
                // The confirm button opens Packag_VOD_MVNEW and then closes the dialog.
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MainMenu_PSINEXTTV.this,Packag_VOD_MVNEW.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }
    /**
     * True once the last link byte has been queued; the next Cheng_Chanel call starts the write
     * chain and resets it.
     */
    boolean check_write=false;
    /**
     * Index of the next queued chunk for write().
     */
    int count_write=0;
    byte[] value_write1=null;
    /**
     * Queued 20-byte chunks for the chained writer; Set_ByteMore10 starts a new list on each call.
     */
    ArrayList<byte[]> alist_l1ssss=new ArrayList<>();
    /**
     * Packs the header and link into 20-byte chunks, e.g. for 46 bytes: header plus bytes 0-10
     * fill chunk 1, a continuation byte plus bytes 11-29 fill chunk 2, and a continuation byte
     * plus bytes 30-45 (17 bytes) plus the 3-byte end marker fill chunk 3.
     */
    private void Set_ByteMore10(byte[] utf, byte[] data1){

        check_write=false;
        alist_l1ssss=new ArrayList<>();
        ArrayList<Byte> alist=new ArrayList<>();
        for(int i=0;i<data1.length;i++){
            alist.add(data1[i]);
        }
        int check_loop=0;
        for(int i=0;i<utf.length;i++){
            if(i==(utf.length-1)){
                check_write=true;
            }
            // With the 9-byte header, the first chunk fills after exactly 11 link bytes.
            if(i<11){
                check_loop++;
                alist.add(utf[i]);
                if(alist.size()==20){
                    PSI_Debug.out("Send open "+i);
                    Cheng_Chanel(alist);
                    alist=new ArrayList<>();
                    alist.add((byte)93);//]
                }
            }else{
                check_loop++;
                alist.add(utf[i]);
                if(alist.size()==20){
                    PSI_Debug.out("Send 2 "+i);
                    Cheng_Chanel(alist);
                    alist=new ArrayList<>();
                    alist.add((byte)93);//]
                    // When the last byte completes a chunk, the end marker goes into a chunk of
                    // its own behind a continuation byte.
                    if(i==(utf.length-1)){
                        alist.add((byte)91);//[
                        alist.add((byte)69);//E
                        alist.add((byte)93);//]
                        Cheng_Chanel(alist);
                    }
                }else{
                    if(i==(utf.length-1)){
                        // The end marker is split to keep chunks at 20 bytes: below 18 it fits
                        // whole, at 18 two marker bytes stay and the last moves to a new chunk,
                        // and at 19 one stays and two move.
                        if(alist.size()<18){
                            alist.add((byte)91);//[
                            alist.add((byte)69);//E
                            alist.add((byte)93);//]
                            Cheng_Chanel(alist);
                        }else if(alist.size()==18){
                            alist.add((byte)91);//[
                            alist.add((byte)69);//E
                            Cheng_Chanel(alist);
                            alist=new ArrayList<>();
                            alist.add((byte)93);//]
                            alist.add((byte)93);//]
                            Cheng_Chanel(alist);
                        }else if(alist.size()==19){
                            alist.add((byte)91);//[
                            Cheng_Chanel(alist);
                            alist=new ArrayList<>();
                            alist.add((byte)93);//]
                            alist.add((byte)69);//E
                            alist.add((byte)93);//]
                            Cheng_Chanel(alist);
                        }
                        PSI_Debug.out("Send Close "+check_loop);
                    }
                }
            }
        }
    }
    /**
     * Copies the bytes into an array and queues it; when check_write is set it clears the flag,
     * resets the index and starts writing from chunk 0.
     */
    private void Cheng_Chanel(ArrayList<Byte> alist){
        value_write1=null;
        value_write1 =new byte[alist.size()];
        for(int p=0;p<alist.size();p++) {
            value_write1[p] = alist.get(p).byteValue();
        }
        alist_l1ssss.add(value_write1);
        PSI_Debug.out(" -----  "+alist_l1ssss.size());
        if(check_write){

            check_write=false;
            count_write=0;
            write();
        }
    }
    /**
     * Sends chunk count_write; each success waits 500 ms on a Handler before sending the next, and
     * the loading dialog closes after the last chunk is written.
     */
    private void write(){
        try {
            String string_hex=null;
            // Decodes the chunk as text only for the log; exceptions are caught so the write still
            // happens.
            string_hex= new String(alist_l1ssss.get(count_write), "UTF-8");
            PSI_Debug.out(count_write+" String "+string_hex);
        }catch (Exception e){
            e.printStackTrace();
            PSI_Debug.out("Exception");
        }

        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                alist_l1ssss.get(count_write),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                count_write++;
                                if(count_write<alist_l1ssss.size()) {
                                    PSI_Debug.out("onWriteSuccess write");
                                    write();
                                }
                                if(count_write==alist_l1ssss.size()) {
                                    PSI_Debug.out("onWriteSuccess dismissDialogAll");
                                    dismissDialogAll();
                                }
                            }
                        };
                        handler.postDelayed(r, 500);
                    }
                    @Override
                    public void onWriteFailure(BleException exception) {
                        // The first "not connect" failure since onStart opens the BLE connect
                        // screen and returns without an alert; any other failure closes the dialog
                        // and shows the exception description.
                        if(exception.getDescription().equals("This device not connect!")){
                            if(check_connext){
                                check_connext=false;
                                Intent intent=new Intent(MainMenu_PSINEXTTV.this, MainActivity_BluetoothFastBle_S3.class);
                                startActivity(intent);
                                return;
                            }
                        }
                        dismissDialogAll();
                        Dialog.Alert(MainMenu_PSINEXTTV.this, exception.getDescription());
                    }
                });
    }

    private class MyMainReceiver extends BroadcastReceiver {
        public MyMainReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // OPEN creates both remote dialogs but shows only the menu; any other POSITION value
            // closes both and shows the remote button again.
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if(intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_PSINEXTTV.this);
                }else{
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
