/*
 * Shows one partner's video categories. onCreate loads the partner banner from the cached home
 * content and posts a contentindex request for that partner_id. DataFinish stores the reply in
 * GlobalVar and builds one horizontal row per category, with one thumbnail per video. Tapping a
 * row header opens the category screen; tapping a thumbnail posts a contentinfo request, and
 * DataFinish opens the detail screen from its reply. While started, the activity also answers a
 * broadcast that opens or closes a remote-control dialog, and it reacts to BLE notification
 * packets from the device held in File_Confix_Data.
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
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewVOD;

import java.math.BigInteger;
import java.util.HashMap;

public class MainMenu_VOD_Channel_MVNEW extends HeaderActivity {
    private LinearLayout video1;
    /**
     * Set true in onStart and false again in onStop or onBackPressed, so it marks the period in
     * which this screen is started.
     */
    private boolean check_pag = false;
    private  boolean  check_connext = true;
    private MyMainReceiver myMainReceiver;
    private byte[] value_write1 = null;
    private int count_write = 0;
    /**
     * Created only when an OPEN broadcast reaches MyMainReceiver, so it stays null until the first
     * one arrives.
     */
    private   DialogReMoteMenu reMoteMenu = null;
    private   DialogReMoteMenuNumber reMoteMenunumber = null;

    /**
     * Hides itself when tapped. It shows again on a non-OPEN broadcast, or in onResume whenever
     * File_Confix_Data.Mac is not "-".
     */
    private MovableFloatingActionButton floatingActionButton;

    private   HeaderViewVOD headerView;
    @Override
    protected void onDestroy() {

        // Closes the progress dialog that a pending request may have left open, before the window
        // goes away.
        Dialog_dismiss();
        super.onDestroy();

    }
    /**
     * Shared result handler for both requests, called from onSuccess and onFailure alike. The map
     * must carry Status, Data and Name, and Name picks the branch. Results whose Status is false
     * only close the progress dialog.
     */
    public void DataFinish(HashMap<String, Object> data) {
        // The casts and the unboxing of Status need all three keys with these types. A map without
        // Status makes the if below throw NullPointerException.
        Boolean dStatus = (Boolean) data.get("Status");
        String dValue = (String) data.get("Data");
        String dName = (String) data.get("Name");
        if (dStatus) {

            if (dName.equals("contentindex")) {
                PSI_Debug.out("" + dValue);
                GlobalVar.setMVContentindex(dValue);
                // A res_code of "0036" shows the server's res_msg in an alert instead of building
                // any rows.
                if (GlobalVar.getMVContentindex().getRes_code().equals("0036")) {
                    // Closed here because on the other path SetPartnerList closes it only after
                    // the rows have been built.
                    Dialog_dismiss();
                    Dialog.Alert(MainMenu_VOD_Channel_MVNEW.this, GlobalVar.getMVContentindex().getRes_msg());
                } else {
                    SetPartnerList();

                }

            }
            else if(dName.equals("contentinfo")){
                // Closed before the branch, so both the alert path and the navigation path leave
                // no spinner behind.
                Dialog_dismiss();
                PSI_Debug.out("contentinfo"+dValue);
                GlobalVar.setMVContentinfo(dValue);
                if (GlobalVar.getMVContentinfo().getRes_code().equals("0036")) {
                    Dialog.Alert(MainMenu_VOD_Channel_MVNEW.this, GlobalVar.getMVContentinfo().getRes_msg());
                } else {
                    // No extras are passed. The parsed reply is left in GlobalVar by the
                    // setMVContentinfo call above.
                    Intent i = new Intent(MainMenu_VOD_Channel_MVNEW.this, MainMenu_VOD_List_Detail_MVNEW.class);
                    startActivity(i);

                }
            }
        } else {
            Dialog_dismiss();
        }
    }

    /**
     * Builds the rows first and closes the dialog afterwards, so the spinner stays up until all
     * views are inflated.
     */
    private void SetPartnerList() {

        SetVedio1();


        Dialog_dismiss();

    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_psi_vod_psi);
        GlobalVar.getInstance(this);
        headerView = (HeaderViewVOD) findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Detail));
        ImageView image_allPartner = (ImageView) findViewById(R.id.image_allPartner);
        // The banner comes from the home content entry at File_Confix_Data.getPartner_id_potition.
        // The request below takes partner_id from the same index.
        Glide.with(MainMenu_VOD_Channel_MVNEW.this)
                .load(GlobalVar.getMVContenthome().getRes_data().get(File_Confix_Data.getPartner_id_potition).getPartner_banner())
                .placeholder(R.drawable.logo_psi_load)

                .into(image_allPartner);

        // Must run before any request reply arrives, because SetVedio1 writes into the video1
        // container that this call looks up.
        inti();

        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts POSITION=OPEN. MyMainReceiver, registered in onStart, receives it and
                // shows the remote menu. Any other POSITION value closes the menus and restores
                // this button.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });

        if (GlobalVar.isOnline(MainMenu_VOD_Channel_MVNEW.this)) {

            // The dialog is shown before the request. Every DataFinish branch for a false Status,
            // for contentindex and for contentinfo closes it again.
            Dialog_show();
            HashMap<String, Object> param = new HashMap<>();
            param.put("partner_id", GlobalVar.getMVContenthome().getRes_data().get(File_Confix_Data.getPartner_id_potition).getPartner_id());
            // The name argument is expected back as Name in the result map. That is how DataFinish
            // tells the contentindex and contentinfo replies apart.
            RequestHandler.getInstance().porttrueapiserviceNextTV(MainMenu_VOD_Channel_MVNEW.this, "https://iptv-service.example/api/contentindex"
                    , "contentindex", param, new RequestListener() {


                        @Override
                        public void onSuccess(HashMap<String, Object> data) {
                            DataFinish(data);

                        }

                        @Override
                        public void onFailure(HashMap<String, Object> data) {
                            // Failures go to the same handler. A result whose Status is false only
                            // closes the dialog there.
                            DataFinish(data);

                        }
                    });

        } else {
            Dialog.Alert(MainMenu_VOD_Channel_MVNEW.this, "Not connect network");

        }
    }

    private void inti() {
        video1 = (LinearLayout) findViewById(R.id.video1);
    }

    private void SetVedio1() {
        // Clearing first means a repeated reply replaces the rows instead of appending duplicates.
        video1.removeAllViews();
        for (int i = 0; i < GlobalVar.getMVContentindex().getRes_data().size(); i++) {
            AddHol(i);

        }


    }

    /**
     * Inflates one row for category i: the tab title, a clickable header tagged with i, and an
     * inner strip with one thumbnail per video. For example, a category with 5 videos yields one
     * row with 5 boxes.
     */
    private void AddHol(int i) {
        android.view.LayoutInflater inflater = (android.view.LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.activity_item_vod_add_horizontalscrollciew, null);
        // This lookup searches the inflated row, not the activity, so it finds the row's inner
        // strip rather than the video1 field's container.
        LinearLayout laypot_p = (LinearLayout) myView.findViewById(R.id.video1);
        TextView text_title = (TextView) myView.findViewById(R.id.name_vedio_1);
        text_title.setText(GlobalVar.getMVContentindex().getRes_data().get(i).getTab_name());
        LinearLayout tabmenuS = (LinearLayout) myView.findViewById(R.id.tabmenu);
        // The index is stored as the tag and parsed back on click. A tag of 3 sets potition_cat to
        // 3.
        tabmenuS.setTag(i);

        tabmenuS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the category index and its tab_id are left in static File_Confix_Data
                // fields, because the category screen is started without extras.
                File_Confix_Data.potition_cat = Integer.parseInt(tabmenuS.getTag().toString());
                // A category with no videos shows an alert instead of opening the category screen.
                if (GlobalVar.getMVContentindex().getRes_data().get(File_Confix_Data.potition_cat).getVod().size() > 0) {
                    File_Confix_Data.potition_vod_VodList = GlobalVar.getMVContentindex().getRes_data().get(File_Confix_Data.potition_cat).getTab_id();
                    Intent i = new Intent(MainMenu_VOD_Channel_MVNEW.this, MainMenu_VOD_Category_MVNEW.class);
                    startActivity(i);
                } else {
                    Dialog.Alert(MainMenu_VOD_Channel_MVNEW.this, "No Movie");
                }
            }
        });
        for (int im = 0; im < GlobalVar.getMVContentindex().getRes_data().get(i).getVod().size(); im++) {
            android.view.LayoutInflater inflater_p = (android.view.LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView_p = inflater_p.inflate(R.layout.activity_item_vod_box, null);
            ImageView grid_item_picture_p = (ImageView) myView_p.findViewById(R.id.grid_item_picture);

            Glide.with(MainMenu_VOD_Channel_MVNEW.this)

                    .load(GlobalVar.getMVContentindex().getRes_data().get(i).getVod().get(im).getImg())
                    .placeholder(R.drawable.logo_psi_load)


                    .into(grid_item_picture_p);

            LinearLayout onclick_item_p = (LinearLayout) myView_p.findViewById(R.id.onclick_item);
            onclick_item_p.setTag(i);

            // The loop counter is copied into a final local so that the anonymous listener can
            // capture it. The parameter i is never reassigned, so it is captured directly.
            final int potitionVod = im;
            onclick_item_p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVar.isOnline(MainMenu_VOD_Channel_MVNEW.this)) {

                        Dialog_show();
                        HashMap<String, Object> param = new HashMap<>();
                        // The vod id is looked up at tap time from the content index currently
                        // held in GlobalVar, using the row and column indexes captured when the
                        // row was built.
                        param.put("vod_id", GlobalVar.getMVContentindex().getRes_data().get(i).getVod().get(potitionVod).getId());
                        PSI_Debug.out("vod_id"+GlobalVar.getMVContentindex().getRes_data().get(i).getVod().get(potitionVod).getId());
                        RequestHandler.getInstance().porttrueapiserviceNextTV(MainMenu_VOD_Channel_MVNEW.this, "https://iptv-service.example/api/contentinfo"
                                , "contentinfo", param, new RequestListener() {


                                    @Override
                                    public void onSuccess(HashMap<String, Object> data) {
                                        DataFinish(data);

                                    }

                                    @Override
                                    public void onFailure(HashMap<String, Object> data) {
                                        PSI_Debug.out("onFailure"+data);
                                        DataFinish(data);

                                    }
                                });

                    } else {
                        Dialog.Alert(MainMenu_VOD_Channel_MVNEW.this, "Not connect network");

                    }
                }
            });


            // The thumbnail goes into the row's inner strip. The whole row is appended to the
            // activity container only after all of its thumbnails are in place.
            laypot_p.addView(myView_p);

        }
        // Overwritten on every call, so after SetVedio1 the container's tag holds the last
        // category index.
        video1.setTag(i);
        video1.addView(myView);
    }


    /**
     * Returns false when there is no active network, and true when the active one is connected or
     * still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {

            // Clears the started flag and finishes the activity directly without calling
            // super.onBackPressed.
            check_pag = false;
            this.finish();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is made on each start and unregistered in onStop, so there is one
        // registration for each started period.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter_my = new IntentFilter();
        filter_my.addAction(File_Confix_Data.Type_Brod);

        BroadcastReceiverHelper.safeRegisterReceiver(MainMenu_VOD_Channel_MVNEW.this, myMainReceiver, filter_my);
        check_pag = true;
        // Subscribes to notifications on the service and characteristic UUIDs of the device stored
        // in File_Confix_Data. Every callback posts its work through runOnUiThread before logging
        // or touching the UI.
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

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 特征值发生改变
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                //  [S] 10 03 00 [E] 00 00 00 00 00 00 00 00 00 00

                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    // Each packet is formatted as lowercase, space-separated hex
                                    // and compared whole against fixed strings. Each of the first
                                    // two matches closes the progress dialog and shows its own
                                    // toast, and every packet is logged.
                                    Dialog_dismiss();

                                    Toast.makeText(getApplicationContext(),
                                            "เชื่อมต่อ Youtube เรียบร้อย",
                                            Toast.LENGTH_LONG).show();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                    Toast.makeText(getApplicationContext(),
                                            "เชื่อมต่อ  Youtube ไม่ได้",
                                            Toast.LENGTH_LONG).show();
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

        check_connext = true;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the keyboard is inactive or no view has focus, since there is no
        // window token to hide from.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the button follows whatever Mac value was set while this
        // screen was in the background.
        if (File_Confix_Data.Mac.equals("-")) {
           floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        // Subscribes again on the same characteristic with a callback that handles only one
        // pattern. On a fresh start, onStart has already subscribed before this runs.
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

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // On a match, "-" is written to both preference files and to
                                // File_Confix_Data.wifiusernameS. The commit calls write
                                // synchronously before returning.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    SharedPreferences settingsw = getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editw = settingsw.edit();
                                    editw.putString("wifiusername", "-");
                                    editw.commit();
                                    SharedPreferences settingswp = getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editwp = settingswp.edit();
                                    editwp.putString("wifipassword", "-");
                                    editwp.commit();
                                    File_Confix_Data.wifiusernameS = "-";

                                }


                            }

                        });
                    }
                });


    }

    /**
     * Reads the string's bytes in the platform default charset as one positive big-endian number
     * and prints it as lowercase hex without leading zeros. "A" gives 0x41, which prints as "41".
     * A leading byte 0x0a prints as "a", and an empty string prints as "0".
     */
    public static String toHexString(String value) {
        String hexaudecimal = "";
// convert String to BigInteger object
        BigInteger hexadecimal = new BigInteger(1, value.getBytes());
//Convert BigInteger to hexadecimal String
        hexaudecimal = String.format("%x", hexadecimal);
        return hexaudecimal;


    }

    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {// 處理主要接收的動作
            // The POSITION extra must be present, because calling equals on a missing extra
            // throws. OPEN builds fresh dialog objects each time and shows only the remote menu.
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_VOD_Channel_MVNEW.this);

                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                  floatingActionButton.setVisibility(View.VISIBLE);

                }

            }
        }

    }
    private void dismissDialogAll() {
        // The Handler binds to the calling thread's looper and closes the dialog 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Dialog_dismiss();

            }
        }, 500);
    }


    public void Dialog_dismissMoteMenu() {
        // The null check covers the case where no OPEN broadcast has arrived yet, since the menu
        // is created only then.
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }


    }

    /**
     * Clears the started flag, closes the remote menu and drops the broadcast registration made in
     * onStart.
     */
    protected void onStop() {
        super.onStop();
        check_pag=false;
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(MainMenu_VOD_Channel_MVNEW.this, myMainReceiver);
    }

}
