/*
 * Shows a two-column grid of TikTok items fetched through RequestHandler and sends the chosen
 * item's video link to a Bluetooth LE device in 20-byte frames. A tap, or a device notification
 * handled in onResume, sets position_set; SetFunctionSetChanelClick builds the link for that index
 * and either chunks it through Set_ByteMore10, Cheng_Chanel and write, which send chunks 500 ms
 * apart, or frames it in sendUrlToStb and splits it in sendCmdToStb. When position_set runs past
 * the loaded list, chcek_laod_more is set so the next DataFinish appends a page instead of
 * replacing the list. Device, service and characteristic ids come from static fields of
 * File_Confix_Data, and the screen writes some of its state back there. onStart registers the
 * receiver and a notify callback and loads data, while onStop unregisters the receiver and clears
 * check_pag, which gates automatic sends.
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
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.blesample.adapter.AdapterTiktoklogin;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_Tiktok;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewTictok;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu_Tiktok_Login extends HeaderActivity implements View.OnClickListener {
    private HeaderViewTictok headerView;

    private AdapterTiktoklogin adapterTiktok;

    private M_Tiktok m_tictok;

    private Button btHistory, btntiktokforyou;

    /**
     * Index in dataList of the item selected or last sent; it may go one past the end, which
     * SetFunctionSetChanelClick treats as a request for the next page.
     */
    private int position_set = 0;
    /**
     * True from onStart until onStop or onBackPressed; sends triggered by a device notification or
     * a finished page load happen only while it is set.
     */
    private boolean check_pag = false;
    /**
     * Allows a single jump to MainActivity_BluetoothFastBle_S3 on a disconnect write failure;
     * reset to true in each onStart.
     */
    private boolean check_connext = true;

    private RecyclerView rvvod;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * dataList and dataList_select are parallel lists handed to the adapter; rebuilding replaces
     * them with new instances, so each rebuild passes them to the adapter again through addAll.
     */
    private ArrayList<M_Tiktok.ItemListDTO> dataList = new ArrayList<>();
    private ArrayList<Boolean> dataList_select = new ArrayList<>();

    /**
     * When true, the next successful response is appended by SetData_Loadmore; when false it
     * replaces the list in SetData_offline. Refresh, tab clicks and onStart clear it.
     */
    private boolean chcek_laod_more = false;

    private  MyMainReceiver myMainReceiver;
    /**
     * Both dialogs are created only when an OPEN broadcast arrives, so they stay null until then.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;

    private MovableFloatingActionButton floatingActionButton;

    @Override
    protected void onDestroy() {
        // Dialog_dismiss, paired with Dialog_show in sendUrlToStb, runs before the activity is
        // torn down.
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tiktok_login);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle("Tiktok");

        rvvod = findViewById(R.id.rvvod);
        btHistory = findViewById(R.id.btHistory);
        btntiktokforyou = findViewById(R.id.btntiktokforyou);
        btHistory.setOnClickListener(this);
        btntiktokforyou.setOnClickListener(this);

        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself and broadcasts POSITION=OPEN; MyMainReceiver then shows the remote
                // menu, and a later broadcast with any other POSITION value makes this button
                // visible again.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner stops at once and no request is made; online, position_set
                // restarts at 0 and the list is reloaded in replace mode because chcek_laod_more
                // is cleared.
                if (isOnline()) {
                    chcek_laod_more = false;
                    swipeRefreshLayout.setRefreshing(true);
                    position_set = 0;
                    // onRefresh already runs on the UI thread, so runOnUiThread runs the load
                    // immediately rather than queueing it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Load_data_GetAllTictok();
                        }
                    });
                } else {
                    chcek_laod_more = false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The spinner shows before the first load, which onStart starts; SetData_offline or a
        // failed DataFinish stops it.
        swipeRefreshLayout.setRefreshing(true);
        SetPartnerList();




    }

    @Override
    public void onClick(View v) {
        chcek_laod_more = false;
        // Both tabs issue the same "tiktok" request and reload the list in replace mode; they
        // differ only in which button is styled as active, and position_set is not reset.
        if (v.equals(btHistory)) {
            btHistory.setBackgroundResource(R.drawable.bg_d_button_tiktok);
            btHistory.setTextColor(getResources().getColor(R.color.text_chanel));

            btntiktokforyou.setTextColor(getResources().getColor(R.color.text_chanel));
            btntiktokforyou.setBackgroundColor(getResources().getColor(R.color.transparent));
            swipeRefreshLayout.setRefreshing(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Load_data_GetAllTictok();
                }
            });
        } else if (v.equals(btntiktokforyou)) {
            btntiktokforyou.setBackgroundResource(R.drawable.bg_d_button_tiktok);
            btntiktokforyou.setTextColor(getResources().getColor(R.color.text_chanel));

            btHistory.setTextColor(getResources().getColor(R.color.text_chanel));
            btHistory.setBackgroundColor(getResources().getColor(R.color.transparent));
            swipeRefreshLayout.setRefreshing(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Load_data_GetAllTictok();
                }
            });
        }


    }


    private void SetPartnerList() {
        // The linear manager is replaced by a two-column GridLayoutManager a few lines below, so
        // the grid is the layout that shows.
        rvvod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterTiktok = new AdapterTiktoklogin(this, dataList , dataList_select);
        rvvod.setAdapter(adapterTiktok);
        rvvod.setLayoutManager(new GridLayoutManager(this, 2));
        adapterTiktok.setOnItemClickListener(new AdapterTiktoklogin.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                // The tapped item's id is compared with every item; if ids repeat, position_set
                // and File_Confix_Data.potition_tiktok end at the last match.
                String url = dataList.get(position).getId();
                dataList_select = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    dataList_select.add(i, false);
                    if(dataList.get(i).getId().equals(url)){
                        position_set = i;
                        File_Confix_Data.potition_tiktok = i;
                        dataList_select.add(i, true);
                    }
                }
                // The rebuilt selection goes to the adapter and the chosen item is sent at once,
                // whatever check_pag holds.
                adapterTiktok.addAll(dataList, dataList_select);
                rvvod.invalidate();

                if (adapterTiktok != null)
                    adapterTiktok.notifyDataSetChanged();
                SetFunctionSetChanelClick();


            }
        });


        Dialog_dismiss();

    }

    public boolean isOnline() {

        // Connecting counts as online; with no active network getActiveNetworkInfo returns null
        // and the result is false.
        ConnectivityManager conMgr = (ConnectivityManager) getApplication().getSystemService(this.CONNECTIVITY_SERVICE);

        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Clears check_pag so notifications arriving before onStop trigger no sends, then opens
        // MainMenuS3.
        check_pag = false;
        hideSoftKeyboard(this);
        startActivity(new Intent(this, MainMenuS3.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // File_Confix_Data.connext_home is a static flag set true in onStart and false in onPause.
        File_Confix_Data.connext_home = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        File_Confix_Data.connext_home = true;
        chcek_laod_more = false;

        myMainReceiver = new MainMenu_Tiktok_Login.MyMainReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(File_Confix_Data.Type_Brod);
        // Registered here and unregistered in onStop, so Type_Brod broadcasts reach this screen
        // only while it is started.
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, myIntentFilter);

        check_pag = true;
        // Listens on the same device, service and characteristic that the writes use; onResume
        // registers another notify callback on them.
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

                                // Frames are compared as whole spaced hex strings of all bytes, so
                                // any difference, including in the zero padding, is no match; the
                                // first two frames close the dialog.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();

                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {

                                    if (check_pag) {

                                    }
                                }

                            }
                        });
                    }
                });


        // Re-arms the single redirect on disconnect, then loads the list; chcek_laod_more was
        // cleared above, so the response replaces the list.
        check_connext = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Load_data_GetAllTictok();
            }
        });
    }

    /**
     * Every load sends the same "tiktok" request; whether the result replaces or extends the list
     * depends on chcek_laod_more when the response arrives.
     */
    private void Load_data_GetAllTictok() {
        // Success and failure both go to DataFinish, which reads Status from the map to tell them
        // apart.
        RequestHandler.getInstance().API_TikTok(this, "tiktok", new RequestListener() {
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

    public void DataFinish(HashMap<String, Object> map) {
        // The map carries Status, Data (the JSON body) and Name (the request name); only the
        // "tiktok" name is handled.
        Boolean status = (Boolean) map.get("Status");
        final String codeData = (String) map.get("Data");
        String nameAPI = (String) map.get("Name");
        PSI_Debug.out(status + "tiktok" + codeData);
        if (status) {
            if (nameAPI.equals("tiktok")) {
                // m_tictok is parsed on the callback thread and later read on the UI thread by
                // SetData_Loadmore or SetData_offline, chosen by chcek_laod_more.
                m_tictok = new Gson().fromJson(codeData, M_Tiktok.class);
                PSI_Debug.out(" codeData " + codeData);
                if (chcek_laod_more) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SetData_Loadmore(codeData);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SetData_offline(codeData);
                        }
                    });
                }


            }
        } else {
            // On failure the spinner stops and an alert is shown; the lists and position_set stay
            // as they were.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    Dialog.Alert(MainMenu_Tiktok_Login.this, "Network Error");
                }
            });
        }
    }


    /**
     * Hex of the platform-default bytes of arg as one unsigned number, so leading zero bytes and a
     * leading zero digit vanish: "A" gives "41", and an empty string gives "0".
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    private void dismissDialogAll() {
        Dialog_dismiss();
    }


    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides only when the input service is active and a view has focus, since the window token
        // comes from that focused view.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Mac of "-" hides the remote button; any other value shows it.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else
            floatingActionButton.setVisibility(View.VISIBLE);

        // This notify callback, registered on every resume, is the one that advances position_set
        // and clears the stored credentials.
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

                                PSI_Debug.out(" onCharacteristicChanged" + HexUtil.formatHexString(data, true));

                                // This frame sets the wifiusername and wifipassword preferences
                                // and File_Confix_Data.wifiusernameS to "-"; commit writes the
                                // preferences synchronously.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    SharedPreferences sharedPrefWifiUserName = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editSharedPrefWifiUserName = sharedPrefWifiUserName.edit();
                                    editSharedPrefWifiUserName.putString("wifiusername", "-");
                                    editSharedPrefWifiUserName.commit();

                                    SharedPreferences sharedPrefWifiPassword = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editharedPrefWifiPassword = sharedPrefWifiPassword.edit();
                                    editharedPrefWifiPassword.putString("wifipassword", "-");
                                    editharedPrefWifiPassword.commit();

                                    File_Confix_Data.wifiusernameS = "-";
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {

                                    PSI_Debug.out("" + (dataList.size()-1)+chcek_laod_more);
                                    PSI_Debug.out("" + position_set+chcek_laod_more);

                                    // At the last loaded item the next one is not loaded yet, so
                                    // position_set moves one past the end and a page is requested
                                    // in append mode; SetData_Loadmore sends it if check_pag is
                                    // still set. With 10 items and position_set 9, it becomes 10,
                                    // the first item of the appended page.
                                    if ( position_set == dataList.size()-1) {

                                        position_set++;
                                        chcek_laod_more = true;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PSI_Debug.out("" + chcek_laod_more);
                                                Load_data_GetAllTictok();
                                            }
                                        });

                                    } else {
                                        // position_set advances even while check_pag is false, so
                                        // a later send starts from the new index; the send is
                                        // started before the selection is rebuilt.
                                        position_set++;
                                        if (check_pag) {
                                            SetFunctionSetChanelClick();
                                            dataList_select = new ArrayList<>();
                                            for (int i = 0; i < dataList.size(); i++) {
                                                dataList_select.add(i, false);
                                                if (position_set == i) {
                                                    dataList_select.add(i, true);
                                                }
                                            }
                                            adapterTiktok.addAll(dataList, dataList_select);
                                            rvvod.invalidate();

                                            if (adapterTiktok != null)
                                                adapterTiktok.notifyDataSetChanged();
                                        }
                                    }


                                }
                            }
                        });

                    }
                });


    }

    /**
     * Sends the item at position_set of the loaded list, dataList. When position_set is past that
     * list, it moves on and requests the next page instead.
     */
    private void SetFunctionSetChanelClick() {
        if (position_set < dataList.size()) {
            // The fixed parts of the link are 31 characters, so a length of 46 means the unique id
            // and video id together are 15 characters.
            String url = "https://www.tiktok.com/@" + dataList.get(position_set).getAuthor().getUniqueId() + "/video/" + dataList.get(position_set).getVideo().getId();
            // Exactly 46 characters goes through Set_ByteMore10 without Dialog_show; any other
            // length goes through sendUrlToStb, which shows the dialog and frames the link with a
            // two-byte length.
            if (url.length() == 46) {
                byte[] linkByte1 = url.getBytes();
                // Byte 6 comes from File_Confix_Data.ASCII_hex at link length plus 2, index 48 for
                // a 46-byte link; the header is 9 bytes in all.
                byte[] Headerbyte3_iconcat = {(byte) 91, (byte) 83, (byte) 93, (byte) 0x08, (byte) 0x05, (byte) 0x00, (byte) File_Confix_Data.ASCII_hex[linkByte1.length + 2], (byte) 0x01, (byte) 0x01};
                if (linkByte1.length > 15) {
                    Set_ByteMore10(linkByte1, Headerbyte3_iconcat);
                }
            } else {
                sendUrlToStb("", url, true);
            }
        } else {
            position_set++;
            chcek_laod_more = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PSI_Debug.out("" + chcek_laod_more);
                    Load_data_GetAllTictok();
                }
            });
        }

    }


    private void SetData_offline(String codeData) {

        try {
            // An empty page keeps the current list and only stops the spinner; any exception, such
            // as a null item list, is logged and also stops the spinner.
            if (m_tictok.getItemList().size() > 0) {
                // The parsed page is also kept in the static File_Confix_Data.getm_tictok.
                File_Confix_Data.getm_tictok = m_tictok;
                dataList_select = new ArrayList<>();
                for (int i = 0; i < m_tictok.getItemList().size(); i++) {
                    dataList_select.add(i, false);
                }
                // A fresh dataList and an all-false selection replace the old ones; position_set
                // is left unchanged.
                dataList = new ArrayList<>();
                dataList.addAll(m_tictok.getItemList());
                adapterTiktok.addAll(dataList, dataList_select);
                swipeRefreshLayout.setRefreshing(false);
                Dialog_dismiss();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            Dialog_dismiss();
        }

    }

    /**
     * Appends the fetched page to dataList and rebuilds the selection around position_set. While
     * check_pag is set, it then sends the item at position_set. A parse error resets position_set
     * to 0 before that send. An empty page moves position_set back to the last item and sends
     * nothing.
     */
    private void SetData_Loadmore(String codeData) {

        try {
            if (m_tictok.getItemList().size() > 0) {
                for (int i = 0; i < m_tictok.getItemList().size(); i++) {

                    dataList_select.add(i, false);
                }

                // New items go after the existing ones, so earlier indexes, including
                // position_set, still point at the same items.
                dataList.addAll(m_tictok.getItemList());

                PSI_Debug.out(dataList_select.size() + "dataList" + dataList.size());

                // The selection is rebuilt over the whole list so that the entry at position_set
                // is marked true.
                dataList_select = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    dataList_select.add(i, false);
                    if ( position_set == i) {
                        dataList_select.add(i, true);
                    }
                }
                adapterTiktok.addAll(dataList, dataList_select);
                rvvod.invalidate();

                if (adapterTiktok != null)
                    adapterTiktok.notifyDataSetChanged();
            } else {
                // With nothing more to load, position_set stays on the last item, so the next
                // advance notification requests another page.
                position_set = dataList.size() - 1;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            position_set = 0;
        }
        if (check_pag) {
            SetFunctionSetChanelClick();
        }

    }


    /**
     * Closes the remote menu if an OPEN broadcast has created it.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // check_pag is cleared so notifications or page loads arriving while stopped send nothing.
        check_pag = false;
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }



    /**
     * Each frame is 0x5B 0x53 0x5D, two fixed bytes, a big-endian length at bytes 5 and 6, then
     * 0x01 0x01, the payload and 0x5B 0x45 0x5D. A non-empty name is sent first in its own frame,
     * which carries an extra switch byte.
     */
    private void sendUrlToStb(String name, String url, boolean switchapp) {
        Dialog_show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Locking on the activity makes concurrent sendUrlToStb threads run one after
                // another, so their pieces do not interleave.
                synchronized (MainMenu_Tiktok_Login.this) {
                boolean check_swithapp = switchapp;
                if (name.length() != 0) {
                    byte[] buffer0 = new byte[1025];
                    buffer0[0] = (byte) 0x5B;
                    buffer0[1] = (byte) 0x53;
                    buffer0[2] = (byte) 0x5D;
                    buffer0[3] = (byte) 0x30;
                    buffer0[4] = (byte) 0x08;
                    // อักขระ + 3
                    int lengTrue = name.length() + 3;
                    // For a 10-character name the length is 13, written as 0x00 then 0x0D; bytes 7
                    // to 9 count toward it.
                    buffer0[5] = (byte) ((lengTrue & 0xFF00) >> 8);

                    buffer0[6] = (byte) (lengTrue & 0xFF);
                    buffer0[8] = (byte) 0x01;
                    buffer0[7] = (byte) 0x01;

                    // switchapp true writes 0x02 at byte 9, and false writes 0x01.
                    if (check_swithapp) {
                        buffer0[9] = (byte) 0x02;
                    } else {
                        buffer0[9] = (byte) 0x01;
                    }

                    System.arraycopy(name.getBytes(), 0, buffer0, 10, name.length());
                    int Length_check = name.length();
                    buffer0[Length_check + 10] = (byte) 0x5B;
                    buffer0[Length_check + 11] = (byte) 0x45;
                    int position = (Length_check + 11);
                    buffer0[position + 1] = (byte) 0x5D;
                    // The frame is trimmed to name length plus 13 bytes: ten header bytes, the
                    // name and the three-byte trailer.
                    byte[] Setlenght = new byte[(position + 1) + 1];

                    System.arraycopy(buffer0, 0, Setlenght, 0, Setlenght.length);

                    sendCmdToStb(Setlenght);

                }

                    PSI_Debug.out("url " + url.length());

                    byte[] buffer4 = new byte[1025];
                    buffer4[0] = (byte) 0x5B;
                    buffer4[1] = (byte) 0x53;
                    buffer4[2] = (byte) 0x5D;

                    if (name.length() != 0) {
                        buffer4[3] = (byte) 0x30;
                        buffer4[4] = (byte) 0x05;
                    } else {
                        buffer4[3] = (byte) 0x30;
                        buffer4[4] = (byte) 0x05;
                    }

                    // The length counts the URL plus the two 0x01 bytes: a 60-character URL gives
                    // 62, written as 0x00 then 0x3E.
                    int lengTrue = url.length() + 2;
                    buffer4[5] = (byte) ((lengTrue & 0xFF00) >> 8);

                    buffer4[6] = (byte) (lengTrue & 0xFF);
                    buffer4[8] = (byte) 0x01;
                    buffer4[7] = (byte) 0x01;

                    // The whole frame must fit in the 1025-byte buffer, so a URL over 1013
                    // characters throws ArrayIndexOutOfBoundsException.
                    System.arraycopy(url.getBytes(), 0, buffer4, 9, url.length());

                    int Length_check = url.length();
                    buffer4[Length_check + 9] = (byte) 0x5B;
                    buffer4[Length_check + 10] = (byte) 0x45;
                    int position = (Length_check + 10);
                    buffer4[position + 1] = (byte) 0x5D;

                    // Trimmed to URL length plus 12 bytes: nine header bytes, the URL and the
                    // trailer, so a 60-character URL makes 72 bytes.
                    byte[] Setlenght = new byte[(position + 1) + 1];
                    System.arraycopy(buffer4, 0, Setlenght, 0, Setlenght.length);
                    sendCmdToStb(Setlenght);
                    // Runs on the worker thread after the last piece's write has been issued.
                    dismissDialogAll();
                }

            }
        };
        thread.start();
    }

    /**
     * Sizes used by sendCmdToStb: the first piece holds 20 data bytes, each later piece 0x5D plus
     * 19 data bytes, always in a 20-byte array.
     */
    private final int AndroidCmdPieceLen = 19;
    private final int AndroidCmdstartLen = 20;


    private void sendCmdToStb(byte[] data) {

        if (data.length > AndroidCmdstartLen) {
            // cmdSum counts continuation pieces, rounded up: 72 bytes leave 52 after the first
            // piece, 52/19 is 2 with 14 over, so cmdSum is 3 and four pieces go out, the last
            // holding 14 data bytes and zero padding.
            int cmdSum = (data.length - AndroidCmdstartLen) / AndroidCmdPieceLen +
                    (((data.length - AndroidCmdstartLen) % AndroidCmdPieceLen) == 0 ? 0 : 1);
            for (int i = 0; i < cmdSum + 1; i++) {
                byte[] byteSend = new byte[20];
                if (i == 0) {
                    System.arraycopy(data, 0, byteSend, 0, 20);
                } else if (cmdSum == i) {
                    byteSend[0] = 0x5D;
                    // last piece holds the remainder, or a full piece when the data divides evenly
                    System.arraycopy(data, AndroidCmdstartLen + ((i - 1) * AndroidCmdPieceLen),
                            byteSend, 1, ((data.length - AndroidCmdstartLen) % AndroidCmdPieceLen) == 0
                                    ? AndroidCmdPieceLen : (data.length - AndroidCmdstartLen) % AndroidCmdPieceLen);
                } else {
                    byteSend[0] = 0x5D;
                    System.arraycopy(data, AndroidCmdstartLen + ((i - 1) * AndroidCmdPieceLen),
                            byteSend, 1, AndroidCmdPieceLen);
                }
                try {
                    // Sleeps 200 ms before each piece, the first included, blocking the calling
                    // thread; sendUrlToStb calls this off the UI thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(byteSend);
            }
        } else {
            // A frame of 20 bytes or fewer goes out in one unpadded write.
            BleWrite(data);
        }

    }

    /**
     * The write is asynchronous; success is not acted on, and only the disconnect failure is
     * handled.
     */
    private void BleWrite(byte[] command) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                command,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, final byte[] justWrite) {
                        try {
                            new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // Matches the exact description text; on a match the dialog closes and,
                        // once per onStart, MainActivity_BluetoothFastBle_S3 opens. Other failures
                        // are ignored.
                        if (exception.getDescription().equals("This device not connect!")) {
                            Dialog_dismiss();
                            if (check_connext) {
                                check_connext = false;
                                Intent intent = new Intent(MainMenu_Tiktok_Login.this, MainActivity_BluetoothFastBle_S3.class);
                                startActivity(intent);
                            }

                        }

                    }
                });
    }

    /**
     * Holds the chunk last built by Cheng_Chanel; the same array is also queued in alist_l1ssss.
     */
    byte[] value_write1 = null;
    /**
     * Packs header and link into chunks of up to 20 bytes; chunks after the first start with 0x5D,
     * and 0x5B 0x45 0x5D ends the last, spilling into an extra chunk if fewer than three bytes are
     * free. For the 9-byte header and a 46-byte link, link bytes 0 to 10 fill chunk one, 11 to 29
     * fill chunk two, and 30 to 45 make 17 bytes plus the trailer in chunk three.
     */
    private void Set_ByteMore10(byte[] LinkByte, byte[] HeadByte) {
        // check_write turns true at the last link byte, so the Cheng_Chanel call that queues the
        // final chunk also starts the write chain; the chunk list is replaced for each message.
        check_write = false;
        alist_l1ssss = new ArrayList<byte[]>();
        int Max_length = LinkByte.length;
        ArrayList<Byte> listByte = new ArrayList<>();
        for (int count = 0; count < HeadByte.length; count++)
            listByte.add(HeadByte[count]);
        int count_h = 0;
        for (int i = 0; i < Max_length; i++) {

            if (i == Max_length - 1) {
                check_write = true;
            }

            // For links longer than 15 bytes, as the caller requires, the last byte always lands
            // in the else branch, which adds the trailer.
            if (i < 11) {
                listByte.add(LinkByte[i]);
                count_h++;
                if (listByte.size() == 20) {
                    PSI_Debug.out("Send open " + i);
                    Cheng_Chanel(listByte);
                    listByte = new ArrayList<>();
                    listByte.add((byte) 0x5D);
                }
            } else {
                count_h++;
                listByte.add(LinkByte[i]);
                if (listByte.size() == 20) {
                    PSI_Debug.out("Send 2 " + i);
                    Cheng_Chanel(listByte);
                    listByte = new ArrayList<>();
                    listByte.add((byte) 0x5D);
                    // A chunk that fills on the last byte is followed by a 4-byte chunk of 0x5D
                    // and the trailer.
                    if (i == Max_length - 1) {

                        listByte.add((byte) 0x5B);
                        listByte.add((byte) 0x45);
                        listByte.add((byte) 0x5D);
                        Cheng_Chanel(listByte);

                    }
                } else {
                    if (i == Max_length - 1) {
                        // With 17 or fewer bytes the trailer fits; at 18 or 19 it is split, and
                        // the rest goes into a new chunk after a 0x5D.
                        if (listByte.size() < 18) {
                            listByte.add((byte) 0x5B);
                            listByte.add((byte) 0x45);
                            listByte.add((byte) 0x5D);
                            Cheng_Chanel(listByte);
                        } else {
                            if (listByte.size() == 18) {
                                listByte.add((byte) 0x5B);
                                listByte.add((byte) 0x45);
                                Cheng_Chanel(listByte);
                                listByte = new ArrayList<>();
                                listByte.add((byte) 0x5D);
                                listByte.add((byte) 0x5D);
                                Cheng_Chanel(listByte);
                            } else if (listByte.size() == 19) {
                                listByte.add((byte) 0x5B);
                                Cheng_Chanel(listByte);
                                listByte = new ArrayList<>();
                                listByte.add((byte) 0x5D);
                                listByte.add((byte) 0x45);
                                listByte.add((byte) 0x5D);
                                Cheng_Chanel(listByte);
                            }
                        }
                        PSI_Debug.out("Send Close " + count_h);

                    }
                }
            }

        }
    }

    /**
     * check_write arms Cheng_Chanel to start writing; alist_l1ssss holds the chunks in send order.
     */
    boolean check_write = false;
    ArrayList<byte[]> alist_l1ssss = new ArrayList<byte[]>();
    /**
     * Copies the Byte list into a new array and queues it; only the call made with check_write set
     * starts write() from the first chunk, and it clears the flag so later chunks are only queued.
     */
    private void Cheng_Chanel(ArrayList<Byte> listByte) {
        value_write1 = new byte[listByte.size()];
        for (int i = 0; i < listByte.size(); i++) {
            value_write1[i] = listByte.get(i);
        }
        alist_l1ssss.add(value_write1);
        if (check_write) {
            check_write = false;
            count_write = 0;
            write();

        }

    }

    /**
     * Index of the chunk in flight; write() reads alist_l1ssss at this index.
     */
    int count_write = 0;

    /**
     * Sends one chunk; each success waits 500 ms on a Handler, moves count_write on and writes the
     * next until count_write equals the list size, then dismisses the dialog. Three chunks go out
     * at roughly 0, 500 and 1000 ms plus write time.
     */
    private void write() {

        try {
            // Logs the chunk as UTF-8 text; a problem here affects only the log.
            PSI_Debug.out(count_write + " String " + new String(alist_l1ssss.get(count_write), "UTF-8"));
        } catch (Exception e) {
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
                    public void onWriteSuccess(int current, int total, final byte[] justWrite) {

                        Handler handlerOpenpair;
                        final int DELAY = 500;
                        handlerOpenpair = new Handler();
                        final Runnable rOpenpair = new Runnable() {
                            public void run() {
                                count_write++;
                                if (count_write < alist_l1ssss.size()) {
                                    PSI_Debug.out("onWriteSuccess write");
                                    write();
                                }
                                if (count_write == alist_l1ssss.size()) {
                                    PSI_Debug.out("onWriteSuccess dismissDialogAll");
                                    dismissDialogAll();
                                }
                            }
                        };
                        handlerOpenpair.postDelayed(rOpenpair, DELAY);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {

                        // Same rule as in BleWrite: one jump to the connection screen per onStart.
                        // Any other failure closes the dialog and shows the error; the chain stops.
                        if (exception.getDescription().equals("This device not connect!")) {
                            if (check_connext) {
                                check_connext = false;
                                Intent intent = new Intent(MainMenu_Tiktok_Login.this, MainActivity_BluetoothFastBle_S3.class);
                                startActivity(intent);
                                return;
                            }
                        }
                        Dialog_dismiss();
                        Dialog.Alert(MainMenu_Tiktok_Login.this, exception.getDescription());

                    }


                });
    }

    /**
     * Handles Type_Brod broadcasts: OPEN creates both dialogs and shows the remote menu, while any
     * other POSITION value closes both and shows the floating button again, which expects an OPEN
     * to have come first.
     */
    private class  MyMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_Tiktok_Login.this);
                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }

}
