/*
 * Shows one season's episodes of the VOD item held in GlobalVar and plays the chosen episode on a
 * set-top box over BLE. Picking a season from the header dialog or an episode from the list
 * updates two shared indices, then DataFinish rebuilds the header row and list and hands that
 * episode's URL to sendUrlToStb. That method frames the URL as a command on a background thread,
 * sendCmdToStb cuts it into 20-byte packets, BleWrite sends each one, and a SetVodClick request is
 * posted afterwards. BLE notifications subscribed in onStart and write failures both dismiss the
 * dialog shown while sending, and a broadcast receiver registered in onStart and removed in onStop
 * opens or closes the remote menu dialogs.
 */
package com.pridatia.PSIRemote;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.clj.blesample.adapter.AdapterVODCatDetail;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewVIDEO;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.HashMap;

/**
 * Implements DialogClickInterface so dialogs can call back into onClickPositiveButton and
 * onClickNegativeButton.
 */
public class MainActivityYoutubeVODDetailEpisode extends HeaderActivity implements DialogClickInterface {
    private HeaderViewVIDEO headerView;
    private LinearLayout viewCategoryNames,dialogdetailEpisode;
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Cleared by BleWrite when the device reports it is not connected, and set back to true in
     * onStart.
     */
    private boolean check_connext = true;
    /**
     * Index of the chosen episode inside the selected season; reset to 0 whenever a new season is
     * picked.
     */
    private int potition_onclick_has_one = 0;
    /**
     * Index of the selected season in getVod_season(); also handed to the adapter so the list
     * shows that season's episodes.
     */
    private int potition_has_one_episode_status = 0;
    private ImageView arrow_down_active_icon_;
    private RecyclerView rv;
    private AdapterVODCatDetail adapter;

    private DialogReMoteMenu reMoteMenu =null;
    private DialogReMoteMenuNumber reMoteMenunumber =null;

    private MyMainReceiver myMainReceiver;

