/*
 * Shows the detail of one VOD item above a list of the other items in its category, and sends the
 * chosen item's video URL to a BLE-connected device. The data lives in GlobalVar: onStart draws
 * the cached category list and detail, a list tap requests GetVodDetail, and DataFinish stores the
 * reply, redraws and calls sendUrlToStb. That method builds a frame on a background thread, splits
 * it into 20-byte BLE writes through sendCmdToStb and BleWrite, then reports the click with
 * SetVodClick, whose reply closes the progress dialog. A floating button and a broadcast receiver
 * open and close the remote menu dialogs, and BLE notifications registered in onStart can also
 * close the progress dialog.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.clj.blesample.adapter.AdapterVODCat;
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
 * Implements DialogClickInterface so that dialogs can call back onClickPositiveButton and
 * onClickNegativeButton on this activity.
 */
public class MainActivityYoutubeVODDetail extends HeaderActivity implements DialogClickInterface {

    private RecyclerView rv;
    private MovableFloatingActionButton floatingActionButton;
    private AdapterVODCat adapter;
    private LinearLayout viewCategoryNames;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to true in onStart and cleared by BleWrite when a write fails with the not-connected
     * description.
     */
    private boolean check_connext = true;
    /**
     * Both menu dialogs stay null until the receiver gets an OPEN broadcast, which is why
     * Dialog_dismissMoteMenu checks for null.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    private MyMainReceiver myMainReceiver;
    /**
     * Payload bytes in each continuation packet: the 20-byte packet minus its one leading marker
     * byte.
     */
    private final int AndroidCmdPieceLen = 20-1;
    /**
     * Bytes copied straight from the frame into the first packet, which carries no marker byte.
     */
    private final int AndroidCmdstartLen = 20;
    private HeaderViewVIDEO headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vod_detail_youtube);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Detail));
        rv = findViewById(R.id.rvTimeStamp);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        viewCategoryNames = findViewById(R.id.viewCategoryNames);
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (GlobalVar.isOnline(MainActivityYoutubeVODDetail.this)) {
                    Dialog_show();
                    HashMap<String, Object> requestMap = new HashMap<>();
                    // The category comes from the first item of the cached list, so a refresh
                    // needs that list to be non-empty.
                    requestMap.put("category_id", GlobalVar.getVODGetVodByCategoryId_m().getVodList().get(0).getVod_categories_id());
                    // The request name "GetVodByCategoryId" is what DataFinish branches on.
                    // Success and failure both go to DataFinish, which reads the Status key to
                    // tell them apart.
                    RequestHandler.getInstance().postRequest_VOD(MainActivityYoutubeVODDetail.this, "http://remoteservice.example/vod/api/youtube/v1/GetVodByCategoryId", requestMap, "GetVodByCategoryId", new RequestListener() {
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
                    // Stops the spinner here because no request is made that could stop it later.
                    swipeRefreshLayout.setRefreshing(false);
                    Dialog.Alert(MainActivityYoutubeVODDetail.this, "Not connect network");
                }
            }
        });
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden until the receiver gets a broadcast whose POSITION is
                // not OPEN.
                floatingActionButton.setVisibility(View.GONE);
                Intent key = new Intent();
                key.setAction(File_Confix_Data.Type_Brod);
                key.putExtra("POSITION", "OPEN");
                // MyMainReceiver, registered in onStart, turns this OPEN broadcast into the remote
                // menu dialog.
                getApplicationContext().sendBroadcast(key);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
    }

    /**
     * Handles every reply from the three VOD requests and routes it by the Name key given to
     * postRequest_VOD. It reads Status as a Boolean and Data as the raw reply text that goes into
     * GlobalVar. On any failure it stops the spinner, closes the progress dialog and shows an
     * alert, whichever request failed.
     */
    public void DataFinish(HashMap<String, Object> response) {
        Boolean status = (Boolean) response.get("Status");
        String strData = (String) response.get("Data");
        String name = (String) response.get("Name");
        if (status) {
            if (name.equals("GetVodByCategoryId")) {
                swipeRefreshLayout.setRefreshing(false);
                // Stores the new list before displayListView reads it back from GlobalVar.
                GlobalVar.setVODGetVodByCategoryId(strData);
                Dialog_dismiss();
                displayListView();
            } else if (name.equals("GetVodDetail")) {
                GlobalVar.setVODGetVodDetail(strData);
                Dialog_dismiss();
                displayListView();
                // The detail is stored first because ViewDetail and sendUrlToStb read their fields
                // from GlobalVar. Passing an empty command means only the URL frame is sent.
                sendUrlToStb("", GlobalVar.getVODGetVodDetail_m().getVodData().getVideo_url(), true);
            } else if (name.equals("SetVodClick")) {
                // This is the last step of the play flow: dismissDialogAll sends SetVodClick, and
                // its reply closes the progress dialog that sendUrlToStb opened.
                Dialog_dismiss();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Dialog_dismiss();
            Dialog.Alert(this, "Network Error");
        }
    }


    /**
     * Rebuilds the header card from the detail stored in GlobalVar. Clearing the container first
     * keeps a single card however often this runs. The local view shadows the field of the same
     * name, so the container is reached through this.
     */
    private void ViewDetail() {
        viewCategoryNames.removeAllViews();
        LayoutInflater layoutInflaterCategoryNames = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View viewCategoryNames = layoutInflaterCategoryNames.inflate(R.layout
                .activity_item_vod_youtube, null);
        TextView title = viewCategoryNames.findViewById(R.id.title);
        TextView artist = viewCategoryNames.findViewById(R.id.artist);
        TextView artist1 = viewCategoryNames.findViewById(R.id.artist1);
        ImageView albumArt = viewCategoryNames.findViewById(R.id.list_image);
        ImageView vod_views_eye = viewCategoryNames.findViewById(R.id.imageey);
        RelativeLayout onclick = viewCategoryNames.findViewById(R.id.set_onclick_bg);
        onclick.setBackgroundColor(Color.parseColor("#015876"));
        // Glide loads the cover asynchronously and shows the logo until the image arrives.
        Glide.with(this)
                .load(GlobalVar.getVODGetVodDetail_m().getVodData().getVod_cover())
                .placeholder(R.drawable.logo_psi)
                .into(albumArt);
        title.setText(GlobalVar.getVODGetVodDetail_m().getVodData().getVod_name());
        title.setTextColor(Color.parseColor("#1DFAF3"));
        artist.setText(GlobalVar.getVODGetVodDetail_m().getVodData().getVod_description());
        artist.setTextColor(Color.parseColor("#ffffff"));
        // Concatenating with an empty string hands setText a String, whatever type the view count
        // has.
        artist1.setText("" + GlobalVar.getVODGetVodDetail_m().getVodData().getVod_views());
        artist1.setTextColor(Color.parseColor("#ffffff"));
        vod_views_eye.setImageResource(R.mipmap.ic_launcher_ey_2);
        this.viewCategoryNames.addView(viewCategoryNames);

    }

    /**
     * Redraws the detail card and replaces the list adapter with a fresh one bound to the cached
     * category list. It runs from onStart and after each list or detail reply.
     */
    private void displayListView() {
        ViewDetail();
        adapter = new AdapterVODCat(this,
                GlobalVar.getVODGetVodByCategoryId_m());
        rv.setAdapter(adapter);
        adapter.addAll(GlobalVar.getVODGetVodByCategoryId_m());
        adapter.setOnItemClickListener(new AdapterVODCat.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                Dialog_show();
                HashMap<String, Object> requestMap = new HashMap<>();
                // The tapped position indexes the same cached list the adapter was built from. The
                // reply reaches DataFinish under the name GetVodDetail.
                requestMap.put("vod_id", GlobalVar.getVODGetVodByCategoryId_m().getVodList().get(position).getVod_id());
                RequestHandler.getInstance().postRequest_VOD(MainActivityYoutubeVODDetail.this, "http://remoteservice.example/vod/api/youtube/v1/GetVodDetail", requestMap, "GetVodDetail", new RequestListener() {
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
        });
    }

    private void SetDataListChannel() {
        displayListView();
    }

    /**
     * Returns true only when an active network exists and is connected or connecting, and false
     * when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        boolean isConnected = (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
                .isConnectedOrConnecting());
        return isConnected;
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so it does not stay up over the previous screen.
        hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers the receiver and the BLE notification each time the activity becomes visible, and
     * onStop unregisters the receiver. It also redraws from cached data, so the category list and
     * the detail must already be in GlobalVar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        myMainReceiver = new MainActivityYoutubeVODDetail.MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, filter);
        // Listens on the same device, service and characteristic that BleWrite writes to.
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
                        // The work is posted to the UI thread because Dialog_dismiss may touch
                        // views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Two fixed replies from the device close the progress dialog, and
                                // a third fixed reply is left out of the extra log line. Every
                                // notification is logged before and after this matching.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (!HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                            }
                        });
                    }
                });
        // Resets the flag that a failed write may have cleared during an earlier visit.
        check_connext = true;
        displayListView();
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        // Only button index 0 closes the dialog; other indexes are ignored.
        if (which == 0) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {

    }

    /**
     * Treats the string's bytes in the platform default charset as one unsigned number and prints
     * it in lowercase hex, so leading zero bytes are dropped; for example, "AB" gives 4142.
     */
    public static String toHexString(String s) {
        return String.format("%x", new BigInteger(1, s.getBytes()));
    }

    /**
     * Closes no dialogs itself. It posts a SetVodClick request for the current detail's id on the
     * UI thread, and DataFinish closes the progress dialog when the reply arrives.
     */
    private void dismissDialogAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> requestMap = new HashMap<>();
                requestMap.put("vod_id", GlobalVar.getVODGetVodDetail_m().getVodData().getVod_id());
                RequestHandler.getInstance().postRequest_VOD(MainActivityYoutubeVODDetail.this, "http://remoteservice.example/vod/api/youtube/v1/SetVodClick", requestMap, "SetVodClick", new RequestListener() {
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
        });
    }

    /**
     * Hides the keyboard only when the input method is active and a view has focus, since the
     * window token comes from the focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity
                .INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the activity is destroyed so that it does not outlive
        // the window.
        Dialog_dismiss();
        apiDestroy();
        super.onDestroy();
    }

    /**
     * Does nothing until an OPEN broadcast has created the menu dialog.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart by closing the menu and unregistering the receiver that onStart
        // registered.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating button is shown only when File_Confix_Data.Mac holds a value other than
        // "-".
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds frames on a background thread because sendCmdToStb sleeps between packets. It sends
     * an optional command frame when cmd is non-empty, then the URL frame, then calls
     * dismissDialogAll. Each frame has three fixed leading bytes, two type bytes, a two-byte
     * big-endian length, two 0x01 bytes, the payload and three fixed trailing bytes.
     */
    private void sendUrlToStb(final String cmd, final String url, final boolean openUrl) {
        Dialog_show();
        new Thread() {
            @Override
            public void run() {
                byte[] byteCmd1, byteUrl;
                boolean playvideoWeb = openUrl;
                // For a 5-byte cmd the array is 18 bytes: the header at 0-9, cmd at 10-14 and the
                // trailer at 15-17, with a length field of 8 (cmd length plus 3). Byte 9 is 0x02
                // when openUrl is true and 0x01 otherwise.
                if (cmd.length() != 0) {
                    byte[] cmdBytes = cmd.getBytes();
                    byteCmd1 = new byte[10 + cmdBytes.length + 3];
                    byteCmd1[0] = 0x5B;
                    byteCmd1[1] = 0x53;
                    byteCmd1[2] = 0x5D;

                    byteCmd1[3] = 0x30;
                    byteCmd1[4] = 0x04;
                    int len = cmdBytes.length + 3;
                    // The length is written high byte first, then low byte; only its low 16 bits
                    // fit.
                    byteCmd1[5] = (byte) ((len & 0xff00) >> 8);
                    byteCmd1[6] = (byte) (len & 0xff);
                    byteCmd1[8] = (byte) 0x01;
                    byteCmd1[7] = (byte) 0x01;
                    if (playvideoWeb) {
                        byteCmd1[9] = (byte) 0x02;
                    } else {
                        byteCmd1[9] = (byte) 0x01;
                    }
                    System.arraycopy(cmdBytes, 0, byteCmd1, 10, cmdBytes.length);
                    byteCmd1[10 + cmdBytes.length] = 0x5B;

                    byteCmd1[10 + cmdBytes.length + 1] = 0x45;

                    byteCmd1[10 + cmdBytes.length + 2] = 0x5D;

                    byte[] newbyteCmd1 = new byte[10 + cmdBytes.length + 3];
                    System.arraycopy(byteCmd1, 0, newbyteCmd1, 0, newbyteCmd1.length);
                    sendCmdToStb(newbyteCmd1);
                }


                byte[] urlBytes = url.getBytes();
                byteUrl = new byte[9 + urlBytes.length + 3];
                byteUrl[0] = 0x5B;
                byteUrl[1] = 0x53;
                byteUrl[2] = 0x5D;
                // The second type byte is 0x05 after a command frame and 0x01 when the URL is sent
                // alone, as happens for the call from DataFinish.
                if (cmd.length() != 0) {
                    byteUrl[3] = 0x30;
                    byteUrl[4] = 0x05;
                } else {
                    byteUrl[3] = 0x30;
                    byteUrl[4] = 0x01;
                }
                // Example: a 30-byte URL gives a 42-byte frame. Bytes 5 and 6 hold 0 and 32, the
                // URL fills 9-38 and the trailer fills 39-41.
                int lenUrl = urlBytes.length + 2;
                byteUrl[5] = (byte) ((lenUrl & 0xff00) >> 8);
                byteUrl[6] = (byte) (lenUrl & 0xff);
                byteUrl[8] = (byte) 0x01;
                byteUrl[7] = (byte) 0x01;

                System.arraycopy(urlBytes, 0, byteUrl, 9, urlBytes.length);
                byteUrl[9 + urlBytes.length] = 0x5B;

                byteUrl[9 + urlBytes.length + 1] = 0x45;

                byteUrl[9 + urlBytes.length + 2] = 0x5D;

                byte[] newbyteUrl1 = new byte[9 + urlBytes.length + 3];
                System.arraycopy(byteUrl, 0, newbyteUrl1, 0, newbyteUrl1.length);
                sendCmdToStb(newbyteUrl1);
                // Runs only after every packet has been handed to BleWrite, because sendCmdToStb
                // blocks this thread while it sleeps.
                dismissDialogAll();
            }
        }.start();
    }

    // Splits the command into 20-byte BLE packets; continuation packets start with 0x5D.
    private void sendCmdToStb(byte[] byteAll) {
        // A frame of 20 bytes or fewer goes out as one unpadded write. A longer frame sends its
        // first 20 bytes, then 19-byte pieces behind the marker, and the last piece takes the
        // remainder plus zero padding. Example: 50 bytes leaves 30; 30/19 is 1 with remainder 11,
        // so i is 2 and seq is 3, sending bytes 0-19, then 20-38, then 39-49 followed by eight
        // zero bytes.
        if (byteAll.length > AndroidCmdstartLen) {
            int sequenceNum = (byteAll.length - AndroidCmdstartLen) % AndroidCmdPieceLen;
            int i = (byteAll.length - AndroidCmdstartLen) / AndroidCmdPieceLen;
            if (sequenceNum != 0)
                i++;
            int seq = i + 1;
            byte[] array;
            for (int key = 0; key < seq; key++) {
                array = new byte[20];
                if (key == 0) {
                    System.arraycopy(byteAll, 0, array, 0, AndroidCmdstartLen);
                } else {
                    if (seq - 1 == key) {
                        array[0] = 0x5D;
                        System.arraycopy(byteAll, (key - 1) * AndroidCmdPieceLen + AndroidCmdstartLen, array, 0x01, sequenceNum == 0 ? AndroidCmdPieceLen : sequenceNum);
                    } else {
                        array[0x00] = 0x5D;
                        System.arraycopy(byteAll, (key - 1) * AndroidCmdPieceLen + AndroidCmdstartLen, array, 0x01, AndroidCmdPieceLen);
                    }
                }
                try {
                    // A 200 ms pause comes before every packet, the first included. An interrupt
                    // skips only that one pause.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(array);
            }
        } else {
            BleWrite(byteAll);
        }
    }

    /**
     * Writes one packet to the characteristic of the logged-in device. A success is only logged. A
     * failure whose description is the not-connected message closes the progress dialog and clears
     * check_connext; other failures are ignored.
     */
    private void BleWrite(byte[] array) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                array,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[]
                            justWrite) {
                        String text = null;
                        try {
                            // The bytes are decoded only to build the log line.
                            text = new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("justWrite " + text);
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
     * Handles only the File_Confix_Data.Type_Brod action. OPEN creates fresh menu dialogs and
     * shows the main one. Any other POSITION closes both dialogs and shows the floating button
     * again, which needs an earlier OPEN to have created them.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActivityYoutubeVODDetail.this);
                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);

                }
            }
        }
    }

}
