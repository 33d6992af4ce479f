/*
 * Shows a video-on-demand home screen. LoadDataAll requests the home content, and DataFinish
 * stores the reply in GlobalVar; on a good reply it builds one logo entry and one horizontal video
 * strip per partner. Tapping a partner stores its index in File_Confix_Data and opens the channel
 * screen. Tapping a video requests that video's details, and the reply comes back through the same
 * DataFinish path, which then opens the detail screen. While the activity is started, it listens
 * for a broadcast that opens or closes a remote-menu dialog and subscribes to BLE notifications
 * from the logged-in device, reacting to a few fixed packets.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewVOD;

import java.math.BigInteger;
import java.util.HashMap;

public class MainMenu_VOD_MVNEW extends HeaderActivity {
    /**
     * True from onStart until onStop or a back press; only the BLE packet handler in onStart reads
     * it.
     */
    private boolean check_pag=false;
    private LinearLayout video1;
    private DatabaseProfileUser profileUser;
    private DatabaseMacaddrees macaddrees;
    private HeaderViewVOD headerView;
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Both menu dialogs stay null until the receiver gets an "OPEN" broadcast, which creates them
     * together.
     */
    private DialogReMoteMenu reMoteMenu=null;
    private DialogReMoteMenuNumber reMoteMenunumber=null;
    private LinearLayout cat_menu_all;

    @Override
    protected void onDestroy() {
        // Closes the loading dialog first so it does not outlive the activity's window.
        Dialog_dismiss();
        super.onDestroy();
    }

    /**
     * Handles both the success and the failure callbacks of both requests, choosing the branch by
     * the "Status" flag and the "Name" key. "Status" must be a non-null Boolean, or the unboxing
     * in the if throws; "Name" must be non-null, or the equals calls throw.
     */
    public void DataFinish(HashMap<String, Object> data) {
        Boolean success = (Boolean) data.get("Status");
        String codeData = (String) data.get("Data");
        String namePackage = (String) data.get("Name");
        PSI_Debug.out("codeData " + codeData);
        if (success) {
            if (namePackage.equals("contenthome")) {
                // Stores the raw reply string; every check below reads the result back through
                // getMVContenthome.
                GlobalVar.setVODMV_MAIN_MVNEWS(codeData);
                // Only "0000" counts as a good reply; any other code shows the server's message
                // and builds nothing.
                if (GlobalVar.getMVContenthome().getRes_code().equals("0000")) {
                    if(GlobalVar.getMVContenthome().getRes_data().size()>0) {
                        SetPartnerList();
                    }else {
                        // A good reply with no partners is retried every 500 ms until the list is
                        // non-empty. The loading dialog is not dismissed on this path, and each
                        // LoadDataAll shows it again.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task can fire after the activity has been destroyed,
                                // so it stops there instead of starting a new request.
                                if (isDestroyed()) return;
                                LoadDataAll();
                            }
                        }, 500);
                    }
                } else {
                    Dialog.Alert(MainMenu_VOD_MVNEW.this, GlobalVar.getMVContenthome().getRes_msg());
                }
            }else if (namePackage.equals("contentinfo")) {
                // Dismissing before the code check means neither outcome leaves the loading dialog
                // on screen.
                Dialog_dismiss();
                PSI_Debug.out("contentinfo"+codeData);
                GlobalVar.setMVContentinfo(codeData);
                PSI_Debug.out("getRes_code "+GlobalVar.getMVContentinfo().getRes_code().toString().trim());
                // Code "0036" shows the server message and stays on this screen; any other code
                // opens the detail screen.
                if (GlobalVar.getMVContentinfo().getRes_code().equals("0036")) {
                    Dialog.Alert(MainMenu_VOD_MVNEW.this, GlobalVar.getMVContentinfo().getRes_msg());
                } else {
                    startActivity(new Intent(MainMenu_VOD_MVNEW.this, MainMenu_VOD_List_Detail_MVNEW.class));
                }
            }
        } else {
            // Of the failed replies, "contenthome" clears the storage token and retries the home
            // load after 500 ms; "contentinfo" closes the loading dialog.
            if (namePackage.equals("contenthome")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The token is cleared before the isDestroyed check, so it is reset even
                        // when no retry follows.
                        GlobalVar.setStoragetoken("");
                        if (isDestroyed()) return;
                        LoadDataAll();
                    }
                }, 500);
            } else if (namePackage.equals("contentinfo")) {
                Dialog_dismiss();
            }
        }

    }
    /**
     * The categories are built before the strips, and the loading dialog closes only after both
     * are in place.
     */
    private void SetPartnerList(){
        SetCategories();
        SetVedio1();
        Dialog_dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_psi_vod_psi_menu);
        headerView = (HeaderViewVOD) findViewById(R.id.headerView);
        headerView.setTextTitle("VIDEO on DEMAND");
        profileUser=new DatabaseProfileUser(this);
        macaddrees=new DatabaseMacaddrees(this);
        GlobalVar.getInstance(this);
        // The containers must be found before LoadDataAll, because its reply fills them.
        inti();
        LoadDataAll();
        // Assigned after the request starts. onResume uses this button, and onResume runs only
        // after onCreate returns.
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself, and MyMainReceiver opens the menu on the "OPEN"
                // broadcast. Any other POSITION value shows the button again.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent=new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION","OPEN");
                getApplicationContext().sendBroadcast(intent);
                Log.d("Test","MovableFloatingActionButton");

            }
        });
    }
    /**
     * When offline, this only alerts; no retry is scheduled.
     */
    private void LoadDataAll(){
        if (GlobalVar.isOnline(this)) {
            Dialog_show();
            HashMap<String, Object> datass = new HashMap<>();
            // Both callbacks go to DataFinish, which uses the reply's "Status" to tell success
            // from failure.
            RequestHandler.getInstance().porttrueapiserviceNextTV(MainMenu_VOD_MVNEW.this, "https://api.vod-service.example/vod/contenthome", "contenthome", datass, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> data) {
                    DataFinish(data);
                }

                @Override
                public void onFailure(HashMap<String, Object> data) {
                    DataFinish(data);
                }
            });
        }else{
            Dialog.Alert(MainMenu_VOD_MVNEW.this, "Not connect network");
        }
    }
    private void inti(){
        video1= (LinearLayout) findViewById(R.id.video1);
        cat_menu_all= (LinearLayout) findViewById(R.id.cat_menu_all);
    }
    private void SetCategories(){
        // Clearing first keeps a reload from adding the partner entries a second time.
        cat_menu_all.removeAllViews();
        for(int items=0; items<GlobalVar.getMVContenthome().getRes_data().size(); items++) {
            cat_menu_all.addView(getView(items));
        }
    }
    /**
     * Inflates one partner logo tile. potition_on is the partner's index in the home reply's data
     * list, and the click handler captures it.
     */
    View getView(final int potition_on){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mainmenu_item_vod_cat, null);
        ImageView screen_shot= (ImageView) view.findViewById(R.id.screen_shot);
        Glide.with(this)
                .load(GlobalVar.getMVContenthome().getRes_data().get(potition_on).getPartner_logo())
                .placeholder(R.drawable.logo_psi_load)
                .into(screen_shot);
        RelativeLayout set_onclick= (RelativeLayout) view.findViewById(R.id.set_onclick);
        set_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the partner index in a shared static field before opening the channel
                // screen.
                File_Confix_Data.getPartner_id_potition=potition_on;
                Intent intent = new Intent(MainMenu_VOD_MVNEW.this,MainMenu_VOD_Channel_MVNEW.class);
                startActivity(intent);
            }
        });
        return view;
    }
    private  void SetVedio1(){
        video1.removeAllViews();
        for(int items=0; items<GlobalVar.getMVContenthome().getRes_data().size(); items++){
            AddHol(items);
        }
    }
    /**
     * The local video1 shadows the field. The video cards go into the strip's own container, and
     * the whole strip goes into the activity's container through this.video1.
     */
    private void AddHol(final int position){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_item_vod_add_horizontalscrollciew, null);
        LinearLayout video1=  view.findViewById(R.id.video1);
        TextView name_vedio_1=  view.findViewById(R.id.name_vedio_1);
        name_vedio_1.setText(GlobalVar.getMVContenthome().getRes_data().get(position).getPartner_name());
        LinearLayout tabmenu=  view.findViewById(R.id.tabmenu);
        // The tag holds the same index as position, and the click handler parses it back from the
        // tag.
        tabmenu.setTag(position);
        tabmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File_Confix_Data.getPartner_id_potition=Integer.parseInt(tabmenu.getTag().toString());
                Intent intent = new Intent(MainMenu_VOD_MVNEW.this,MainMenu_VOD_Channel_MVNEW.class);
                startActivity(intent);
            }
        });
        // Adds one card per entry in this partner's vod list, so an empty list gives a strip with
        // only its title.
        for(int item=0; item<GlobalVar.getMVContenthome().getRes_data().get(position).getVod().size(); item++){
            LayoutInflater inflater_real = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View info_view = inflater_real.inflate(R.layout.activity_item_vod_box, null);
            ImageView grid_item_picture=  info_view.findViewById(R.id.grid_item_picture);
            Glide.with(this)
                    .load(GlobalVar.getMVContenthome().getRes_data().get(position).getVod().get(item).getImg())
                    .placeholder(R.drawable.logo_psi_load)
                    .into(grid_item_picture);
            LinearLayout onclick_item=  info_view.findViewById(R.id.onclick_item);
            onclick_item.setTag(position);
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalItem = item;
            onclick_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVar.isOnline(MainMenu_VOD_MVNEW.this)) {
                        Dialog_show();

                        PSI_Debug.out("vod_id"+GlobalVar.getMVContenthome().getRes_data().get(position).getVod().get(finalItem).getId());
                        HashMap<String, Object> datass = new HashMap<>();
                        // The detail request sends only the chosen video's id; DataFinish handles
                        // the reply under the name "contentinfo".
                        datass.put("vod_id",GlobalVar.getMVContenthome().getRes_data().get(position).getVod().get(finalItem).getId());
                        RequestHandler.getInstance().porttrueapiserviceNextTV(MainMenu_VOD_MVNEW.this, "https://api.vod-service.example/vod/contentinfo", "contentinfo", datass, new RequestListener() {
                            @Override
                            public void onSuccess(HashMap<String, Object> data) {
                                DataFinish(data);
                            }

                            @Override
                            public void onFailure(HashMap<String, Object> data) {
                                DataFinish(data);
                            }
                        });
                    }else{
                        Dialog.Alert(MainMenu_VOD_MVNEW.this, "Not connect network");
                    }
                }
            });
            video1.addView(info_view);
        }
        // Overwritten on each call, so after SetVedio1 the tag holds the last partner's index.
        this.video1.setTag(position);
        this.video1.addView(view);
    }


    /**
     * Returns false when there is no active network, and true when the active one is connected or
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }
    @Override
    public void onBackPressed() {
        // Clears the flag before finishing, so BLE packets that arrive later see false.
        check_pag = false;
        finish();


    }
    private MyMainReceiver myMainReceiver;
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is made on every start and unregistered in onStop. Its filter uses the
        // value Type_Brod holds at this moment.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this,myMainReceiver, filter);
        check_pag = true;

        // Subscribes to notifications on the logged-in BLE device's service and characteristic.
        // Each callback posts its work with runOnUiThread, so UI calls run on the main thread.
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
                                PSI_Debug.out("notify success2");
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
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Compares the whole packet, formatted as space-separated hex
                                // pairs, as an exact string. Two fixed packets close the loading
                                // dialog; any other packet is only logged.
                                if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")){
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
    }

    /**
     * Hides the keyboard only when the input method is active and a view has focus, because the
     * window token comes from that focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive()&&activity.getCurrentFocus()!=null){
            if (activity.getCurrentFocus()!=null ){
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The floating remote button is shown only when File_Confix_Data.Mac holds a value other
        // than "-".
        if(File_Confix_Data.Mac.equals("-")){
            floatingActionButton.setVisibility(View.GONE);
        }else{
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        // A second subscription on the same device and characteristic, with handlers that differ
        // from those registered in onStart.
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
                                // Changes the shared action string that the floating button
                                // broadcasts and that the next onStart filter listens for.
                                File_Confix_Data.Type_Brod="mvhub";
                                if(!File_Confix_Data.Type_Brod.equals("mvhub")){
                                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                    try {
                                        mBluetoothAdapter.enable();
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }
                                    Intent intent = new Intent(MainMenu_VOD_MVNEW.this,Setting_Bluetooth.class);
                                    startActivity(intent);
                                    PSI_Debug.out("notify success 1");
                                    PSI_Debug.out(exception.toString());

                                }

                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        // 打开通知后，设备发过来的数据将在这里出现
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On this fixed packet, the stored Wi-Fi username and password are
                                // reset to "-" in their two preference files and in the shared
                                // field. commit writes each file before the next step.
                                if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    SharedPreferences.Editor passwd = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE).edit();
                                    passwd.putString("wifiusername", "-");
                                    passwd.commit();
                                    SharedPreferences.Editor passwd2 = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE).edit();
                                    passwd2.putString("wifipassword", "-");
                                    passwd2.commit();
                                    File_Confix_Data.wifiusernameS="-";


                                }
                            }
                        });
                    }
                });





    }
    /**
     * Reads the string's bytes in the default charset as a positive number and prints it in hex
     * without leading zeros. For example, "AB" gives bytes 0x41 0x42, which prints "4142".
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    private class MyMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                // 取得資料通知
                String name = intent.getStringExtra("POSITION");
                // "OPEN" makes fresh dialogs each time and shows the main menu. Any other value
                // closes both dialogs and brings the floating button back.
                if (name.equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber=new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_VOD_MVNEW.this);
                }else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Waits 500 ms on the main looper before dismissing the loading dialog.
     */
    private  void dismissDialogAll(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Dialog_dismiss();
            }
        },500);
    }
    public void Dialog_dismissMoteMenu() {
        // Does nothing until an "OPEN" broadcast has created the menu.
        if(reMoteMenu!=null) {
            reMoteMenu.disbleshowDialog();
        }

    }
    @Override
    protected void onStop() {
        // Undoes onStart: it clears the flag, closes the remote menu, and unregisters the receiver
        // registered there.
        super.onStop();
        check_pag = false;
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this,myMainReceiver);
    }

}
