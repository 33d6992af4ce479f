/*
 * Shows one video title's details and episode list from GlobalVar's content info, fetches a
 * playback link for an episode, and sends that link to a set-top box over BLE. ViewDetail and
 * DialogPlay post the episode token to the content-link service. Both the success and the failure
 * callback land in DataFinish, which picks one of two framers: sendUrlToStb with sendCmdToStb on a
 * worker thread, or Set_ByteMore10 with Cheng_Chanel and the chained write(). Both framers cut the
 * frame into 20-byte packets whose follow-up packets start with ']'. onStart subscribes to BLE
 * notifications, which close the dialog on two specific replies, and registers a broadcast
 * receiver that opens or closes the remote menus until onStop removes it.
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
import com.clj.blesample.adapter.AdapterVODCatDetail_MVNEW;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewVOD;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu_VOD_List_Detail_MVNEW extends HeaderActivity implements DialogClickInterface {
    private HeaderViewVOD headerView;
    /**
     * viewCategoryNames holds the single summary row inflated in ViewDetail; detail_vod is the
     * description panel that dialogdetail expands and collapses.
     */
    private LinearLayout viewCategoryNames,detail_vod;
    private RecyclerView rv;
    //recycler
    private AdapterVODCatDetail_MVNEW adapterVODHDetail;
    /**
     * Index of the episode last chosen. It starts at 0, is passed to the adapter at creation, and
     * is updated on each item click before DialogPlay runs.
     */
    private int potition_id = 0;
    private TextView detail_data_all;
    /**
     * Reset to true in onStart. The first write failure that reports a disconnect sets it false,
     * so the connect screen opens at most once per start.
     */
    private boolean check_connext = true;
    /**
     * True while detail_vod is collapsed. Each tap on dialogdetail flips it together with the
     * arrow icon and the panel visibility.
     */
    private boolean check_gon = true;
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber =null;
    /**
     * Payload bytes carried by each follow-up packet after its leading ']' byte, so a follow-up
     * packet is 1 + 19 = 20 bytes.
     */
    private final int AndroidCmdPieceLen=19;
    /**
     * Evaluates to 20. This is the size of the first packet, of every packet buffer in
     * sendCmdToStb, and the size at which Set_ByteMore10 closes a packet.
     */
    private final int AndroidCmdstartLen=1+8+11;
    /**
     * Last packet array built by Cheng_Chanel. Each call replaces it before appending it to
     * alist_l1ssss.
     */
    byte[] value_write1 = null;
    /**
     * Index into alist_l1ssss of the packet write() sends. It is reset to 0 when a chain starts
     * and advanced after each successful write.
     */
    int count_write = 0;
    /**
     * Packets for the current long link, in send order. Set_ByteMore10 replaces the list at the
     * start of every framing.
     */
    ArrayList<byte[]> alist_l1ssss = new ArrayList<>();
    /**
     * Set true when Set_ByteMore10 reaches the last link byte, so the next Cheng_Chanel call
     * starts write(). That call clears it, so any packets built later are only appended.
     */
    boolean check_write = false;
    private MyMainReceiver myMainReceiver;
    private MovableFloatingActionButton floatingActionButton;

    @Override
    protected void onDestroy() {
        // Closes whatever Dialog_show opened before the activity is torn down.
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vod_list_detail);
        headerView = (HeaderViewVOD) findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Detail));
        rv = (RecyclerView) findViewById(R.id.rvvod);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        viewCategoryNames = (LinearLayout) findViewById(R.id.viewCategoryNames);
        ImageView image_dopdow = (ImageView) findViewById(R.id.image_dopdow);
        image_dopdow.setImageResource(R.drawable.arrowdownicon);
        detail_vod = (LinearLayout) findViewById(R.id.detail_vod);
        LinearLayout dialogdetail = (LinearLayout) findViewById(R.id.dialogdetail);
        // Toggles the description panel: the first tap shows detail_vod with the up arrow, and the
        // next tap hides it with the down arrow.
        dialogdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        ImageView arrow_down_active_icon_ = (ImageView) findViewById(R.id.arrow_down_active_icon_);
        LinearLayout dialogSeason = (LinearLayout) findViewById(R.id.dialogSeason);
        // Only swaps the arrow icon; nothing here reverts the icon or changes any other view.
        dialogSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrow_down_active_icon_.setImageResource(R.drawable.arrow_up_active_icon);
            }
        });
        // Builds the summary row and the episode list, and may schedule the delayed link request
        // for episode 0.
        displayListView();

        floatingActionButton = findViewById(R.id.floatingAction);
        // Hides this button and broadcasts POSITION=OPEN. MyMainReceiver, registered in onStart,
        // handles that broadcast by showing the remote menu.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionButton.setVisibility(View.GONE);
                Intent sendLevel = new Intent();
                sendLevel.setAction(File_Confix_Data.Type_Brod);
                sendLevel.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(sendLevel);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
    }
    /**
     * Fills the summary row from GlobalVar's content info. When the first episode's token is
     * longer than 2 characters and the device is online, it requests that episode's link after a
     * 1-second delay. An empty episode list opens the package dialog, a short first token does
     * nothing, and being offline shows an alert. The row is rebuilt in every case, so
     * viewCategoryNames holds one row afterwards.
     */
    private void ViewDetail(){
        if(GlobalVar.getMVContentinfo().getRes_data().getEp().size() > 0) {
            if (GlobalVar.getMVContentinfo().getRes_data().getEp().get((0)).getEp_token().toString().length() > 2) {
            if (GlobalVar.isOnline(MainMenu_VOD_List_Detail_MVNEW.this)) {
                // Requests the link for episode 0 one second after the screen is built, unless the
                // screen is gone by then. This runs on a Handler created on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops if the activity was destroyed during the 1-second wait, so no
                        // dialog or request starts on a finished screen.
                        if (isDestroyed()) {
                            return;
                        }
                        Dialog_show();
                        HashMap<String, Object> mapdata = new HashMap<>();
                        mapdata.put("ep_token", GlobalVar.getMVContentinfo().getRes_data().getEp().get(0).getEp_token());
                        // Both callbacks go to DataFinish, which tells success from failure by the
                        // Status entry of the map.
                        RequestHandler.getInstance().porttrueapiserviceNextTV(MainMenu_VOD_List_Detail_MVNEW.this, "https://response.vendor.example/content/contentlink", "contentlink", mapdata, new RequestListener() {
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
                }, 1000);

            } else {
                Dialog.Alert(MainMenu_VOD_List_Detail_MVNEW.this, "Not connect network");
            }
        }
        }else {
            DialogDataPag();
        }
        // Clears any earlier row, so repeated calls still leave one summary row.
        viewCategoryNames.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.activity_item_vod_getion, null);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.title);
        TextView txtTitle1 = (TextView) rowView.findViewById(R.id.artist);
        TextView txtTitle2 = (TextView) rowView.findViewById(R.id.artist1);
        TextView txtTitle3 = (TextView) rowView.findViewById(R.id.artist2);
        TextView txtTitle4 = (TextView) rowView.findViewById(R.id.artist3);

        ImageView imgImg = (ImageView) rowView.findViewById(R.id.list_image);
        TextView artist4 = (TextView) rowView.findViewById(R.id.artist4);

        txtTitle.setText(GlobalVar.getMVContentinfo().getRes_data().getVod_name());
        txtTitle1.setText(GlobalVar.getMVContentinfo().getRes_data().getVod_type());
        txtTitle2.setText(GlobalVar.getMVContentinfo().getRes_data().getVod_sound());
        txtTitle3.setText(GlobalVar.getMVContentinfo().getRes_data().getVod_subtitle());
        txtTitle4.setText(GlobalVar.getMVContentinfo().getRes_data().getStar());
        artist4.setText(GlobalVar.getMVContentinfo().getRes_data().getProduction());

        // Shows the logo drawable while the poster image loads.
        Glide.with(MainMenu_VOD_List_Detail_MVNEW.this).load(GlobalVar.getMVContentinfo().getRes_data().getImg()).placeholder(R.drawable.logo_psi_load).into(imgImg)   ;

        viewCategoryNames.addView(rowView);
        detail_data_all.setText(GlobalVar.getMVContentinfo().getRes_data().getVod_short_detail());
    }
    /**
     * Needs rv to have its layout manager first. The adapter is created with the content and
     * potition_id, and addAll is then called with the same data.
     */
    private void displayListView() {
        ViewDetail();
        adapterVODHDetail = new AdapterVODCatDetail_MVNEW(MainMenu_VOD_List_Detail_MVNEW.this, GlobalVar.getMVContentinfo().getRes_data(), potition_id);
        rv.setAdapter(adapterVODHDetail);
        adapterVODHDetail.addAll(GlobalVar.getMVContentinfo().getRes_data(), potition_id);
        // Each tap stores the position and opens the play confirmation for it.
        adapterVODHDetail.setOnItemClickListener(new AdapterVODCatDetail_MVNEW.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                potition_id = position;
                DialogPlay(potition_id);
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or connecting, and false
     * when there is none.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard if one is open, then finishes without calling super.onBackPressed().
        MainMenu_VOD_List_Detail_MVNEW.hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        // Registers a fresh receiver on every start. onStop unregisters it, so the two calls must
        // stay paired.
        BroadcastReceiverHelper.safeRegisterReceiver(MainMenu_VOD_List_Detail_MVNEW.this, myMainReceiver, intentFilter);

        // Subscribes to notifications on the same device, service and characteristic that BleWrite
        // and write() send to. Every callback moves to the UI thread before acting.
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

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Two exact replies close the dialog, a third is ignored, and
                                // anything else is logged. The comparisons use the spaced hex text
                                // that HexUtil.formatHexString produces, so the spacing must
                                // match.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {

                                } else {
                                    PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                            }
                        });

                    }
                });

        // Re-arms the one-time redirect to the connect screen used by write()'s failure handler.
        check_connext = true;
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int id) {
        // Only id 0 is handled; any other id leaves the dialog open.
        if (id == 0) {
            AnimationUtils.loadAnimation(this,
                    R.anim.slide_up);
            dialog.dismiss();
        }
    }

    /**
     * Hex digits of the string's bytes in the platform charset. BigInteger drops leading zeros, so
     * "AB" (0x41 0x42) gives "4142", but a first byte below 0x10 loses its leading zero digit.
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Skips the call when the input method is inactive or nothing has focus, since there would
        // be no window token to pass.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Handles the content-link reply from both callbacks. On Status true with name "contentlink",
     * it stores the raw data in GlobalVar and reads it back as the parsed object. When res_code is
     * "0000" the episode link is sent to the box; otherwise res_msg is shown. Status false shows
     * "Network Error".
     */
    public void DataFinish(HashMap<String, Object> map) {
        Boolean status = (Boolean) map.get("Status");
        String data = (String) map.get("Data");
        String name = (String) map.get("Name");

        // Closes the dialog opened before the request, whatever the outcome.
        Dialog_dismiss();
        PSI_Debug.out("" + data);
        if (status) {
            if (name.equals("contentlink")) {
                GlobalVar.setMVContentlink(data);
                if (GlobalVar.getVODGetMVContentlink().getRes_code().equals("0000")) {
                    try {
                            final String url = GlobalVar.getVODGetMVContentlink().getRes_data().getEp_link();
                          PSI_Debug.out("" + url.length());
                            // Links shorter than 84 characters, except exactly 46, go through
                            // sendUrlToStb with an empty name, so only the link frame is sent; the
                            // rest go through Set_ByteMore10. For example, a 46-character link
                            // gives a length field of 48 (0x00 0x30) and three 20-byte packets.
                            if(url.length() < 84 && url.length() != 46) {
                                sendUrlToStb("",url,true);
                            }else {
                                final byte[] url2 = url.getBytes();
                                // 9-byte frame header. The length field is the URL length + 2,
                                // high byte then low byte.
                                final byte[] set = {'[', 'S', ']', '0', 0x05, (byte) (((url2.length + 2) & 0xFF00) >> 8)/*[LH]*/, (byte) ((url2.length + 2) & 0xFF), 1, 1};
                                // Links reaching this branch have 46 or at least 84 characters, so
                                // with one byte per character this test passes.
                                if (url2.length > 15) {
                                    Set_ByteMore10(url2, set);
                                }
                            }
                    } catch (Exception exception) {
                        DialogDataPag();
                    }
                } else {
                    GlobalVar.setMVContentlink(data);
                    Dialog.Alert(MainMenu_VOD_List_Detail_MVNEW.this, GlobalVar.getVODGetMVContentlink().getRes_msg());
                }
            }
        }else {
            Dialog.Alert(MainMenu_VOD_List_Detail_MVNEW.this, "Network Error");
        }
    }

    /**
     * Shows a non-cancelable two-button dialog on the UI thread, so it can be called from any
     * thread. The ok button opens Packag_VOD_MVNEW and then closes the dialog; cancel only closes
     * it.
     */
    private void DialogDataPag() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                android.app.Dialog dialog = new android.app.Dialog(MainMenu_VOD_List_Detail_MVNEW.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialogsycn);

                TextView title = dialog.findViewById(R.id.title);
                title.setText(MainMenu_VOD_List_Detail_MVNEW.this.getResources().getString(R.string.topup));
                TextView message = dialog.findViewById(R.id.massmess);
                message.setText(MainMenu_VOD_List_Detail_MVNEW.this.getResources().getString(R.string.information));

                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setText(MainMenu_VOD_List_Detail_MVNEW.this.getResources().getString(R.string.Request_item));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
                ok_btn.setText(MainMenu_VOD_List_Detail_MVNEW.this.getResources().getString(R.string.Chooseapackage));
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent main = new Intent(MainMenu_VOD_List_Detail_MVNEW.this, Packag_VOD_MVNEW.class);
                        startActivity(main);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Asks for confirmation. For an episode with a token longer than 2 characters, it then
     * requests that episode's link as ViewDetail does, but without the delay; a shorter token
     * opens the package dialog instead. After the request starts or the offline alert is shown,
     * the adapter is reloaded with the chosen position and redrawn.
     */
    private void DialogPlay(final int potition_) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("คุณต้องการเล่น");
        alertDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(GlobalVar.getMVContentinfo().getRes_data().getEp().get(potition_).getEp_token().toString().length() > 2) {
                    if (GlobalVar.isOnline(MainMenu_VOD_List_Detail_MVNEW.this)) {
                            Dialog_show();
                            HashMap<String, Object> mapdata = new HashMap<>();
                            mapdata.put("ep_token", GlobalVar.getMVContentinfo().getRes_data().getEp().get(potition_).getEp_token());
                        PSI_Debug.out("ep_token" + GlobalVar.getMVContentinfo().getRes_data().getEp().get(potition_).getEp_token());
                            RequestHandler.getInstance().porttrueapiserviceNextTV(MainMenu_VOD_List_Detail_MVNEW.this, "https://response.vendor.example/content/contentlink", "contentlink", mapdata, new RequestListener() {
                                @Override
                                public void onSuccess(HashMap<String, Object> map) {
                                    DataFinish(map);
                                }

                                @Override
                                public void onFailure(HashMap<String, Object> map) {
                                    DataFinish(map);
                                }
                            });
                    } else {
                        Dialog.Alert(MainMenu_VOD_List_Detail_MVNEW.this, "Not connect network");
                    }
                    // Runs even when offline, so the selected position shows in the list either
                    // way.
                    adapterVODHDetail.addAll(GlobalVar.getMVContentinfo().getRes_data(), potition_);
                    adapterVODHDetail.notifyDataSetChanged();//เอาไว้อัปเดต list view ค่ะ
                    rv.refreshDrawableState();//เอาไว้รีเฟรชวิวนะค่ะ
                }else {
                    DialogDataPag();
                }
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();

        // Both buttons are fetched after show(), when the dialog has created them, and both are
        // given white text.
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(Color.WHITE);
        Button positiveButton1 = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton1.setTextColor(Color.WHITE);
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int id) {
    }
    /**
     * Does nothing until an OPEN broadcast has created reMoteMenu.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    /**
     * Handles this activity's own broadcasts. POSITION OPEN creates new menu objects and shows the
     * remote menu; any other value closes both menus and shows the floating button again. The
     * close branch uses the objects created by an earlier OPEN.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_VOD_List_Detail_MVNEW.this);
                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the remote menu and unregisters the receiver added in onStart, so broadcasts sent
        // while the activity is stopped are not handled here.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(MainMenu_VOD_List_Detail_MVNEW.this, myMainReceiver);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: the floating button is hidden when File_Confix_Data.Mac is "-"
        // and shown otherwise.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds "[S]"-framed commands and passes them to sendCmdToStb on a new thread, because
     * sendCmdToStb sleeps 200 ms before each packet. With a non-empty name, a switch frame (type
     * 0x04) goes first; the link frame (type 0x05) always follows. Dialog_show runs on the
     * caller's thread, and dismissDialogAll runs after the last sendCmdToStb call returns.
     */
    private void sendUrlToStb(final String name, final String url, final boolean isSwitch) {
        Dialog_show();
        new Thread() {
            public void run() {
                if (name.length() !=0) {
                    // The switch frame is 7 header bytes with a length field of name length + 3,
                    // then 0x01 0x01, the switch flag (0x02 when isSwitch, else 0x01), the name
                    // and "[E]". The result is copied out of the 1025-byte scratch buffer at its
                    // exact size.
                    byte[] send = new byte[1024 + 1];
                    send[0] = '[';
                    send[1] = 'S';
                    send[2] = ']';
                    send[3] = '0';
                    send[4] = 0x04;
                    // For example, name "ABC" gives a length field of 6 and a 16-byte frame, which
                    // goes out as one packet because it is no longer than 20 bytes.
                    short switchLen = (short) (3 + name.length());
                    send[5] = (byte) ((switchLen & 0xFF00) >> 8); //LH
                    send[6] = (byte) (switchLen & 0xFF); //LL
                    send[7] = 0x01;
                    send[8] = 0x01;
                    send[9] = (byte) (isSwitch ? 0x02 : 0x01);
                    System.arraycopy(name.getBytes(), 0, send, 10, name.length());
                    send[name.length() + 10] = '[';
                    send[name.length() + 11] = 'E';
                    send[name.length() + 12] = ']';

                    byte[] readyToSend = new byte[name.length() + 13];
                    System.arraycopy(send, 0, readyToSend, 0, name.length() + 13);

                    sendCmdToStb(readyToSend);
                }
                byte[] send = new byte[1024 + 1];
                send[0] = '[';
                send[1] = 'S';
                send[2] = ']';
                // Both branches write the same two bytes, so the frame type is 0x05 whether or not
                // a name was sent.
                if (name.length() != 0) {
                    send[3] = '0';
                    send[4] = 0x05;
                } else {
                    send[3] = '0';
                    send[4] = 0x05;
                }
                // The length field counts the link plus 2. For example, a 30-character link gives
                // 32 (0x00 0x20) and a 42-byte frame: 9 header bytes, the link, then "[E]".
                short switchLen = (short) (1 + url.length() + 1);

                send[5] = (byte) ((switchLen & 0xFF00) >> 8); //LH
                send[6] = (byte) (switchLen & 0xFF); //LL

                send[7] = 0x01;
                send[8] = 0x01;

                System.arraycopy(url.getBytes(), 0, send, 9, url.length());
                send[url.length() + 9] = '[';
                send[url.length() + 10] = 'E';
                send[url.length() + 11] = ']';
                byte[] readyToSend = new byte[url.length() + 12];
                System.arraycopy(send, 0, readyToSend, 0, url.length() + 12);

                sendCmdToStb(readyToSend);


            dismissDialogAll();
            }
        }.start();
    }

    private void dismissDialogAll() {
        Dialog_dismiss();
    }

    // Splits the command into a 20-byte first packet and ']'-prefixed follow-up packets
    private void sendCmdToStb(byte[] data) {
        // Frames of 20 bytes or fewer go out in one write. A 42-byte frame gives restlen 22,
        // packetcount 2 and lastlen 3. Packet 0 is bytes 0-19, packet 1 is ']' plus bytes 20-38,
        // and packet 2 is ']' plus bytes 39-41. This must run off the UI thread because of the
        // sleeps.
        if (data.length > AndroidCmdstartLen) {
            int restlen = data.length - (AndroidCmdstartLen);
            // Ceiling division: 38 remaining bytes give exactly 2 packets with lastlen 19, and 39
            // give 3 packets with lastlen 1.
            int packetcount = restlen % AndroidCmdPieceLen == 0 ? restlen / AndroidCmdPieceLen : (restlen / AndroidCmdPieceLen + 1);
            int lastlen = restlen % AndroidCmdPieceLen == 0 ? AndroidCmdPieceLen : restlen % AndroidCmdPieceLen;
            int totalpacket = packetcount + 1;
            for (int i = 0; i < totalpacket; i++) {
                if (i == 0) {
                    byte[] tempdata = new byte[AndroidCmdstartLen];
                    System.arraycopy(data, 0, tempdata, 0, tempdata.length);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BleWrite(tempdata);
                } else if (packetcount == i) {
                    // The last packet keeps the full 20-byte size, so the bytes after ']' and the
                    // lastlen payload bytes stay zero.
                    byte[] tempdata = new byte[AndroidCmdstartLen];
                    tempdata[0] = ']';
                    System.arraycopy(data, AndroidCmdstartLen + (i - 1) * +(AndroidCmdPieceLen), tempdata, 1, lastlen);

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BleWrite(tempdata);
                } else {
                    byte[] tempdata = new byte[AndroidCmdstartLen];
                    tempdata[0] = ']';
                    System.arraycopy(data, AndroidCmdstartLen + (i - 1) * +(AndroidCmdPieceLen), tempdata, 1, AndroidCmdPieceLen);

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BleWrite(tempdata);
                }
            }
        } else {
            BleWrite(data);
        }
    }

    /**
     * Sends one packet without waiting for it or chaining the next. A disconnect failure closes
     * the dialog and clears check_connext; other failures are ignored.
     */
    private void BleWrite(byte[] boa) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                boa,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {


                        String s = null;
                        try {
                            // Decodes the written bytes only for the log line.
                            s = new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("justWrite " + s);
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
     * Frames a long link for the chained writer. The 9-byte header in set plus the first 11 link
     * bytes fill the first 20-byte packet, and each later packet is 0x5D followed by up to 19 link
     * bytes. "[E]" is appended to the last packet and split into an extra packet when fewer than 3
     * bytes are free. An 84-byte link yields the first packet, 3 full packets, then 0x5D with 16
     * bytes and "[E]".
     */
    private void Set_ByteMore10(byte[] textSend, byte[] set) {

        // Clears the state left by any earlier link, so only this link's packets are sent.
        check_write = false;
        alist_l1ssss = new ArrayList<>();
        int i, start = 0;
        ArrayList<Byte> l = new ArrayList<>();
        int l_all = 0;
        for (i = 0; i < set.length; i++) {
            l.add(set[i]);
        }
        for (i = start; i < textSend.length; i++) {
            // Flagged before the byte is added, so the Cheng_Chanel call that emits the packet
            // holding the last byte starts write().
            if (i == textSend.length - 1) {
                check_write = true;
            }
            // Only the first 11 bytes land here, completing the first packet. Since links reaching
            // this method exceed 15 bytes, the last byte never falls in this branch.
            if (i < 11) {
                l.add(textSend[i]);
                l_all++;
                if (l.size() == AndroidCmdstartLen) {
                    PSI_Debug.out("Send open " + i);
                    Cheng_Chanel(l);
                    l = new ArrayList<>();
                    l.add((byte) 0x5D);
                }
            } else {
                l_all++;
                l.add(textSend[i]);
                if (l.size() == AndroidCmdstartLen) {
                    PSI_Debug.out("Send 2 " + i);
                    Cheng_Chanel(l);
                    l = new ArrayList<>();
                    l.add((byte) 0x5D);

                    // The last byte filled the packet exactly, so "[E]" goes into its own 4-byte
                    // packet. The previous call cleared check_write, so this packet is only
                    // appended, and write() sends it when the chain reaches it.
                    if(i == textSend.length - 1) {
                        l.add((byte) '[');
                        l.add((byte) 'E');
                        l.add((byte) ']');
                        Cheng_Chanel(l);
                    }

                } else if (i == textSend.length - 1) {
                    // With at most 17 bytes used, "[E]" fits in this packet.
                    if(l.size() < AndroidCmdstartLen-2){
                        l.add((byte) '[');
                        l.add((byte) 'E');
                        l.add((byte) ']');
                        Cheng_Chanel(l);
                    }else if(l.size() == AndroidCmdstartLen-2){
                        l.add((byte) '[');
                        l.add((byte) 'E');
                        Cheng_Chanel(l);
                        l = new ArrayList<>();
                        l.add((byte) 0x5D);
                        l.add((byte) ']');
                        Cheng_Chanel(l);
                    }else if(l.size() == AndroidCmdstartLen-1){
                        l.add((byte) '[');
                        Cheng_Chanel(l);
                        l = new ArrayList<>();
                        l.add((byte) 0x5D);
                        l.add((byte) 'E');
                        l.add((byte) ']');
                        Cheng_Chanel(l);
                    }
                    PSI_Debug.out("Send Close " + l_all);
                }
            }
        }
    }

    /**
     * Copies the byte list into a new array and appends it to alist_l1ssss. When check_write is
     * set, it starts the write chain at index 0.
     */
    private void Cheng_Chanel(ArrayList<Byte> l) {
        value_write1 = new byte[l.size()];
        for (int li = 0; li < l.size(); li++) {
            value_write1[li] = l.get(li);
        }
        alist_l1ssss.add(value_write1);
        PSI_Debug.out(" -----  " + alist_l1ssss.size());

        if (check_write) {
            check_write = false;
            count_write = 0;
            write();
        }
    }
    /**
     * Writes alist_l1ssss[count_write]. After each success it waits 500 ms on a Handler, advances
     * count_write and writes the next packet, so packets go out one at a time in list order. The
     * list size is read each time the delayed step runs, so packets appended after the chain began
     * are included. When count_write reaches the size, dismissDialogAll runs.
     */
    private void write() {
        try {
            // Decodes the packet only for logging; a decode failure is logged and the write still
            // goes ahead.
            String s = new String(alist_l1ssss.get(count_write), "UTF-8");
            PSI_Debug.out("" + count_write + " String " + s);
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
                        new Handler().postDelayed(new Runnable() {
                            @Override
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
                        }, 500);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // A disconnect opens the BLE connect screen once per onStart. Any other
                        // failure closes the progress dialog and shows the error.
                        if (exception.getDescription().equals("This device not connect!")) {
                            if (check_connext) {
                                check_connext = false;
                                Intent main = new Intent(MainMenu_VOD_List_Detail_MVNEW.this, MainActivity_BluetoothFastBle_S3.class);
                                startActivity(main);
                                return;
                            }
                        }
                        Dialog_dismiss();
                        Dialog.Alert(MainMenu_VOD_List_Detail_MVNEW.this, exception.getDescription());
                    }
                });

    }
}
