/*
 * Shows the details of one title held in GlobalVar, lists its episodes and, when an episode is
 * chosen, asks the "/content/link" endpoint for its play link and sends that link over BLE to the
 * device set in File_Confix_Data. The link response goes through DataFinish. Links shorter than 84
 * characters (except 46) go through sendUrlToStb and sendCmdToStb on a background thread, one
 * 20-byte piece every 200 ms. Other links go through Set_ByteMore10, Cheng_Chanel and write, where
 * each packet waits 500 ms after the previous write succeeds. A floating button broadcasts to this
 * screen's own receiver to open a remote-control dialog. The receiver and the BLE notification are
 * set up in onStart, and the receiver is removed in onStop.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;
import Services.RequestUrl;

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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.clj.blesample.adapter.AdapterDooNeeCatDetail_MVNEW;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every network reply, success or failure, ends in DataFinish, which closes the dialog opened by
 * Dialog_show before the request.
 */
public class MainMenu_DooNee_Detail extends HeaderActivity implements DialogClickInterface {

    /**
     * Built in displayListView from the current title data and rebuilt with addAll whenever an
     * episode is played, so the adapter always receives the index of the last chosen episode.
     */
    private AdapterDooNeeCatDetail_MVNEW adapterVODHDetail;
    private RecyclerView rv;
    private LinearLayout viewCategoryNames;
    /**
     * Index of the last episode the user tapped; it starts at 0, so the list first opens with the
     * first episode passed to the adapter.
     */
    private int potition_id = 0;
    private HeaderView headerView;
    private LinearLayout detail_vod;
    /**
     * True while the detail panel is collapsed; each tap on dialogdetail flips it together with
     * the arrow icon and the panel's visibility.
     */
    private boolean check_gon = true;
    private TextView detail_data_all;
    /**
     * Stays null until an OPEN broadcast reaches MyMainReceiver, which is why
     * Dialog_dismissMoteMenu checks for null.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    /**
     * Lets a lost BLE connection open the device screen only once; write clears it and onStart
     * sets it again.
     */
    private boolean check_connext = true;
    private MyMainReceiver myMainReceiver;
    private MovableFloatingActionButton floatingActionButton;

