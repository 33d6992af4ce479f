/*
 * Lets a phone send TV stream links over Bluetooth Low Energy (BLE) to a paired device, using the
 * connection details kept in File_Confix_Data. A two-item grid is filled by TestAdapter, and a tap
 * starts one of two worker threads. sendUrlToStb sends one name and URL as framed commands.
 * sendUrlToStb2 LZMA-compresses a built-in playlist and sends it as numbered frames. Every frame
 * goes through sendCmdToStb, which cuts it into 20-byte writes for BleWrite, while notify
 * callbacks set up in onStart and onResume read the device's replies from the same characteristic.
 */
package com.pridatia.PSIRemote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

import java.math.BigInteger;

/**
 * Screen activity; the name and url fields are written on the UI thread before a worker thread
 * that reads them is started, and the dialog calls inherited from HeaderActivity are made from
 * both the UI thread and worker threads.
 */
public class TestLink extends HeaderActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridView listView;
    private TestAdapter adapter;
    private int[] linkimage;
    /**
     * Payload bytes carried by each BLE packet after the first; the leading byte of such a packet
     * is taken by a ']' marker, so 19 plus 1 fills a 20-byte write.
     */
    private final int AndroidCmdPieceLen = 19;
    /**
     * Size of every BLE write buffer and the most bytes a frame may have and still go out in one
     * write.
     */
    private final int AndroidCmdstartLen = 20;
    private String searchS = "";
    private int position_set = 0;
    private boolean check_pag = false;
    private boolean check_write = false;
    private boolean check_onclickremort = false;
    /**
     * Parallel to linkname and linkimage by grid position; entry 1 is only shown as a label,
     * because a tap on position 1 runs sendUrlToStb2 and never reads this array.
     */
    private String[] link = {"https://tc-live1.sanook.com/live/22302_ch5.m3u8","Sync Url Stb "};
    private String[] linkname = {"News1","M3U8 LIST"};
    /**
     * Read once per sendUrlToStb run to choose the flag byte in the name frame: 0x02 when true,
     * 0x01 when false.
     */
    private static boolean isSwitch = false;
    /**
     * Set by the grid click handler just before sendUrlToStb starts its thread, which then reads
     * both values.
     */
    String name = "";
    String url = "";
    int Count_click = 0;
    private int potition_onclick = 0;
    private boolean check_click_ = true;
    /**
     * Calls Dialog_dismiss before super.onDestroy so a dialog opened by a tap is not left showing
     * as the activity goes away.
     */
    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testlzma);
        // The length of this array drives TestAdapter.getCount, so it must not be longer than link
        // and linkname or getView would index past them.
        linkimage = new int[] {
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher,
        };
        TextView settitle = findViewById(R.id.settitle);
        settitle.setText("Test LZMA");
        ImageView backimage = findViewById(R.id.backimage);
        backimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView bb = findViewById(R.id.bb);
        bb.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = findViewById(R.id.gridView1);
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);

        // Pull-to-refresh rebuilds the adapter only when a network is up; otherwise it just stops
        // the spinner so it doesn't keep turning.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(isOnline()){
                    swipeRefreshLayout.setRefreshing(true);
                    displayListView();

                }else{
                    swipeRefreshLayout.setRefreshing(false);

                }
            }
        });
        // The spinner starts on here and is turned off by displayListView, which onStart calls
        // after onCreate.
        swipeRefreshLayout.setRefreshing(true);


    }
    /**
     * Makes a new TestAdapter each time, so the grid is rebuilt from the arrays, and stops the
     * refresh spinner in every case.
     */
    private void displayListView() {
        adapter =new TestAdapter(this);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Returns true when a network is connected or still connecting, and false when there is no
     * active network (getActiveNetworkInfo returns null).
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo != null&& netInfo.isConnectedOrConnecting()
        ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * super.onBackPressed is not called, so Back does not finish this activity here; it clears
     * check_pag, hides the keyboard and starts MainMenuS3 on top.
     */
    @Override
    public void onBackPressed() {
        check_pag = false;
        hideSoftKeyboard(TestLink.this);
        startActivity(new Intent(this, MainMenuS3.class));

    }
    /**
     * Clears the shared connext_home flag while the screen is paused; onStart sets it back to
     * true.
     */
    @Override
    protected void onPause() {
        super.onPause();

        PSI_Debug.out("onPause");

        File_Confix_Data.connext_home = false;


    }
    @Override
    protected void onStop() {
        super.onStop();
        check_pag = false;

    }
    /**
     * Each start sets the shared flags, subscribes to BLE notifications from the characteristic
     * that BleWrite also writes to, and then fills the grid.
     */
    @Override
    protected void onStart() {
        super.onStart();


        File_Confix_Data.connext_home =  true;
        check_onclickremort = false;
        check_pag = true;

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

                                // Matches the whole reply as a spaced hex string, so a reply only
                                // matches if it is exactly these 20 bytes, trailing zeros
                                // included. The first two patterns call Dialog_dismiss, the third
                                // is ignored, and anything else is logged.
                                if (   HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")  ) {

                                    Dialog_dismiss();

                                } else if ( HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")  ) {

                                    Dialog_dismiss();

                                } else if ( HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")  ) {

                                    // this reply needs no action here

                                } else {

                                    PSI_Debug.out(HexUtil.formatHexString(data, true));

                                }
                                // Logs every reply a second time whatever branch was taken, so
                                // unmatched replies show up twice.
                                PSI_Debug.out("" + HexUtil.formatHexString(data, true));

                            }
                        });

                    }

                });

        displayListView();
    }
    /**
     * Reads the bytes as a positive BigInteger and prints them in lowercase hex. "A" (byte 0x41)
     * gives "41". Leading zero bytes are lost because BigInteger drops them, and an empty string
     * gives "0". getBytes uses the platform default charset.
     */
    public static String toHexString(String ascii) {
        return String.format("%x", new BigInteger(1, ascii.getBytes()));
    }
    /**
     * Hides the keyboard only when the input method is active and some view has focus, because the
     * window token is taken from that focused view.
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService( Activity.INPUT_METHOD_SERVICE);
        if ( imm.isActive()&& activity.getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Subscribes again on each resume with a callback that handles only one reply pattern and
     * ignores every other reply and the failure details.
     */
    @Override
    protected void onResume() {
        super.onResume();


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

                                // On this exact 20-byte reply, the stored Wi-Fi user name and
                                // password are overwritten with "-" in their own preference files,
                                // and the in-memory copy is updated to match.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {

                                    // commit() writes synchronously on the UI thread, so the
                                    // values are saved before the runnable returns.
                                    SharedPreferences wifiuserdata = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
                                    SharedPreferences.Editor editwifiuserdata = wifiuserdata.edit();
                                    editwifiuserdata.putString("wifiusername", "-");
                                    editwifiuserdata.commit();
                                    SharedPreferences wifipassword = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
                                    SharedPreferences.Editor editwifi = wifipassword.edit();
                                    editwifi.putString("wifipassword", "-");
                                    editwifi.commit();

                                    File_Confix_Data.wifiusernameS = "-";

                                }


                            }
                        });
                    }

                });
    }

    /**
     * Runs on a new thread because sendCmdToStb sleeps 300 ms before each BLE write. It sends a
     * name frame first (only when name is not empty) and then always a URL frame.
     */
    private void sendUrlToStb(){
        new Thread(){
            @Override
            public void run() {
                // Copied once so both places that use it in this run see the same value.
                boolean check_on = isSwitch;
                // An empty name skips the name frame, and the URL frame that follows then carries
                // command 0x01 instead of 0x05.
                if (name.length() != 0) {
                    byte[] VultraSendBytes = new byte[1025];
                    VultraSendBytes[0] = 0x5b;
                    VultraSendBytes[1] = 0x53;
                    VultraSendBytes[2] = 0x5d;
                    VultraSendBytes[3] = 0x30;

                    VultraSendBytes[4] = 0x04;

                    // The length field counts the bytes from index 7 up to the trailer: the two
                    // 0x01 bytes, the flag byte and the name. For "News1" that gives 5 + 1 + 2 =
                    // 8, written big-endian as 0x00 0x08.
                    int ln = (name.length() + 1) + 2;

                    VultraSendBytes[5] = (byte) ((ln & 0xFF00) >> 8);
                    VultraSendBytes[6] = (byte) (ln & 0x00FF);
                    VultraSendBytes[7] = 0x01;
                    VultraSendBytes[8] = 0x01;
                    // Flag byte at index 9 is the only place isSwitch reaches the frame.
                    if(check_on){
                        VultraSendBytes[9] = 0x02;
                    }else{
                        VultraSendBytes[9] = 0x01;
                    }
                    // The name starts at index 10 and is followed by three trailer bytes, the same
                    // ones written as '[', 'E', ']' in sendUrlToStb2.
                    System.arraycopy(name.getBytes(), 0, VultraSendBytes, 10, name.length());
                    VultraSendBytes[10 + name.length()] = 0x5b;
                    VultraSendBytes[11 + name.length()] = 0x45;
                    VultraSendBytes[12 + name.length()] = 0x5d;

                    // Trims the 1025-byte scratch buffer to the real frame size, 13 + name length;
                    // "News1" gives 18 bytes, which sendCmdToStb writes in one go.
                    byte[] needSendB = new byte[13 + name.length()];
                    System.arraycopy(VultraSendBytes, 0, needSendB, 0, needSendB.length);
                    sendCmdToStb(needSendB);


                }
                // The URL frame has no flag byte, so its payload starts at index 9 and its length
                // field is the URL length plus 2.
                byte[] VultraSend = new byte[1025];

                VultraSend[0] = 0x5b;
                VultraSend[1] = 0x53;
                VultraSend[2] = 0x5d;
                // 0x05 marks a URL that follows a name frame, and 0x01 a URL sent alone.
                if(name.length() != 0){
                    VultraSend[3] = 0x30;
                    VultraSend[4] = 0x05;
                }else{
                    VultraSend[3] = 0x30;
                    VultraSend[4] = 0x01;
                }
                int ln_s = (url.length() + 2);
                VultraSend[5] = (byte) ((ln_s & 0xFF00) >> 8);
                VultraSend[6] = (byte) (ln_s & 0x00FF);
                VultraSend[7] = 0x01;
                VultraSend[8] = 0x01;


                System.arraycopy(url.getBytes(), 0, VultraSend, 9, url.length());
                VultraSend[9 + url.length()] = 0x5b;
                VultraSend[10 + url.length()] = 0x45;
                VultraSend[11 + url.length()] = 0x5d;

                // Frame size is 12 + URL length. A 40-character URL gives 52 bytes, which
                // sendCmdToStb splits into three writes.
                byte[] needSend = new byte[12 + url.length()];
                System.arraycopy(VultraSend, 0, needSend, 0, needSend.length);

                sendCmdToStb(needSend);
            }
        }.start();
    }
    // Splits a command into BLE packets: the first carries 20 bytes, each following one ']' plus up to 19 bytes.
    private void sendCmdToStb(byte[] datas) {
        // Frames of up to 20 bytes go out as a single unpadded write. For a 50-byte frame: mLen =
        // 30, times = 1 (30 / 19) + 1 (remainder 11) + 1 (first packet) = 3. Packet 0 carries
        // bytes 0 to 19, packet 1 carries ']' and bytes 20 to 38, and packet 2 carries ']' and
        // bytes 39 to 49, followed by 8 zero bytes.
        if (datas.length > AndroidCmdstartLen) {
            int mLen = datas.length - AndroidCmdstartLen;
            int mP = mLen % AndroidCmdPieceLen;
            int times = mLen / AndroidCmdPieceLen;
            if (mP != 0) {
                times += 1;
            }
            // Adds the first packet, which carries a full 20 frame bytes and no ']' marker.
            times += 1;
            for (int index = 0; index < times; index++) {
                // Each packet buffer is always 20 bytes, so a short last piece is padded with
                // zeros.
                byte[] sendBytes = new byte[AndroidCmdstartLen];
                if (index == 0) {
                    System.arraycopy(datas, 0, sendBytes, 0, AndroidCmdstartLen);
                } else if ((times - 1) == index) {
                    sendBytes[0] = ']';
                    // The last piece copies only the remainder, or a full 19 bytes when the data
                    // divides evenly; this keeps arraycopy inside the frame.
                    System.arraycopy(datas, AndroidCmdstartLen + (index - 1) * AndroidCmdPieceLen, sendBytes, 1, mP != 0 ? mP : AndroidCmdPieceLen);
                } else {
                    sendBytes[0] = ']';
                    System.arraycopy(datas, AndroidCmdstartLen + (index - 1) * AndroidCmdPieceLen, sendBytes, 1, AndroidCmdPieceLen);
                }

                // Waits 300 ms before each packet, the first one included, so a 4-packet frame
                // takes at least 1.2 s; calling this on the UI thread would freeze it.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(sendBytes);
            }
        } else {
            BleWrite(datas);
        }
    }

    /**
     * Starts a write to the same device, service and characteristic used for notifications. Both
     * success and failure log and call Dialog_dismiss, which happens once for each packet written.
     */
    private void BleWrite(byte[] sendB) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                sendB,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                        PSI_Debug.out("justWrite " + HexUtil.formatHexString(justWrite, true));

                        Dialog_dismiss();
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        PSI_Debug.out(exception.toString());
                        Dialog_dismiss();
                    }
                });


    }

    /**
     * Runs on its own thread because building the frames and sleeping between writes would freeze
     * the UI. Dialog_dismiss is called after the last frame, or by BleWrite on each packet result.
     */
    private void sendUrlToStb2(){
        new Thread(){
            @Override
            public void run() {
                // Builds alternating channel names and URLs, each followed by ';', so the receiver
                // can split name and URL pairs on that character.
                String str2Compress2  = "";
                str2Compress2 += "By Home TV";
                str2Compress2 += ";";
                str2Compress2 += "http://cdn.buy-home.tv/live/_definst_/bhtv_live/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "CGTN \u0420(720p)";
                str2Compress2 += ";";
                str2Compress2 += "http://live.cgtn.com/1000r/prog_index.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "CITY TV";
                str2Compress2 += ";";
                str2Compress2 += "http://nodeb.gocaster.net:1935/CGL/_definst_/TODAYFM_TEST2/.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Capital TV";
                str2Compress2 += ";";
                str2Compress2 += "http://ooyalahd2-f.akamaihd.net/i/globalradio01_delivery@156521/master.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "DW";
                str2Compress2 += ";";
                str2Compress2 += "http://dwstream4-lh.akamaihd.net/i/dwstream4_live@131329/master.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Deluxe Music";
                str2Compress2 += ";";
                str2Compress2 += "http://server55.livestreamingcdn.com:1935/tulixdemo/tulixdemo/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "ESKA BEST MUSIC TV";
                str2Compress2 += ";";
                str2Compress2 += "http://stream.cdn.smcloud.net/best-t/best_720p/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "ESKA PARTY TV";
                str2Compress2 += ";";
                str2Compress2 += "http://stream.cdn.smcloud.net/eska_party-t/eska_party_720p/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "ESKA ROCK TV";
                str2Compress2 += ";";
                str2Compress2 += "http://stream.cdn.smcloud.net/eskarocktv-p/stream1/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Euronews";
                str2Compress2 += ";";
                str2Compress2 += "http://evronovosti.mediacdn.ru/sr1/evronovosti/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "France 24 (ENG)";
                str2Compress2 += ";";
                str2Compress2 += "http://static.france24.com/live/F24_EN_LO_HLS/live_web.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Fresh TV";
                str2Compress2 += ";";
                str2Compress2 += "http://wse.planeta-online.tv:1935/live/channel_4/index.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Gameshow";
                str2Compress2 += ";";
                str2Compress2 += "http://cdn-01.bonus-tv.ru/btv/gameshow/type/user/devname/LG-SmartTV/devid/LG-1465295888/eol/20200101T0000/hash/87f43f0ab86fbdef780f16689b6318d079ae8d46/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "HD Fashion UA";
                str2Compress2 += ";";
                str2Compress2 += "http://95.67.47.115/hls/hdfashion_ua_hi/index.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "HD Media";
                str2Compress2 += ";";
                str2Compress2 += "http://62.76.26.81:8081/hdmedia/hdmedia_pay/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "HD Media 3D";
                str2Compress2 += ";";
                str2Compress2 += "http://62.76.26.81:8081/hdmedia/hdmedia_3d/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "HD Media SD";
                str2Compress2 += ";";
                str2Compress2 += "http://62.76.26.81:8081/hdmedia/hdmedia_sd/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "HITV";
                str2Compress2 += ";";
                str2Compress2 += "http://rosshow.gcdn.co/rosshow_live/ngrp:hittv_all/chunklist_b3200000.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Heart";
                str2Compress2 += ";";
                str2Compress2 += "http://ooyalahd2-f.akamaihd.net/i/globalradio02_delivery@156522/master.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Heavy Metal Television";
                str2Compress2 += ";";
                str2Compress2 += "http://70.166.99.93:1935/hmtv/myStream/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Hit Music";
                str2Compress2 += ";";
                str2Compress2 += "http://1mstream.digicable.hu/hitmusic/hitmusic.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Hit TV";
                str2Compress2 += ";";
                str2Compress2 += "http://kissfm-cires21-video.secure.footprint.net/hittv/master.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Hope TV";
                str2Compress2 += ";";
                str2Compress2 += "http://tvhope.cdnvideo.ru/tvhope-pull/tvhope_1/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "ICTV";
                str2Compress2 += ";";
                str2Compress2 += "http://live.ictv.ua/hls/ICTV.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "ID Fashion HD";
                str2Compress2 += ";";
                str2Compress2 += "http://95.67.8.22/hls/idfashion/index.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "IZ.RU";
                str2Compress2 += ";";
                str2Compress2 += "http://hls-igi.cdnvideo.ru/igi/igi_hq/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "JuCeTV HD";
                str2Compress2 += ";";
                str2Compress2 += "http://109.68.190.192:1935/WEB_JuceTV/JuceTV.stream/playlist.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Kronehit HD";
                str2Compress2 += ";";
                str2Compress2 += "http://bitcdn-kronehit-live.bitmovin.com/hls/3000k/bitcodin.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "LALE";
                str2Compress2 += ";";
                str2Compress2 += "http://stream.atr.ua/lale//live/index.m3u8";
                str2Compress2 += ";";
                str2Compress2 += "Leomax";
                str2Compress2 += ";";
                str2Compress2 += "http://cdn-11.bonus-tv.ru:80/Leomax/playlist.m3u8";
                str2Compress2 += ";";

                // getBytes uses the platform default charset, and the non-ASCII channel name turns
                // into more than one byte, so byte counts come from src.length and not the string
                // length.
                byte[] src = str2Compress2.getBytes();

                int len2Compress = src.length;


                // A 2048-byte work buffer is given to lzmaUtils.lzmaCompress, which returns the
                // compressed bytes as their own array.
                byte[] compressDataBytes = new byte[2048];
                byte[] data_compress = lzmaUtils.lzmaCompress(src , compressDataBytes);
                // An empty result ends the thread with nothing sent.
                if(data_compress.length == 0 ){
                    return;
                }
                len2Compress = data_compress.length;
                PSI_Debug.out("data_compress "+ data_compress.length);


                // 52 payload bytes plus a 9-byte header and a 3-byte trailer make the largest
                // frame 64 bytes, which is the size of newbuffer. For 130 compressed bytes: yu =
                // 26 and packets = 3, so the payloads are 52, 52 and 26.
                int packetSize = 52;
                int yu = len2Compress % packetSize;
                int packets = len2Compress / packetSize;
                if (yu != 0) {
                    packets += 1;
                }
                int dealNum = 0;


                for (int i = 0; i < packets; ++i) {
                    byte[] newbuffer = new byte[64];
                    newbuffer[0] = 0x5b;
                    newbuffer[1] = 0x53;
                    newbuffer[2] = 0x5d;

                    newbuffer[3] = 0x30;

                    newbuffer[4] = 0x07;

                    // Length covers the count byte, the index byte and the payload: 54 for a full
                    // frame and yu + 2 for a short last one (28 in the example).
                    int ln = (yu != 0 && i == packets - 1) ? yu + 2 : packetSize + 2;
                    newbuffer[5] = (byte) ((ln & 0xFF00) >> 8);
                    newbuffer[6] = (byte) (ln & 0x00FF);
                    // Total frame count and the 1-based index of this frame; each is cast to one
                    // byte, so only the low 8 bits are sent.
                    newbuffer[7] = (byte)packets;
                    newbuffer[8] = (byte) (i + 1);

                    // Only the last frame may be short, and only when the data does not divide
                    // evenly by 52.
                    byte[] datacompressByte2 = (yu != 0 && i == packets - 1) ? new byte[yu] : new byte[packetSize];
                    System.arraycopy(data_compress, dealNum, datacompressByte2, 0, datacompressByte2.length);
                    System.arraycopy(datacompressByte2, 0, newbuffer, 9, datacompressByte2.length);

                    // Trailer follows the payload directly, so a full frame is 52 + 12 = 64 bytes
                    // and the 26-byte example frame is 38 bytes.
                    newbuffer[datacompressByte2.length + 9] = '[';
                    newbuffer[datacompressByte2.length + 10] = 'E';
                    newbuffer[datacompressByte2.length + 11] = ']';

                    byte[] send = new byte[datacompressByte2.length + 12];
                    System.arraycopy(newbuffer, 0, send, 0, send.length);


                    // dealNum moves forward by each payload size so the next frame copies the next
                    // slice of data_compress.
                    dealNum = dealNum + datacompressByte2.length;
                    // Each frame is cut into BLE packets on its own. A 64-byte frame needs 4
                    // writes (20 + 19 + 19 + 6 payload bytes), and a 38-byte frame needs 2.
                    sendCmdToStb(send);

                }

                Dialog_dismiss();
            }
        }.start();
    }




    /**
     * Inner class so it can read the activity's arrays and fields and call its send methods and
     * dialog helpers.
     */
    public class TestAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        public TestAdapter(Context ctx){
            this.context = ctx;
            inflater = LayoutInflater.from(this.context);
        }
        /**
         * Count is the length of linkimage, or 0 if reading it throws (for example if it is still
         * null).
         */
        @Override
        public int getCount() {
            int num =0;
            try{
                num = linkimage.length;
            } catch (Exception e){}
            return    num;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Reuses a recycled row through its ViewHolder and sets the click listener again on every
         * bind, so the listener always sees this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = mInflater.inflate(R.layout.psi_tv_list, null);

                mHolder.name = convertView.findViewById(R.id.tv_name);
                mHolder.list_image = convertView.findViewById(R.id.screen_shot);
                mHolder.set_onclick_bg = convertView.findViewById(R.id.set_onclick);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }


            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Position 1 sends the compressed playlist. runOnUiThread runs the code at
                    // once when already on the UI thread, and sendUrlToStb2 then does its work on
                    // its own thread.
                    if(position == 1 ) {

                        Dialog_show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                sendUrlToStb2();

                            }
                        });

                    }else {
                        // position_set is updated even when offline, but name and url are only
                        // changed, and a send only started, when a network is up.
                        position_set = position;
                        if(isOnline() ){
                            Count_click = 0;


                            Dialog_show();
                            name = linkname[position_set];
                            url = link[position_set];


                            sendUrlToStb();
                        }

                    }

                }
            });

            // Label and image both come from this row's position, so all three parallel arrays
            // must cover every position getCount reports; Glide shows the placeholder until the
            // image loads.
            mHolder.name.setText(linkname[position]);
            Glide.with(TestLink.this)
                    .load(linkimage[position]).placeholder( R.drawable.logo_psi_load)
                    .into(mHolder.list_image);

            return convertView;

        }
        /**
         * Caches the row's views so recycled rows skip the findViewById calls; set_onclick_bg is
         * filled in but not used in getView.
         */
        class ViewHolder {
            ImageView list_image;
            TextView name;
            RelativeLayout set_onclick_bg;

        }
    }

}