    /**
     * Size of every BLE write when a command is split; the first packet carries the first 20
     * command bytes unchanged.
     */
    private final int AndroidCmdstartLen = 20;
    /**
     * Payload per later packet, one less than 20 to leave room for the one-byte prefix.
     */
    private final int AndroidCmdPieceLen = AndroidCmdstartLen - 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vod_detail_episode_youtube);

        headerView = (HeaderViewVIDEO) findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Detail));

        rv = (RecyclerView)findViewById(R.id.rvTimeStamp);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        viewCategoryNames = (LinearLayout)findViewById(R.id.viewCategoryNames);

        floatingActionButton = (MovableFloatingActionButton)findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button hides itself and broadcasts POSITION=OPEN, which MyMainReceiver turns
                // into the remote menu; it reappears when a non-OPEN broadcast arrives or onResume
                // runs.
                floatingActionButton.setVisibility(View.GONE);
                Intent sendState = new Intent();
                sendState.setAction(File_Confix_Data.Type_Brod);
                sendState.putExtra("POSITION","OPEN");
                getApplicationContext().sendBroadcast(sendState);
                Log.d("Test","MovableFloatingActionButton");
            }
        });

        arrow_down_active_icon_ = (ImageView) findViewById(R.id.arrow_down_active_icon_);
        dialogdetailEpisode = (LinearLayout) findViewById(R.id.dialogdetailEpisode);
        dialogdetailEpisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the season chooser is open and is turned back down on
                // either a choice or cancel.
                arrow_down_active_icon_.setImageResource(R.drawable.arrow_up_active_icon);
                // One entry per season in getVod_season() order, so the clicked item index is
                // directly the season index.
                final CharSequence[] items = new CharSequence[GlobalVar.getVODGetVodDetail_m().getVodData().getVod_season().size()];
                for (int i = 0; i < GlobalVar.getVODGetVodDetail_m().getVodData().getVod_season().size(); i++) {
                    items[i] = GlobalVar.getVODGetVodDetail_m().getVodData().getVod_season().get(i).getVod_season_name();
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivityYoutubeVODDetailEpisode.this);
                dialogBuilder.setTitle("Select Season");
                dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int item) {
                        potition_has_one_episode_status = item;
                        // Switching season restarts at its first episode, so DataFinish sends that
                        // episode's URL at once; a season with no episodes makes get(0) throw.
                        potition_onclick_has_one = 0;
                        arrow_down_active_icon_.setImageResource(R.drawable.arrow_down_active_icon);
                        DataFinish();
                    }
                });

                dialogBuilder.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        arrow_down_active_icon_.setImageResource(R.drawable.arrow_down_active_icon);
                    }
                });
                dialogBuilder.create();
                //Show the dialog
                dialogBuilder.show();
            }
        });

    }
    /**
     * Called from click handlers on the UI thread, so runOnUiThread runs the dialog dismiss and
     * list rebuild immediately, before the send starts.
     */
    public void DataFinish(){

        runOnUiThread(new Runnable() {
            public void run() {
                Dialog_dismiss();
                displayListView();
            }
        });
        // An empty VOD id makes sendUrlToStb skip the id command and send only the URL command.
        sendUrlToStb("",GlobalVar.getVODGetVodDetail_m().getVodData().getVod_season().get(potition_has_one_episode_status).getVod_season_episode().get(potition_onclick_has_one).getVod_video_url(),true);
    }

    /**
     * Replaces the contents of viewCategoryNames with one inflated row for the current episode:
     * show cover, episode name and description, and the show's view count.
     */
    private  void  ViewDetail(){
        viewCategoryNames.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tableLayout = inflater.inflate(R.layout.activity_item_vod_youtube, null);
        TextView title = (TextView) tableLayout.findViewById(R.id.title);
        TextView artist = (TextView) tableLayout.findViewById(R.id.artist);
        TextView artist1 = (TextView)  tableLayout.findViewById(R.id.artist1);
        ImageView list_image = (ImageView)  tableLayout.findViewById(R.id.list_image);
        ImageView im_ey = (ImageView)  tableLayout.findViewById(R.id.imageey);
        RelativeLayout set_onclick_bg = (RelativeLayout) tableLayout.findViewById(R.id.set_onclick_bg);
        set_onclick_bg.setBackgroundColor(Color.parseColor("#015876"));
        // Glide loads the cover asynchronously and shows the app logo until it arrives.
        Glide.
                with( this)
                .load(GlobalVar.getVODGetVodDetail_m().getVodData().getVod_cover())
                .placeholder(R.drawable.logo_psi)
                .into(list_image);
        title.setText(GlobalVar.getVODGetVodDetail_m().getVodData().getVod_season().get(potition_has_one_episode_status).getVod_season_episode().get(potition_onclick_has_one).getVod_episode_name());
        title.setTextColor(Color.parseColor("#1DFAF3"));
        artist.setText(GlobalVar.getVODGetVodDetail_m().getVodData().getVod_season().get(potition_has_one_episode_status).getVod_season_episode().get(potition_onclick_has_one).getVod_episode_description());
        artist.setTextColor(Color.parseColor("#ffffff"));
        artist1.setText(GlobalVar.getVODGetVodDetail_m().getVodData().getVod_views()+"");
        artist1.setTextColor(Color.parseColor("#ffffff"));
        im_ey.setImageResource(R.mipmap.ic_launcher_ey_2);
        viewCategoryNames.addView(tableLayout);
    }

    /**
     * Builds a fresh adapter for the current season on every call (onStart and each DataFinish),
     * so the list always matches potition_has_one_episode_status.
     */
    private void displayListView() {
        ViewDetail();
        adapter = new AdapterVODCatDetail(this, GlobalVar.getVODGetVodDetail_m().getVodData(),potition_has_one_episode_status);
        rv.setAdapter(adapter);
        adapter.addAll(GlobalVar.getVODGetVodDetail_m().getVodData());
        adapter.setOnItemClickListener(new AdapterVODCatDetail.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                Dialog_show();
                // The tapped row position is stored as the episode index within the current
                // season, then DataFinish resends.
                potition_onclick_has_one = position;
                DataFinish();
            }
        });
    }

    /**
     * True only when an active network exists and is connected or in the middle of connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so it does not stay on screen over the previous
        // activity.
        hideSoftKeyboard(MainActivityYoutubeVODDetailEpisode.this);
        finish();
    }
    @Override
    public void onClickPositiveButton( DialogInterface dialog, int type){
        // Only dialog type 0 is acted on; every other type is ignored.
        if(type == 0){
            AnimationUtils.loadAnimation(this,
                    R.anim.slide_up);
            dialog.dismiss();
        }

    }
    @Override
    public void onClickNegativeButton( DialogInterface dialog, int type){

    }
    /**
     * BigInteger(1, bytes) reads the string's bytes as one positive number and %x prints it, so
     * "AB" (0x41, 0x42) gives "4142" and leading zero nibbles are dropped.
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }
    /**
     * Runs after the URL command has been sent; it moves to the UI thread, reports a click for
     * this vod_id to SetVodClick and dismisses the dialog whichever way the request ends.
     */
    private void dismissDialogAll() {
        runOnUiThread(new Runnable() {
            public void run() {
                    HashMap<String, Object> postParam_getVodLastView = new HashMap<>();
                    postParam_getVodLastView.put("vod_id", GlobalVar.getVODGetVodDetail_m().getVodData().getVod_id());
                    RequestHandler.getInstance().postRequest_VOD(MainActivityYoutubeVODDetailEpisode.this, "http://vod-service.example/vod/api/youtube/v1/SetVodClick", postParam_getVodLastView, "SetVodClick", new RequestListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> message) {
                            Dialog_dismiss();
                        }

                        @Override
                        public void onFailure(HashMap<String, Object> message) {
                            Dialog_dismiss();
                        }

                    });
            }
        });
    }
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Dismisses the dialog before apiDestroy and super.onDestroy tear down the activity.
        Dialog_dismiss();
        apiDestroy();
        super.onDestroy();
    }

    public void Dialog_dismissMoteMenu() {
        // The menu exists only after the first OPEN broadcast, hence the null check.
        if(reMoteMenu != null){
            reMoteMenu.disbleshowDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new receiver is created on each start and unregistered in onStop, keeping registration
        // paired with the visible period.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, filter);

        // Subscribes on the same device, service and characteristic that BleWrite writes to, so
        // the box's replies arrive in onCharacteristicChanged.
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

                        // The callback moves to the UI thread before touching the dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Replies are matched as space-separated hex text of all 20 bytes:
                                // two exact replies dismiss the sending dialog, a third is
                                // accepted silently, and anything else is only logged.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {

                                    Dialog_dismiss();
                                }
                                else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();

                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {

                                }else {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                            }
                        });
                    }
                });
        // Resets the connection flag and rebuilds the list so a return to this screen shows the
        // current season and episode.
        check_connext = true;
        displayListView();
    }

    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                // OPEN creates both remote dialogs anew and shows the menu; any other POSITION
                // value closes both and brings the floating button back.
                if (intent.getStringExtra("POSITION").equals("OPEN")){

                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber =  new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActivityYoutubeVODDetailEpisode.this );
                }else {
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

        // Closes the remote menu before the receiver is removed, because no close broadcast can
        // reach this screen afterwards.
        Dialog_dismissMoteMenu();


        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating button is shown only when File_Confix_Data.Mac is something other than "-".
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

    }

    private void sendUrlToStb(String VODid,String url, boolean paaly) {
        // The dialog is shown here and the frames are built on a new thread, so sendCmdToStb's 200
        // ms pauses stay off the UI thread.
        Dialog_show();


        new Thread() {
            @Override
            public void run() {

                boolean mode_play = paaly;
                // The id command uses code 30 04, a big-endian length, 01 01, a mode byte (02 when
                // paaly is true, else 01), the id and the closing bytes 5B 45 5D; a 5-character id
                // gives length 8 and an 18-byte frame sent in one write.
                if (VODid.length() != 0) {
                    final byte[] cmd = new byte[1025];
                    cmd[0] = (byte) 0x5B;
                    cmd[1] = (byte) 0x53;
                    cmd[2] = (byte) 0x5D;
                    cmd[3] = (byte) 0x30;
                    cmd[4] = (byte) 0x04;
                    // The length covers the id plus the two 01 bytes and the mode byte.
                    int vodIdLen = VODid.length() + 3;
                    cmd[5] = (byte) ((vodIdLen & 0xFF00) >> 8);
                    cmd[6] = (byte) (vodIdLen & 0x00FF);
                    cmd[7] = (byte) 0x01;
                    cmd[8] = (byte) 0x01;
                    cmd[9] = mode_play ? (byte) 0x02 : (byte) 0x01;
                    System.arraycopy(VODid.getBytes(), 0, cmd, 10, VODid.length());
                    int index = VODid.length();
                    cmd[10 + index] = (byte) 0x5B;
                    cmd[11 + index] = (byte) 0x45;
                    cmd[12 + index] = (byte) 0x5D;
                    int AllLen = index + 13;
                    byte[] Allcmd = new byte[AllLen];
                    System.arraycopy(cmd, 0, Allcmd, 0, AllLen);
                    sendCmdToStb(Allcmd);
                }

                // The scratch buffer is cut to the real frame length below; with 12 framing bytes
                // it holds URLs of up to 1013 characters.
                final byte[] cmd = new byte[1025];
                cmd[0] = (byte) 0x5B;
                cmd[1] = (byte) 0x53;
                cmd[2] = (byte) 0x5D;
                // The URL command is coded 30 05 when it follows an id command and 30 01 when sent
                // alone.
                if (VODid.length() != 0) {
                    cmd[3] = (byte) 0x30;
                    cmd[4] = (byte) 0x05;
                } else {
                    cmd[3] = (byte) 0x30;
                    cmd[4] = (byte) 0x01;
                }
                // The length counts the URL plus the two 01 bytes at cmd[7] and cmd[8]; a
                // 300-character URL gives 302, split big-endian into cmd[5]=0x01 and cmd[6]=0x2E.
                int urlLen = url.length() + 2;
                cmd[5] = (byte) ((urlLen & 0xFF00) >> 8);
                cmd[6] = (byte) (urlLen & 0x00FF);
                cmd[7] = (byte) 0x01;
                cmd[8] = (byte) 0x01;
                System.arraycopy(url.getBytes(), 0, cmd, 9, url.length());
                int index = url.length();
                cmd[9 + index] = (byte) 0x5B;
                cmd[10 + index] = (byte) 0x45;
                cmd[11 + index] = (byte) 0x5D;
                // Nine leading bytes, the URL and three closing bytes: a 300-character URL makes a
                // 312-byte frame.
                int AllLen = index + 12;
                byte[] Allcmd = new byte[AllLen];
                System.arraycopy(cmd, 0, Allcmd, 0, AllLen);
                sendCmdToStb(Allcmd);
                // Runs only after sendCmdToStb has returned, so the click report follows the last
                // packet.
                dismissDialogAll();


            }
        }.start();
    }

    // Splits the command into BLE packets: the first 20 bytes, then 19-byte pieces prefixed with 0x5D
    private void sendCmdToStb(byte[] mSendBuf) {
        if (mSendBuf.length > AndroidCmdstartLen) {//StartLen
            // Example with a 55-byte frame: lastLen=35, sendCons=35%19=16, cmdCons=1+1=2, so three
            // packets go out: bytes 0-19, then 20-38 and 39-54 each behind 0x5D.
            int lastLen = mSendBuf.length - AndroidCmdstartLen;
            int sendCons = lastLen % AndroidCmdPieceLen;
            int cmdCons = lastLen / AndroidCmdPieceLen;
            if (sendCons != 0) {
                cmdCons = cmdCons + 1;
            }
            // One packet for the first 20 bytes plus one per piece.
            int sendTime = cmdCons + 1;
            for (int i = 0; i < sendTime; i++) {
                // Every split packet is a full 20 bytes, so the unused tail of the last piece
                // stays zero.
                byte[] data = new byte[AndroidCmdstartLen];
                if (i == 0) {
                    System.arraycopy(mSendBuf, 0, data, 0, AndroidCmdstartLen);
                } else if (cmdCons == i) {
                    data[0] = (byte) 0x5D;
                    System.arraycopy(mSendBuf, AndroidCmdstartLen + AndroidCmdPieceLen * (i - 1), data, 1, sendCons == 0 ? AndroidCmdPieceLen : sendCons);
                } else {
                    data[0] = (byte) 0x5D;
                    System.arraycopy(mSendBuf, AndroidCmdstartLen + AndroidCmdPieceLen * (i - 1), data, 1, AndroidCmdPieceLen);
                }
                try {
                    // The pause comes before every packet, including the first, and blocks the
                    // calling thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(data);
            }
        } else {
            // Commands of 20 bytes or fewer are written once at their own length, without padding.
            BleWrite(mSendBuf);
        }
    }

    private void BleWrite(byte[] mSendBuf) {
        // All writes target the device and characteristic stored in File_Confix_Data, the same
        // ones subscribed in onStart.
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                mSendBuf,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        String message = null;
                        try {
                            // Logs the written bytes decoded as UTF-8 text.
                            message = new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("justWrite " + message);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        String message = "This device not connect!";
                        // Only the not-connected failure is handled; the dialog is dismissed and
                        // check_connext cleared, while other failures are ignored.
                        if ((exception.getDescription()).equals(message)) {

                            Dialog_dismiss();
                            if (check_connext == true) {
                                check_connext = false;
                            }
                        }
                    }
                });
    }
}
