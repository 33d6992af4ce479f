/*
 * Shows the videos of the category chosen earlier (index File_Confix_Data.potition_cat in the home
 * data held by GlobalVar) in a three-column grid, filters them as the user types in a search box,
 * and on a tap asks the server for that video's content info before opening the detail screen or
 * showing the server's message. The search text length and the filtered list are shared state:
 * they decide which list a tapped grid position refers to. While the screen is started, a
 * broadcast receiver opens and closes the remote menu dialog in answer to the floating button. The
 * screen also subscribes to notifications from the logged-in BLE device, in both onStart and
 * onResume. Some fixed reply frames close the loading dialog, and another resets the stored Wi-Fi
 * credentials.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;
import Services.RequestUrl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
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

import com.clj.blesample.adapter.AdapterCategoryDooNee;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_DooNee_Home;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu_DooNee_Category_MVNEW extends HeaderActivity {
    private HeaderView headerView;
    private RecyclerView rvvod;
    private AdapterCategoryDooNee adapterCategoryVOD;
    /**
     * Set to false in onStart and onBackPressed; read only by the BLE frame handler in onStart.
     */
    private boolean check_pag = false;
    /**
     * Search results; while textlength is above zero, grid positions index into this list instead
     * of dataList.
     */
    private ArrayList<M_DooNee_Home.ResDataBean.VodBean> dataList_sort = new ArrayList<>();
    /**
     * Full video list of the current category, rebuilt by each SetPartnerList call.
     */
    private ArrayList<M_DooNee_Home.ResDataBean.VodBean> dataList = new ArrayList<>();
    private MyMainReceiver myMainReceiver;
    private M_DooNee_Home getVodByCategory;
    /**
     * Length of the current search text; zero means the grid shows the full list.
     */
    private int textlength = 0;
    private EditText etSearch;
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Both menus stay null until an "OPEN" broadcast reaches MyMainReceiver, so every use checks
     * for null.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;

    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the window goes away.
        Dialog_dismiss();
        super.onDestroy();
    }

    /**
     * Receives both the success and the failure result; the map carries "Status", the reply body
     * under "Data" and the request path under "Name".
     */
    public void DataFinish(HashMap<String,Object> renData)
    {
        Boolean status = (Boolean) renData.get("Status");
        String msg = (String) renData.get("Data");
        String url = (String) renData.get("Name");
        if (status)
        {
            // Only the content-info reply is handled; other replies are ignored.
            if (url.equals("/content/info"))
            {
                Dialog_dismiss();
                PSI_Debug.out("contentinfo"+msg);
                // The raw reply is stored first and then read back as a parsed object to check its
                // result code.
                GlobalVar.setDooNeeContentinfo(msg);
                // That result code shows the server's message in an alert; any other code opens
                // the detail screen.
                if (GlobalVar.getDooNeeContentinfo().getRes_code().equals("0036"))
                {
                    Dialog_dismiss();
                    Dialog.Alert(MainMenu_DooNee_Category_MVNEW.this,GlobalVar.getDooNeeContentinfo().getRes_msg());
                }else {
                    // The intent carries no extras; the content info was stored in GlobalVar just
                    // above.
                    Intent intent = new Intent(MainMenu_DooNee_Category_MVNEW.this, MainMenu_DooNee_Detail.class);
                    startActivity(intent);
                }

            }
        } else {
            // A failed request closes the loading dialog.
            Dialog_dismiss();
        }
    }

    /**
     * Requires GlobalVar's home data to be loaded and potition_cat to be a valid index into it.
     * Otherwise the get calls below throw before any listener is attached.
     */
    private void SetPartnerList()
    {
        getVodByCategory = GlobalVar.getDooNeeHome();
        dataList = new ArrayList<>();
        dataList.addAll(getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod());
        rvvod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterCategoryVOD = new AdapterCategoryDooNee(this, dataList);
        rvvod.setAdapter(adapterCategoryVOD);
        // This grid manager replaces the linear one set above, so items show three per row.
        rvvod.setLayoutManager(new GridLayoutManager(this, 3));
        adapterCategoryVOD.setOnItemClickListener(new AdapterCategoryDooNee.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                // The tapped position is resolved to a video id using the list on screen: the
                // filtered one while there is search text, the full one otherwise.
                String Category_potiton;
                if(textlength>0) {
                    Category_potiton = String.valueOf(dataList_sort.get(position).getId());
                }else{
                    Category_potiton = String.valueOf(dataList.get(position).getId());
                }

                // Maps the id back to its index in the unfiltered category list. Example: the
                // search leaves only the video at full index 4, the user taps position 0, its id
                // matches at i = 4, and potition_vod_Vod_by_category becomes 4. If an id repeats,
                // the last match wins. If none matches, the old index is kept.
                for (int i =0;i<getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod().size();i++) {
                    String getid = String.valueOf(getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod().get(i).getId());
                    if (getid.equals(Category_potiton))
                    {
                        File_Confix_Data.potition_vod_Vod_by_category =i;
                    }
                }

                // Offline, no request is sent and only an alert is shown.
                if (GlobalVar.isOnline(MainMenu_DooNee_Category_MVNEW.this)) {
                    // The loading dialog stays up until DataFinish closes it on either outcome.
                    Dialog_show();
                    final String apiUrl = RequestUrl.url_doo_nee_+"/content/info";
                    HashMap<String, Object> params = new HashMap<>();
                    // The vod_id is read back from the full list through the index resolved above.
                    params.put("vod_id",getVodByCategory.getRes_data().get(File_Confix_Data.potition_cat).getVod().get(File_Confix_Data.potition_vod_Vod_by_category).getId());
                    // Both callbacks go to DataFinish, which branches on the "Status" entry.
                    RequestHandler.getInstance().DooNeeGetData(MainMenu_DooNee_Category_MVNEW.this,apiUrl.toString(), "/content/info",params,new RequestListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> resultMap) {
                            DataFinish(resultMap);
                        }
                        @Override
                        public void onFailure(HashMap<String, Object> resultMap) {
                            DataFinish(resultMap);
                        }
                    });




                } else {
                    Dialog.Alert(MainMenu_DooNee_Category_MVNEW.this, "Not connect network");
                }




            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // textlength is updated before filtering, so the click handler picks the same list
                // the grid is showing.
                textlength = etSearch.getText().length();
                dataList_sort.clear();
                for (int i = 0; i < dataList.size(); i++)
                {
                    // Names shorter than the query cannot contain it and are skipped. The match is
                    // a case-insensitive substring test, so "ab" matches "Cabin".
                    if (textlength <= dataList.get(i).getVod_name().length())
                    {
                        if(dataList.get(i).getVod_name().toUpperCase().contains(etSearch.getText().toString().toUpperCase()) ||
                                dataList.get(i).getVod_name().toUpperCase().contains(etSearch.getText().toString().toUpperCase()))
                        {
                            dataList_sort.add(dataList.get(i));
                        }
                    }
                }
                // The adapter is refilled with the filtered list on every keystroke.
                adapterCategoryVOD.addAll(dataList_sort);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts the grid with the whole category.
        adapterCategoryVOD.addAll(dataList);
        Dialog_dismiss();
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_psi_doonee_review);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Detail));

        GlobalVar.getInstance(this);
        rvvod = findViewById(R.id.rvvod);
        etSearch = findViewById(R.id.name_vedio_1);
        // rvvod and etSearch must be found before this call, because SetPartnerList uses both at
        // once.
        SetPartnerList();

        // The button is looked up here, before onResume, which sets its visibility.
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides itself. MyMainReceiver gets the "OPEN" broadcast, opens the
                // remote menu, and shows the button again when a non-"OPEN" broadcast follows.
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
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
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
        // A fresh receiver is registered on each start and unregistered in onStop, so it only acts
        // while the screen is started.
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, intentFilter);

        // Subscribes to the notify characteristic of the logged-in device. Each callback moves its
        // work onto the UI thread with runOnUiThread before touching dialogs.
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        MainMenu_DooNee_Category_MVNEW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out("notify success");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        MainMenu_DooNee_Category_MVNEW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        MainMenu_DooNee_Category_MVNEW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Incoming bytes are compared as space-separated lowercase hex
                                // against fixed frames. The first two frames close the loading
                                // dialog, and every frame is logged.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00"))
                                {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00"))
                                {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00"))
                                {
                                    if (check_pag==true)
                                    {

                                    }else {

                                    }
                                } else {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out(""+HexUtil.formatHexString(data, true));
                            }
                        });
                    }
                });
    }
    /**
     * Hides the keyboard only when the input method is active and a view has focus, because the
     * focused view supplies the window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Mac value of "-" hides the floating button; any other value shows it.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        // This second subscription uses a handler that reacts to one frame only.
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        MainMenu_DooNee_Category_MVNEW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out("notify success");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        MainMenu_DooNee_Category_MVNEW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        MainMenu_DooNee_Category_MVNEW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00"))
                                {
                                    // On that frame, both stored Wi-Fi preferences and
                                    // File_Confix_Data.wifiusernameS are set to "-". commit writes
                                    // each change synchronously.
                                    SharedPreferences.Editor editor = MainMenu_DooNee_Category_MVNEW.this.getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE).edit();
                                    editor.putString("wifiusername", "-");
                                    editor.commit();
                                    SharedPreferences.Editor editor1 = MainMenu_DooNee_Category_MVNEW.this.getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE).edit();
                                    editor1.putString("wifipassword", "-");
                                    editor1.commit();
                                    File_Confix_Data.wifiusernameS = "-";
                                }

                            }
                        });
                    }
                });
    }
    /**
     * Reads the string's bytes (platform default charset) as one unsigned number and prints it in
     * hex, so "AB" becomes 4142. Leading zero bytes produce no leading zeros.
     */
    public static String toHexString(String s) {
        return String.format("%x", new BigInteger(1, s.getBytes()));
    }
    /**
     * Closes the loading dialog 500 ms later on the looper of the calling thread.
     */
    private void dismissDialogAll() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Dialog_dismiss();
            }
        }, 500);
    }
    /**
     * Closes the remote menu only if an "OPEN" broadcast has created one.
     */
    public void Dialog_dismissMoteMenu()
    {
        if (reMoteMenu!=null)
        {
            reMoteMenu.disbleshowDialog();
        }

    }

    /**
     * Closes the remote menu and unregisters the receiver registered in onStart.
     */
    protected void onStop() {
        super.onStop();
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A POSITION of "OPEN" opens the menu; any other value closes both menus and shows the
            // button again.
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    // Each "OPEN" creates new dialog objects. Only the remote menu is shown here,
                    // while the number menu is just created so later close calls can reach it.
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_DooNee_Category_MVNEW.this);
                } else {
                    // The menus exist only after an "OPEN" broadcast was received here
                    if (reMoteMenunumber != null) {
                        reMoteMenunumber.disbleshowDialog();
                    }
                    if (reMoteMenu != null) {
                        reMoteMenu.disbleshowDialog();
                    }
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
