/*
 * Shows the videos of one category from the content index held in GlobalVar, at index
 * File_Confix_Data.potition_cat, in a three-column grid, and filters them by name as the user
 * types in the search box. Tapping a video finds its index in the unfiltered category list,
 * requests its content info, and DataFinish then either shows the server message or opens the
 * detail screen. While the activity is started, a broadcast receiver opens or closes the
 * remote-menu dialogs when the floating button sends its broadcast. BLE notifications from the
 * logged-in device are matched against fixed byte patterns to close the loading dialog or reset
 * the stored Wi-Fi credentials. onStart registers the receiver that onStop unregisters, and
 * onResume subscribes to notifications again each time the activity returns.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.blesample.adapter.AdapterCategoryMVNEW;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_MVContentindex;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewVOD;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu_VOD_Category_MVNEW extends HeaderActivity {
    private RecyclerView rvvod;
    private boolean check_pag = false;
    /**
     * Search results. When the search box is non-empty the click handler reads positions from this
     * list instead of dataList, because the adapter is then showing the filtered items.
     */
    private ArrayList<M_MVContentindex.ResDataBean.VodBean> dataList_sort = new ArrayList<>();
    /**
     * Full video list of the current category, rebuilt in SetPartnerList.
     */
    private ArrayList<M_MVContentindex.ResDataBean.VodBean> dataList = new ArrayList<>();
    private AdapterCategoryMVNEW adapterCategoryVOD = null;
    private M_MVContentindex getVodByCategory;
    private HeaderViewVOD headerView;
    private EditText etSearch;
    /**
     * Search text length from the last text change; zero means the grid shows the unfiltered list.
     */
    private int textlength = 0;
    private MovableFloatingActionButton floatingActionButton;
    private  MyMainReceiver myMainReceiver;
    /**
     * Both dialog fields stay null until the first OPEN broadcast arrives, and each OPEN replaces
     * them with new instances.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;

    @Override
    protected void onDestroy() {
        // Closes any loading dialog before the activity is torn down.
        Dialog_dismiss();
        super.onDestroy();
    }


    /**
     * Handles both the success and the failure callbacks of the content-info request. Status is
     * unboxed in the if, so the response map must carry it; only a true Status with the name
     * "contentinfo" goes further.
     */
    public void DataFinish(HashMap<String, Object> response) {
        Boolean statuss = (Boolean) response.get("Status");
        String rs = (String) response.get("Data");
        String NameAPI = (String) response.get("Name");

        // Responses with Status false only close the loading dialog; onFailure routes here too.
        this.Dialog_dismiss();
        if (statuss) {
            switch (NameAPI) {
                case "contentinfo":
                    this.Dialog_dismiss();
                    PSI_Debug.out("contentinfo"+rs);

                    // Stores the raw response in GlobalVar and reads back the parsed result code;
                    // code "0036" shows the server's res_msg in an alert instead of navigating.
                    GlobalVar.setMVContentinfo(rs);
                    if (GlobalVar.getMVContentinfo().getRes_code().equals("0036")) {
                        this.Dialog_dismiss();
                        Dialog.Alert(this, GlobalVar.getMVContentinfo().getRes_msg());
                    } else {
                        // Any other code opens the detail screen, and the content info stays in
                        // GlobalVar.
                        startActivity(new Intent(this, MainMenu_VOD_List_Detail_MVNEW.class));

                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Copies the category's videos into dataList, attaches the adapter and the click and search
     * listeners, and ends by showing the whole list and closing the loading dialog.
     */
    private void SetPartnerList() {
        getVodByCategory = GlobalVar.getMVContentindex();
        dataList = new ArrayList<>();
        /// Categories
        dataList.addAll(getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod());

        rvvod.setLayoutManager(new LinearLayoutManager(MainMenu_VOD_Category_MVNEW.this, LinearLayoutManager.VERTICAL, false));
        adapterCategoryVOD = new AdapterCategoryMVNEW(MainMenu_VOD_Category_MVNEW.this, dataList);
        rvvod.setAdapter(adapterCategoryVOD);
        // Replaces the linear manager set above; the grid with three spans is the layout that
        // takes effect.
        rvvod.setLayoutManager(new GridLayoutManager(this, 3));
        adapterCategoryVOD.setOnItemClickListener(new AdapterCategoryMVNEW.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                String vod_id = "";

                // The position refers to whichever list the adapter is showing, so a non-zero
                // search length selects the filtered list.
                if (textlength > 0) {
                    vod_id = (String.valueOf(dataList_sort.get(position).getId()));
                } else {
                    vod_id = (String.valueOf(dataList.get(position).getId()));
                }

                // Maps the tapped id back to its index in the unfiltered category list. For
                // example, if the filtered grid shows id 42 at position 0 and the category holds
                // id 42 at index 5, the index becomes 5. With duplicate ids the last match wins,
                // and if nothing matches the previous index is kept.
                for (int i = 0; i < getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod().size(); i++) {
                    String valname = (String.valueOf(getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod().get(i).getId()));
                    if (valname.equals(vod_id)) {
                        File_Confix_Data.potition_vod_Vod_by_category = i;
                    }
                }
                if (GlobalVar.isOnline(MainMenu_VOD_Category_MVNEW.this)) {
                    MainMenu_VOD_Category_MVNEW.this.Dialog_show();
                    HashMap<String, Object> parrams1 = new HashMap<>();
                    // The id is read through the index found by the scan rather than taken from
                    // vod_id.
                    parrams1.put("vod_id", getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod().get(File_Confix_Data.potition_vod_Vod_by_category).getId());
                    // Both callbacks go to DataFinish, which closes the loading dialog opened just
                    // above whatever the outcome.
                    RequestHandler.getInstance().porttrueapiserviceNextTV(MainMenu_VOD_Category_MVNEW.this, "https://service.example/api/contentinfo", "contentinfo", parrams1, new RequestListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> response) {
                            DataFinish(response);
                        }

                        @Override
                        public void onFailure(HashMap<String, Object> response) {
                            DataFinish(response);
                        }
                    });
                } else {
                    Dialog.Alert(MainMenu_VOD_Category_MVNEW.this, "Not connect network");
                }
            }

        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the field on every change, so the click handler sees the current
                // filter state.
                textlength = etSearch.getText().length();
                dataList_sort.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    // Names shorter than the query are skipped before the substring test, since
                    // they cannot contain it.
                    if (textlength <= dataList.get(i).getVod_name().length()) {
                        // Matching ignores case by upper-casing both sides, so the query "ab"
                        // matches "CAB".
                        if (dataList.get(i).getVod_name().toUpperCase().contains(etSearch.getText().toString().toUpperCase())
                                || dataList.get(i).getVod_name().toUpperCase().contains(etSearch.getText().toString().toUpperCase()) == true) {
                            dataList_sort.add(dataList.get(i));
                        }
                    }
                }

                // Shows only the matches. When the query is cleared, every name has length of at
                // least 0 and contains "", so all items are copied back into dataList_sort.
                adapterCategoryVOD.addAll(dataList_sort);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Initial fill with the full category list.
        adapterCategoryVOD.addAll(dataList);
        this.Dialog_dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_psi_vod_review);
        this.headerView = findViewById(R.id.headerView);
        this.headerView.setTextTitle(getResources().getString(R.string.Detail));
        // Runs before SetPartnerList, which reads the content index from GlobalVar.
        GlobalVar.getInstance(this);
        rvvod = (RecyclerView) findViewById(R.id.rvvod);
        etSearch = findViewById(R.id.name_vedio_1);
        SetPartnerList();
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself; the receiver's close branch makes it visible again.
                floatingActionButton.setVisibility(View.GONE);
                Intent inten = new Intent();
                // The action matches the filter registered in onStart, so MyMainReceiver gets this
                // broadcast and opens the remote menu.
                inten.setAction(File_Confix_Data.Type_Brod);
                inten.putExtra("POSITION", "OPEN");
                // Send broadcast
                getApplicationContext().sendBroadcast(inten);
                Log.d("Test","MovableFloatingActionButton");
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        check_pag = false;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
        check_pag = false;
        // A new receiver is created on each start and unregistered in onStop, giving one
        // registration per start and stop cycle.
        myMainReceiver = new MyMainReceiver();
                final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, intentFilter);

        // Subscribes to the logged-in device's characteristic. Each callback hands its work to the
        // UI thread, because the handlers touch dialogs.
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
                                // Notifications are compared as the spaced lowercase hex text from
                                // formatHexString. The first two patterns close the loading
                                // dialog, the third checks check_pag, and any other pattern is
                                // logged.
                                if( HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")){
                                    if(check_pag == true){
                                    }
                                }else{
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                // Every notification is logged here, whichever branch ran.
                                PSI_Debug.out(  "" + HexUtil.formatHexString(data, true));
                            }
                        });
                    }
                });

    }

    /**
     * Hides the keyboard only when the input method is active and a view has focus, using that
     * view's window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating button is shown only when File_Confix_Data.Mac is not "-".
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

        // Subscribes again each time the activity resumes; this callback reacts to a single
        // pattern only.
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
                                PSI_Debug.out( exception.toString());
                            }
                        });

                    }
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On this pattern both preferences are set to "-" and committed
                                // synchronously, and the in-memory username is updated to match.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    SharedPreferences prefs = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
                                    SharedPreferences.Editor editUsername = prefs.edit();
                                    editUsername.putString("wifiusername", "-");
                                    editUsername.commit();

                                    SharedPreferences prefs2 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
                                    SharedPreferences.Editor editPassword = prefs2.edit();
                                    editPassword.putString("wifipassword", "-");
                                    editPassword.commit();
                                    File_Confix_Data.wifiusernameS = "-";
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Encodes the string's bytes in the platform default charset as a positive BigInteger and
     * formats it as lowercase hex. Leading zero digits are dropped, so "A" (0x41) gives "41" but
     * "\n" gives "a".
     */
    public static String toHexString(String value) {
        return String.format("%x", new BigInteger(1, value.getBytes()));

    }

    /**
     * Closes the loading dialog 500 ms later, on a Handler bound to the calling thread's looper.
     */
    private void dismissDialogAll() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                MainMenu_VOD_Category_MVNEW.this.Dialog_dismiss();
            }
        }, 500);

    }

    /**
     * Only closes the remote menu if an OPEN broadcast has created it.
     */
    public void Dialog_dismissMoteMenu() {
        if(this.reMoteMenu != null){
            this.reMoteMenu.disbleshowDialog();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes the remote menu and unregisters the receiver registered in onStart.
        this.Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // OPEN builds new dialogs and shows only the menu. Any other POSITION closes both
            // dialogs and restores the button, which assumes an OPEN arrived first because both
            // fields start null.
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                String positionS = intent.getStringExtra("POSITION");
                if (positionS.equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_VOD_Category_MVNEW.this);

                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