    /**
     * Dialog_dismiss runs before super.onDestroy so that a dialog still open when the screen
     * closes goes away together with its window.
     */
    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        super.onDestroy();
    }

    /**
     * All views are looked up before displayListView, because ViewDetail fills viewCategoryNames
     * and detail_data_all and the adapter needs rv.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_doonee_list_detail);
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Detail));
        rv = (RecyclerView) findViewById(R.id.rvvod);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainMenu_DooNee_Detail.this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        viewCategoryNames = (LinearLayout) findViewById(R.id.viewCategoryNames);
        ImageView image_dopdow = (ImageView) findViewById(R.id.image_dopdow);
        image_dopdow.setImageResource(R.drawable.arrowdownicon);
        detail_vod = (LinearLayout) findViewById(R.id.detail_vod);

        LinearLayout dialogdetail = (LinearLayout) findViewById(R.id.dialogdetail);
        dialogdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap expands the panel and swaps to the up arrow; the next tap collapses it
                // again.
                if (check_gon) {
                    image_dopdow.setImageResource(R.drawable.arrowupactiveicon);
                    check_gon = false;
                    detail_vod.setVisibility(View.VISIBLE);
                } else {
                    image_dopdow.setImageResource(R.drawable.arrowdownicon);
                    check_gon = true;
                    detail_vod.setVisibility(View.GONE);
                }
            }
        });

        detail_data_all = (TextView) findViewById(R.id.detail_data_all);

        final ImageView arrow_down_active_icon = (ImageView) findViewById(R.id.arrow_down_active_icon_);
        LinearLayout dialogSeason = (LinearLayout) findViewById(R.id.dialogSeason);
        dialogSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrow_down_active_icon.setImageResource(R.drawable.arrow_up_active_icon);
            }
        });

        // Must run after the view lookups above, because it fills those views and may post the
        // first link request.
        displayListView();

       floatingActionButton = (MovableFloatingActionButton) findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionButton.setVisibility(View.GONE);
                Intent in_pass = new Intent();
                in_pass.setAction(File_Confix_Data.Type_Brod);
                in_pass.putExtra("POSITION", "OPEN");
                MainMenu_DooNee_Detail.this.getApplicationContext().sendBroadcast(in_pass);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
    }

    /**
     * Starts playback of the first episode and fills the header card. If the title has episodes
     * and the first token is longer than 2 characters, a link request is posted when online, or a
     * network alert is shown. With no episodes at all, the package dialog opens instead. A short
     * first token does neither. The card is built in every case, after that check.
     */
    private void ViewDetail() {

     // An empty episode list means nothing can be played, and this is handled by the else branch
     // that offers packages.
     if (GlobalVar.getDooNeeContentinfo().getRes_data().getEp().size() > 0) {
            if (GlobalVar.getDooNeeContentinfo().getRes_data().getEp().get(0).getEp_token().toString().length() > 2) {

                if (GlobalVar.isOnline(MainMenu_DooNee_Detail.this)) {

                    Handler handler = new Handler();
                    // The link request for the first episode starts 1 second after the screen
                    // opens, on the UI thread, unless the screen is gone by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                return;
                            }
                            Dialog_show();
                            String Name = "/content/link";
                            HashMap<String, Object> params = new HashMap<>();
                            String url = RequestUrl.url_doo_nee_;
                            params.put("ep_token", GlobalVar.getDooNeeContentinfo().getRes_data().getEp().get(0).getEp_token());

                            RequestHandler.getInstance().DooNeeGetData(
                                    MainMenu_DooNee_Detail.this, new StringBuffer(url + Name).toString(), Name, params,
                                    new RequestListener() {
                                        @Override
                                        public void onSuccess(HashMap<String, Object> dataReturnMap) {
                                            DataFinish(dataReturnMap);
                                        }

                                        @Override
                                        public void onFailure(HashMap<String, Object> dataReturnMap) {
                                            DataFinish(dataReturnMap);
                                        }

                                    });
                        }
                    }, 1000);

                } else {
                    Dialog.Alert(MainMenu_DooNee_Detail.this, "Not connect network");
                }
            }
        } else {
            // no pag
            DialogDataPag();
        }

        // Cleared first so that a second call replaces the card instead of adding another one
        // below it.
        viewCategoryNames.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_item_vod_getion, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView artist = (TextView) view.findViewById(R.id.artist);
        TextView artist1 = (TextView) view.findViewById(R.id.artist1);
        TextView artist2 = (TextView) view.findViewById(R.id.artist2);
        TextView artist3 = (TextView) view.findViewById(R.id.artist3);
        ImageView list_image = (ImageView) view.findViewById(R.id.list_image);
        TextView artist4 = (TextView) view.findViewById(R.id.artist4);
        title.setText(GlobalVar.getDooNeeContentinfo().getRes_data().getVod_name());
        artist.setText(GlobalVar.getDooNeeContentinfo().getRes_data().getVod_type());
        artist1.setText(GlobalVar.getDooNeeContentinfo().getRes_data().getVod_sound());
        artist2.setText(GlobalVar.getDooNeeContentinfo().getRes_data().getVod_subtitle());
        artist3.setText(GlobalVar.getDooNeeContentinfo().getRes_data().getStar());
        artist4.setText(GlobalVar.getDooNeeContentinfo().getRes_data().getProduction());
        // Glide shows the placeholder until the image from getImg loads.
        Glide.with(MainMenu_DooNee_Detail.this)
                .load(GlobalVar.getDooNeeContentinfo().getRes_data().getImg())
                .placeholder(R.drawable.logo_psi_load)
                .into(list_image);
        viewCategoryNames.addView(view);
        detail_data_all.setText(GlobalVar.getDooNeeContentinfo().getRes_data().getVod_short_detail());
    }

    /**
     * ViewDetail runs first, so the first-episode request is already posted before the list
     * appears.
     */
    private void displayListView() {
        ViewDetail();
        adapterVODHDetail = new AdapterDooNeeCatDetail_MVNEW(MainMenu_DooNee_Detail.this, GlobalVar.getDooNeeContentinfo().getRes_data(),potition_id);
        rv.setAdapter(adapterVODHDetail);
        adapterVODHDetail.addAll(GlobalVar.getDooNeeContentinfo().getRes_data(),potition_id);
        adapterVODHDetail.setOnItemClickListener(new AdapterDooNeeCatDetail_MVNEW.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                potition_id = position;
                 DialogPlay(potition_id);
            }
        });

    }

  /**
   * Returns false when there is no active network, and true when one exists and is connected or
   * connecting.
   */
  public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard(MainMenu_DooNee_Detail.this);
        finish();
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int buttonNumber) {
        if (buttonNumber == 0) {
            AnimationUtils.loadAnimation(this, R.anim.slide_up);
            dialog.dismiss();
        }

    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int buttonNumber) {

    }

    /**
     * BigInteger with signum 1 reads the bytes as one unsigned number, so "AB" (0x41 0x42) gives
     * "4142". Because %x prints no leading zeros, a first byte below 0x10 loses its leading zero
     * digit. The bytes come from the platform default charset.
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    /**
     * Called from the sendUrlToStb thread and at the end of the write chain, so both send paths
     * close the dialog the same way.
     */
    private void dismissDialogAll() {
        Dialog_dismiss();
    }

    /**
     * Does nothing unless the input method is active and some view has focus, because it needs a
     * window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Handles both success and failure replies of the link request. Dialog_dismiss comes first, so
     * the dialog closes whatever the outcome. Only a true Status with the name "/content/link" and
     * res_code "0000" goes on to send the link. A link reply with any other res_code shows
     * res_msg.
     */
    public void DataFinish(HashMap<String, Object> dataReturnMap) {
        Boolean stetus = (Boolean) dataReturnMap.get("Status");
        String data = (String) dataReturnMap.get("Data");
        String nameeee = (String) dataReturnMap.get("Name");
        Dialog_dismiss();
        PSI_Debug.out("" + data);
        if (stetus) {
            if (nameeee.equals("/content/link")) {
                // Stores the raw reply so getDooNeeContentLink can read its code, message and link
                // just below.
                GlobalVar.setDooNeeContentlink(data);
                if (GlobalVar.getDooNeeContentLink().getRes_code().equals("0000")) {
                    try {
                        String priceList = GlobalVar.getDooNeeContentLink().getRes_data().getEp_link();
                        // Picks the send path by link length. A 60-character link goes to
                        // sendUrlToStb. A link of exactly 46 characters, or of 84 or more, is
                        // framed here and sent through Set_ByteMore10.
                        if (priceList.length() < 84 && priceList.length() != 46) {
                            sendUrlToStb("", priceList, true);
                        } else {
                            // Builds the 9-byte frame head: '[S]', '0', type 0x05, a two-byte
                            // length, then 0x01 0x01. This is the same layout sendUrlToStb uses,
                            // but the closing '[E]' is added later by Set_ByteMore10.
                            byte[] bytes = priceList.getBytes();
                            byte[] bytes_hedrt = new byte[9];
                            bytes_hedrt[0] = '[';
                            bytes_hedrt[1] = 'S';
                            bytes_hedrt[2] = ']';
                            bytes_hedrt[3] = '0';
                            bytes_hedrt[4] = 0x05;
                            // The length field is the link length + 2, high byte then low byte.
                            bytes_hedrt[5] = (byte) (((bytes.length + 2) & 0xFF00) >> 8);
                            bytes_hedrt[6] = (byte) ((bytes.length + 2) & 0xFF);
                            bytes_hedrt[7] = 0x01;
                            bytes_hedrt[8] = 0x01;
                            // Set_ByteMore10 puts the 9 head bytes and the first 11 link bytes in
                            // its first packet, so the link must run past that packet; lengths of
                            // 46 or 84 and up always do.
                            if (bytes.length > 15) {
                                Set_ByteMore10(bytes, bytes_hedrt);
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while framing or starting the send shows the server
                        // message instead of ending the screen.
                        Dialog.Alert(MainMenu_DooNee_Detail.this, GlobalVar.getDooNeeContentLink().getRes_msg());
                    }
                } else {
                    Dialog.Alert(MainMenu_DooNee_Detail.this, GlobalVar.getDooNeeContentLink().getRes_msg());
                }
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. The dialog cannot be
     * cancelled, so only its two buttons close it. OK opens the package screen first and then
     * dismisses.
     */
    private void DialogDataPag(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog scannetwork = new android.app.Dialog(MainMenu_DooNee_Detail.this);
                scannetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
                scannetwork.setCancelable(false);
                scannetwork.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                scannetwork.setContentView(R.layout.dialogsycn);
                TextView title = (TextView) scannetwork.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.topup));
                TextView massmess = (TextView) scannetwork.findViewById(R.id.massmess);
                massmess.setText(getResources().getString(R.string.information));
                Button btncance = (Button) scannetwork.findViewById(R.id.cancel);
                btncance.setText(getResources().getString(R.string.Cancel));
                btncance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scannetwork.dismiss();
                    }
                });
                Button btnOK = (Button) scannetwork.findViewById(R.id.ok_btn);
                btnOK.setText(getResources().getString(R.string.Chooseapackage));
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainMenu_DooNee_Detail.this, Packag_VOD_MVNEW.class);
                        startActivity(intent);
                        scannetwork.dismiss();
                    }
                });
                scannetwork.show();
            }
        });
    }
    /**
     * Asks for confirmation before playing the episode at potition_. On OK, a token longer than 2
     * characters starts the link request when online. The list is then refreshed with the chosen
     * index, whether the request was sent or not. A short token opens the package dialog instead.
     */
    private void DialogPlay(final int potition_) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainMenu_DooNee_Detail.this);
        String error = "คุณต้องการเล่น";
        dialog.setMessage("" + error);
        dialog.setPositiveButton(getResources().getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(GlobalVar.getDooNeeContentinfo().getRes_data().getEp().get(potition_).getEp_token().toString().length() > 2) {
                            if (GlobalVar.isOnline(MainMenu_DooNee_Detail.this)) {

                                Dialog_show();
                                String Name = "/content/link";
                                HashMap<String, Object> params = new HashMap<>();
                                String url = RequestUrl.url_doo_nee_;
                                params.put("ep_token", GlobalVar.getDooNeeContentinfo().getRes_data().getEp().get(potition_).getEp_token());

                                RequestHandler.getInstance().DooNeeGetData(
                                        MainMenu_DooNee_Detail.this, new StringBuffer(url + Name).toString(), Name, params,
                                        new RequestListener() {
                                            @Override
                                            public void onSuccess(HashMap<String, Object> dataReturnMap) {
                                                DataFinish(dataReturnMap);
                                            }

                                            @Override
                                            public void onFailure(HashMap<String, Object> dataReturnMap) {
                                                DataFinish(dataReturnMap);
                                            }

                                        });

                            } else {
                                Dialog.Alert(MainMenu_DooNee_Detail.this, "Not connect network");
                            }
                            // Refreshes the adapter with the chosen index so the list reflects the
                            // episode just picked.
                            adapterVODHDetail.addAll(GlobalVar.getDooNeeContentinfo().getRes_data(),potition_);
                            adapterVODHDetail.notifyDataSetChanged();
                            rv.refreshDrawableState();
                        }else {
                            DialogDataPag();
                        }
                    }
                });
        dialog.setNegativeButton(getResources().getString(R.string.Request_item),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only closes the dialog; nothing is requested.
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
        // AlertDialog.getButton returns the buttons only after show(), so the colours are set here
        // and not on the builder.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.WHITE);
        Button nbutton1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton1.setTextColor(Color.WHITE);
    }
    /////////////////////////Remote/////////////////////////

    public void Dialog_dismissMoteMenu() {
        // The menu exists only after an OPEN broadcast, so calling this before one does nothing.
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(MainMenu_DooNee_Detail.this, myMainReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        myMainReceiver = new MyMainReceiver();

        // Setup the filter of actions we are interested in
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);

        BroadcastReceiverHelper.safeRegisterReceiver(MainMenu_DooNee_Detail.this, myMainReceiver, intentFilter);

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
                    public void onCharacteristicChanged(final byte[] data) {
                        // Each callback moves to the UI thread before touching dialogs. Two fixed
                        // reply patterns close the dialog, a third is ignored, and anything else
                        // is only logged.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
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

        check_connext = true;
    }

    /**
     * Inner receiver for Type_Brod broadcasts, live only between onStart and onStop.
     */
    private class MyMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                // OPEN creates both menu dialogs and shows the main one. Any other POSITION value
                // closes both and brings the floating button back, which relies on an earlier OPEN
                // having created them.
                if (intent.getStringExtra("POSITION").equals("OPEN")) {

                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_DooNee_Detail.this);

                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends the link as one framed command on a new thread after Dialog_show, so the 200 ms pauses
     * in sendCmdToStb do not block the UI. The only call in this screen passes an empty
     * windowName, so the window frame is skipped.
     */
    private void sendUrlToStb(final String windowName, final String url, final boolean isSwitch) {
        Dialog_show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Window frame layout: '[S]', '0', type 0x04, a length of name plus 3, 0x01 0x01,
                // a switch byte of 0x02 or 0x01, the name, then '[E]'. Its total size is the name
                // length plus 13.
                if (windowName.length() != 0) {
                    byte[] data_t = new byte[1025];
                    data_t[0] = '[';
                    data_t[1] = 'S';
                    data_t[2] = ']';
                    data_t[3] = '0';
                    data_t[4] = 0x04;
                    data_t[5] = (byte) (((windowName.length() + 3) & 0xff00) >> 8);
                    data_t[6] = (byte) ((windowName.length() + 3) & 0x00ff);
                    data_t[7] = 0x01;
                    data_t[8] = 0x01;
                    data_t[9] = (byte) (isSwitch ? 0x02 : 0x01);
                    System.arraycopy(windowName.getBytes(), 0, data_t, 10, windowName.length());
                    data_t[windowName.length() + 10] = '[';
                    data_t[windowName.length() + 11] = 'E';
                    data_t[windowName.length() + 12] = ']';
                    byte[] a = new byte[windowName.length() + 13];
                    System.arraycopy(data_t, 0, a, 0, windowName.length() + 13);
                    sendCmdToStb(a);
                }
                byte[] data = new byte[1025];
                data[0] = '[';
                data[1] = 'S';
                data[2] = ']';
                if (windowName.length() != 0) {
                    data[3] = '0';
                    data[4] = 0x05;
                } else {
                    data[3] = '0';
                    data[4] = 0x05;
                }
                // The link frame is '[S]', '0', 0x05, a big-endian length of link plus 2, 0x01
                // 0x01, the link and '[E]'. A 30-character link gives length bytes 0x00 0x20 and a
                // 42-byte frame.
                data[5] = (byte) (((url.length() + 2) & 0xff00) >> 8);
                data[6] = (byte) ((url.length() + 2) & 0x00ff);
                data[7] = 0x01;
                data[8] = 0x01;
                System.arraycopy(url.getBytes(), 0, data, 9, url.length());
                data[url.length() + 9] = '[';
                data[url.length() + 10] = 'E';
                data[url.length() + 11] = ']';
                // Copies only the used part of the 1025-byte buffer, so the zeros left after ']'
                // are never sent.
                byte[] s = new byte[url.length() + 12];
                System.arraycopy(data, 0, s, 0, url.length() + 12);
                sendCmdToStb(s);

                // Runs once sendCmdToStb has handed every piece to BleWrite, not when the device
                // has confirmed them.
                dismissDialogAll();
            }
        };
        thread.start();
    }

    private final int AndroidCmdPieceLen = 19;    //每块最长19
    /**
     * The first piece carries 20 frame bytes. Each later piece is also 20 bytes long: a leading
     * ']' followed by up to 19 frame bytes.
     */
    private final int AndroidCmdstartLen = 20;

    /**
     * Splits a frame longer than 20 bytes into BLE-sized pieces; in this method, "thread" holds
     * the remainder and "index" holds the piece count. For a 42-byte frame: 22 bytes remain after
     * the first piece, 22 / 19 gives 1 with remainder 3, so there are 3 pieces. These are bytes 0
     * to 19, then ']' plus bytes 20 to 38, then ']' plus bytes 39 to 41 padded with zeros. Each
     * piece waits 200 ms first, so this must run off the UI thread.
     */
    private void sendCmdToStb(byte[] sendCmd) {
        int thread, index;
        if (sendCmd.length > AndroidCmdstartLen) {
            int cmdMore20Len = sendCmd.length - AndroidCmdstartLen;
            thread = cmdMore20Len % AndroidCmdPieceLen;
            index = cmdMore20Len / AndroidCmdPieceLen;
            if (thread != 0) {
                index++;
            }
            index++;
            for (int i = 0; i < index; i++) {
                byte[] send_bytr = new byte[AndroidCmdstartLen];
                if (i == 0) {
                    System.arraycopy(sendCmd, 0, send_bytr, 0, AndroidCmdstartLen);
                } else {
                    if (index == i + 1) {
                        send_bytr[0] = ']';
                        // a remainder of 0 means the last piece is a full one
                        System.arraycopy(sendCmd, (i - 1) * AndroidCmdPieceLen + AndroidCmdstartLen, send_bytr, 1, thread != 0 ? thread : AndroidCmdPieceLen);
                    } else {
                        send_bytr[0] = ']';
                        System.arraycopy(sendCmd, (i - 1) * AndroidCmdPieceLen + AndroidCmdstartLen, send_bytr, 1, AndroidCmdPieceLen);
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(send_bytr);
            }
        } else {
            // A frame of 20 bytes or fewer goes out as a single write with no pause.
            BleWrite(sendCmd);
        }
    }

    /**
     * Writes one piece without waiting for the previous one. Success is only logged. A "This
     * device not connect!" failure closes the dialog and clears check_connext but opens no screen;
     * any other failure is ignored here.
     */
    private void BleWrite(byte[] send_bytr) {

        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                send_bytr,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        String result = null;
                        try {
                            result = new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        PSI_Debug.out("justWrite " + result);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception.getDescription().equals("This device not connect!")) {
                            Dialog_dismiss();
                            if (check_connext) {
                                check_connext = false;
                            }
                        }
                    }
                });
    }

    /**
     * State shared by Set_ByteMore10, Cheng_Chanel and write. alist_l1ssss holds the packets,
     * count_write is the index of the packet being written, and check_write marks that the last
     * link byte has been reached.
     */
    byte[]  value_write1 = null;
    int count_write =0;
    ArrayList<byte[]> alist_l1ssss = new ArrayList<>();
    boolean check_write = false;
    /**
     * Cuts a long link into 20-byte packets after the head. A 46-byte link makes 3 packets: the 9
     * head bytes plus bytes 0 to 10, then ']' plus bytes 11 to 29, then ']' plus bytes 30 to 45
     * plus '[E]'. When the closing '[', 'E', ']' does not fit in the last packet, it is split and
     * a short extra packet follows. Each call starts a new list.
     */
    private void Set_ByteMore10(byte[] bytes, byte[] hedert) {
        check_write = false;
        alist_l1ssss = new ArrayList<>();
        byte one = (byte) 0x5B;
        byte three = (byte) 0x5D;
        byte five = (byte) 0x45;
        byte six = (byte) 0x5D;

        ArrayList<Byte> aListByte = new ArrayList<>();
        for (int i = 0; i < hedert.length; i++) {
            aListByte.add(hedert[i]);
        }
        int long_string = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Set before the last byte is added, so the Cheng_Chanel call made at that byte starts
            // the write chain.
            if (i == bytes.length-1){
                check_write = true;
            }
            // The first 11 link bytes share a packet with the 9 head bytes, and that packet goes
            // out at i = 10 when it reaches 20 bytes.
            if (i < 11) {
                long_string += 1;
                aListByte.add(bytes[i]);
                if (aListByte.size() == 20) {
                    PSI_Debug.out("Send open " + i);
                    Cheng_Chanel(aListByte);
                    aListByte = new ArrayList<>();
                    aListByte.add(three);
                }
            } else {
                                long_string += 1;
                aListByte.add(bytes[i]);
                if (aListByte.size() == 20) {
                    PSI_Debug.out("Send 2 " + i);
                    Cheng_Chanel(aListByte);
                    aListByte = new ArrayList<>();
                    aListByte.add(three);
                    // When the last byte exactly fills a packet, the trailer goes alone into one
                    // more packet that starts with ']'.
                    if (i == bytes.length - 1) {
                        aListByte.add(one);
                        aListByte.add( five);
                        aListByte.add(six);
                        Cheng_Chanel(aListByte);
                    }
                } else {
                    if (i == bytes.length - 1) {
                        if (aListByte.size() < 18) {
                            aListByte.add(one);
                            aListByte.add( five);
                            aListByte.add(six);
                            Cheng_Chanel(aListByte);
                        } else if (aListByte.size() == 18) {
                            aListByte.add(one);
                            aListByte.add( five);
                            Cheng_Chanel(aListByte);
                            aListByte = new ArrayList<>();
                            aListByte.add(six);
                            aListByte.add(three);
                            Cheng_Chanel(aListByte);
                        } else if (aListByte.size() == 19) {
                            aListByte.add(one);
                            Cheng_Chanel(aListByte);
                            aListByte = new ArrayList<>();
                            aListByte.add(three);
                            aListByte.add(five);
                            aListByte.add(six);
                            Cheng_Chanel(aListByte);

                        }
                        PSI_Debug.out("Send Close " + long_string);
                    }
                }
            }
        }

    }
    /**
     * Copies the list into a fresh array and queues it. Only a call made while check_write is set
     * starts write from packet 0. Packets queued after that are still sent, because write reads
     * alist_l1ssss.size() again each time.
     */
    private void Cheng_Chanel(ArrayList<Byte> aList) {
        value_write1 = new byte[aList.size()];
        for (int i = 0; i < aList.size(); i++) {
            value_write1[i] = aList.get(i);
        }
        alist_l1ssss.add(value_write1);
        PSI_Debug.out(" -----  " +alist_l1ssss.size());

        if (check_write) {
            check_write=false;
            count_write=0;
            write();
        }

    }
    /**
     * Sends alist_l1ssss one packet at a time. The next packet goes out only 500 ms after the
     * previous write succeeded. A failure ends the chain and, unless it opens the BLE device
     * screen, closes the progress dialog and shows the error. Only one link frame can be in
     * flight: Set_ByteMore10 replaces the list this chain indexes into.
     */
    private void write() {

        try {
            // Only logs the packet as text; a decoding error does not stop the write below.
            String result = new String(alist_l1ssss.get(count_write), "UTF-8");
            PSI_Debug.out(count_write +" String " + result);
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
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Advances only after the 500 ms pause. When the index reaches the
                                // list size, the chain stops and dismissDialogAll closes the
                                // dialog.
                                count_write++;
                                if (count_write<alist_l1ssss.size()) {
                                    PSI_Debug.out("onWriteSuccess write");
                                    write();
                                }
                                if (count_write ==alist_l1ssss.size()) {
                                    PSI_Debug.out("onWriteSuccess dismissDialogAll");
                                    dismissDialogAll();
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception.getDescription().equals("This device not connect!")) {
                            // check_connext is reset in onStart, so a lost connection opens the
                            // BLE device screen at most once per start of this screen. Any other
                            // failure closes the progress dialog and shows the error.
                            if (check_connext) {
                                check_connext = false;
                                Intent intent = new Intent(MainMenu_DooNee_Detail.this, MainActivity_BluetoothFastBle_S3.class);
                                startActivity(intent);
                                return;
                            }
                        }
                        Dialog_dismiss();
                        Dialog.Alert(MainMenu_DooNee_Detail.this, exception.getDescription());
                    }
                });
    }
}
