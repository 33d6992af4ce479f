/*
 * Shows the mobile YouTube site in an AdvancedWebView and sends the video being watched to a
 * paired Bluetooth LE device. When the web view reports a title for a watch page, the
 * WebChromeClient pulls out the video id and stores page details in File_Confix_Data. It then
 * builds a URL command that passes through sendUrlToStb, sendCmdToStb and BleWrite, which splits
 * it into 20-byte writes. After 1.5 seconds, both web clients run a script that stores the next
 * suggested video in next_vedio_key_. A notification set up in onStart loads that video when one
 * fixed frame arrives and the page flags allow it.
 */
package com.pridatia.PSIRemote;

import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

import im.delight.android.webview.AdvancedWebView;

import java.io.UnsupportedEncodingException;

public class  MainActivityDLTV_Youtube extends HeaderActivity implements AdvancedWebView.Listener{
    private ProgressDialog progressBar;
    /**
     * Latch for the "This device not connect!" failure. It starts true, and the first such failure
     * sets it false, so writeCharacteristic starts SetConnectAuto only once.
     */
    private boolean check_connext = true;
    /**
     * True when the current page may be replaced by the next video. Both web clients recompute it
     * from where '#' appears in the URL. onStart sets it true, and onStop and the back buttons set
     * it false.
     */
    private boolean check_pag=false;

    /**
     * Video id last sent to the device. onReceivedTitle compares the page's v parameter with it,
     * so a repeated title for the same video does not send the URL again.
     */
    private String url_link_="";
    /**
     * URL of the page the web view last reported. The notification handler checks its first 30
     * characters to decide whether it is on a watch page.
     */
    private String onPageFinished_link="";
    /**
     * Id of the next suggested video, as scraped from the page. The notification handler loads the
     * watch page for it, and it starts from the fixed id shown.
     */
    private String next_vedio_key_="UCchQragt2tmXGJE9sjQ_jAg";

    /**
     * Bytes of a command copied into each follow-up BLE chunk. Each chunk's first byte is taken by
     * the ']' marker, and 19 + 1 makes a full 20-byte chunk.
     */
    private final int AndroidCmdPieceLen=19;
    /**
     * Size of every chunk written, and the number of command bytes carried by the first chunk.
     */
    private final int AndroidCmdstartLen=20;

    private  MovableFloatingActionButton floatingActionButton;
    private MyMainReceiver myMainReceiver;
    private  DatabaseMacaddrees macaddrees;
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;


    private AdvancedWebView mWebView;
    @SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the page or video is shown.
        setContentView(R.layout.activity_webview_test);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar = new ProgressDialog(MainActivityDLTV_Youtube.this);
        progressBar.setMessage("กำลังโหลด...");
        // Floating
        floatingActionButton = (MovableFloatingActionButton) findViewById(R.id.floatingAction);
        // Hides the button and broadcasts POSITION=OPEN. This activity's own MyMainReceiver,
        // registered in onStart, picks it up and opens the remote menu.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
        macaddrees =  new DatabaseMacaddrees(MainActivityDLTV_Youtube.this);

        // TextView Back
        TextView back_press = findViewById(R.id.bb);
        back_press.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        TextView cc = findViewById(R.id.settitle);
        cc.setText(getResources().getString(R.string.retrospectiveteaching));
        // webview
        mWebView = (AdvancedWebView)findViewById(R.id.webview);
        // Sends page start, finish and error events to this activity's Listener methods, which
        // show and hide progressBar.
        mWebView.setListener(MainActivityDLTV_Youtube.this, MainActivityDLTV_Youtube.this);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Lets the page start media without a tap, so a watch page can begin playing and then be
        // muted and paused by the injected script.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setSupportZoom(true);

        ImageView back_backgound = findViewById(R.id.backimage);
        back_backgound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the flag so a late device notification does not load a new video while
                // the activity is finishing.
                check_pag=false;
                MainActivityDLTV_Youtube.this.finish();
            }
        });

        back_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_pag=false;
                MainActivityDLTV_Youtube.this.finish();
            }
        });

        // Runs after each load. It refreshes the page URL and check_pag, and on a mobile watch
        // page it mutes the phone and schedules the next-video scrape. It never sends anything to
        // the device; only onReceivedTitle does that.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onPageFinished_link = view.getUrl();
                // indexOf gives -1 when there is no '#', which gives true. A URL whose '#' sits at
                // index 21, such as a menu anchor on the mobile site, gives false, and device
                // notifications then stop switching videos.
                if(onPageFinished_link.indexOf('#') > 10){
                    check_pag=false;
                }else{
                    check_pag=true;
                }
                String url_check = "";
                // The watch-page prefix compared below is exactly 30 characters. Shorter URLs keep
                // url_check empty, so the prefix test fails instead of substring throwing.
                if(view.getUrl().toString().length() >30){
                    url_check = view.getUrl().toString().substring(0, 30);
                    PSI_Debug.out("url_check "+url_check);
                }

                // Both length tests together mean longer than 40, so at least 11 characters must
                // follow the 30-character watch prefix.
                if(view.getUrl().toString().length() >= 40 &&
                        view.getUrl().length() > 40 && url_check.equals("https://m.youtube.com/watch?v=")){

                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Sets the phone's music stream to volume 0, so the page's copy of the video
                    // stays silent while the device plays it.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

                    // The 1.5-second delay gives the page time to build its suggestion list before
                    // the script queries it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The script returns the href of the next suggested item, or '' when
                            // neither selector matches. evaluateJavascript hands the result back
                            // JSON-encoded, with surrounding quotes.
                            mWebView.evaluateJavascript("function getNextVideoUrl(){var " +
                                    "e,t=document.getSelection('ytm-playlist-panel-video-renderer')," +
                                    "i='';void 0!==t&&null!=t&&'None'!=t.type?void 0!==(e=document.querySelector('lazy-list > ytm-compact-video-renderer:nth-child(2) > .compact-media-item > a.compact-media-item-image:nth-child(1)'))" +
                                    "&&null!=e&&(i=e.getAttribute('href')):void 0!==(e=document.querySelector('ytm-compact-video-renderer > .compact-media-item > " +
                                    "div.compact-media-item-metadata > a.compact-media-item-metadata-content'))&&null!=e&&(i=e.getAttribute('href'));return i}getNextVideoUrl();", new ValueCallback<String>()
                            {
                                @Override
                                public void onReceiveValue(String html){
                                    PSI_Debug.out("HTML"+html);
                                    // For a result of "/watch?v=abc" with its quotes, the v
                                    // parameter parses as abc plus a trailing quote, and the
                                    // replace below strips it. An empty result has no v, so the
                                    // stored key stays as it was.
                                    Uri uri_chanel = Uri.parse(html);
                                    uri_chanel.getQueryParameter("v");
                                    String getQueryParameter3 = uri_chanel.getQueryParameter("v");
                                    if (getQueryParameter3 != null && !getQueryParameter3.isEmpty() && !getQueryParameter3.equals("null")) {
                                        getQueryParameter3 = getQueryParameter3.replace("\"", "");
                                        PSI_Debug.out("getQueryParameter3 "+getQueryParameter3);
                                        next_vedio_key_ = getQueryParameter3;
                                    }
                                }
                            });

                            // Removes the watch layout's first block, hides the player container,
                            // and after 5 seconds sets the video's volume to 0 and pauses it.
                            mWebView.loadUrl("javascript:(function() {  document.querySelector('ytm-watch > div').remove();document.querySelector('#player-container-id').style.display ='none';setTimeout(function() { document.querySelector('video').volume = 0;document.querySelector('video').pause(); },5e3);})()");
                        }
                    }, 1500);
                }
            }
        });

        // Fires once the page has a title. This is the only place that sends a URL to the device,
        // and it sends only for a video id that differs from url_link_.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String getNameChanel) {
                super.onReceivedTitle(view, getNameChanel);
                onPageFinished_link = view.getUrl().toString();
                PSI_Debug.out(onPageFinished_link.indexOf('#'));
                if(onPageFinished_link.indexOf('#') > 10){
                    check_pag=false;
                }else{
                    check_pag=true;
                }
                Uri uri_chanel = Uri.parse(view.getUrl().toString());
                // Titles longer than 40 characters are cut to their first 40.
                if(getNameChanel.length() > 40){
                    getNameChanel = getNameChanel.substring(0, 40);
                }
                String url_check = "";
                if(view.getUrl().toString().length() >30){
                    url_check = view.getUrl().toString().substring(0, 30);
                    PSI_Debug.out("url_check "+url_check);
                }
                // Only 10 characters must follow the 30-character prefix here, one fewer than
                // onPageFinished requires.
                if(view.getUrl().toString().length() >= 40 &&
                        view.getUrl().length() >= 40 && url_check.equals("https://m.youtube.com/watch?v=")){

                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

                    String getQueryParameter = uri_chanel.getQueryParameter("v");
                    // Same id as the last one sent: nothing goes to the device, and only the
                    // scrape and player-hiding script run again.
                    if(url_link_.equals(getQueryParameter)){
                        PSI_Debug.out("youtube.com/1");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mWebView.evaluateJavascript("function getNextVideoUrl(){var " +
                                        "e,t=document.getSelection('ytm-playlist-panel-video-renderer')," +
                                        "i='';void 0!==t&&null!=t&&'None'!=t.type?void 0!==(e=document.querySelector('lazy-list > ytm-compact-video-renderer:nth-child(2) > .compact-media-item > a.compact-media-item-image:nth-child(1)'))" +
                                        "&&null!=e&&(i=e.getAttribute('href')):void 0!==(e=document.querySelector('ytm-compact-video-renderer > .compact-media-item > " +
                                        "div.compact-media-item-metadata > a.compact-media-item-metadata-content'))&&null!=e&&(i=e.getAttribute('href'));return i}getNextVideoUrl();", new ValueCallback<String>()
                                {
                                    @Override
                                    public void onReceiveValue(String html){
                                        Log.d("LogName", html); // Prints scraped url
                                        PSI_Debug.out("HTML"+html);
                                        Uri uri_chanel = Uri.parse(html);
                                        uri_chanel.getQueryParameter("v");
                                        String getQueryParameter3 = uri_chanel.getQueryParameter("v");
                                        if (getQueryParameter3 != null && !getQueryParameter3.isEmpty() && !getQueryParameter3.equals("null")) {
                                            getQueryParameter3 = getQueryParameter3.replace("\"", "");
                                            PSI_Debug.out("getQueryParameter3 "+getQueryParameter3);
                                            next_vedio_key_ = getQueryParameter3;
                                        }
                                    }
                                });

                                mWebView.loadUrl("javascript:(function() {  document.querySelector('ytm-watch > div').remove();document.querySelector('#player-container-id').style.display ='none';setTimeout(function() { document.querySelector('video').volume = 0;document.querySelector('video').pause(); },5e3);})()");
                            }
                        }, 1500);
                    }else{
                        // A new video: the cleaned id becomes url_link_, or the fixed fallback id
                        // when the page URL has no v parameter.
                        String getQueryParameter3 = uri_chanel.getQueryParameter("v");
                        if (getQueryParameter3 != null && !getQueryParameter3.isEmpty() && !getQueryParameter3.equals("null")) {
                            getQueryParameter3 = getQueryParameter3.replace("\"", "");
                            PSI_Debug.out("getQueryParameter3 "+getQueryParameter3);
                            url_link_ = getQueryParameter3;
                        }else{
                            url_link_ = "zgmZOLJFCJ8";
                        }
                        // The title is stored under three fields, and the page URL under the image
                        // field, for other screens that read File_Confix_Data.
                        File_Confix_Data.getVideoId = url_link_;
                        File_Confix_Data.getNameChanel = getNameChanel;
                        File_Confix_Data.getByChanel = getNameChanel;
                        File_Confix_Data.getVisitChanel = getNameChanel;
                        File_Confix_Data.getUrlImage = view.getUrl().toString();

                        // Built from the raw v parameter, not the cleaned url_link_. For v=abc,
                        // the device receives the desktop watch URL ending in v=abc.
                        File_Confix_Data.link_url = "https://www.youtube.com/watch?v="+getQueryParameter;
                        // An empty old_url skips the first frame in sendUrlToStb. The false flag
                        // is only used by that skipped frame.
                        sendUrlToStb("",File_Confix_Data.link_url,false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mWebView.evaluateJavascript("function getNextVideoUrl(){var " +
                                        "e,t=document.getSelection('ytm-playlist-panel-video-renderer')," +
                                        "i='';void 0!==t&&null!=t&&'None'!=t.type?void 0!==(e=document.querySelector('lazy-list > ytm-compact-video-renderer:nth-child(2) > .compact-media-item > a.compact-media-item-image:nth-child(1)'))" +
                                        "&&null!=e&&(i=e.getAttribute('href')):void 0!==(e=document.querySelector('ytm-compact-video-renderer > .compact-media-item > " +
                                        "div.compact-media-item-metadata > a.compact-media-item-metadata-content'))&&null!=e&&(i=e.getAttribute('href'));return i}getNextVideoUrl();", new ValueCallback<String>()
                                {
                                    @Override
                                    public void onReceiveValue(String html){
                                        Log.d("LogName", html); // Prints scraped url
                                        PSI_Debug.out("HTML"+html);
                                        Uri uri_chanel = Uri.parse(html);
                                        uri_chanel.getQueryParameter("v");
                                        String getQueryParameter3 = uri_chanel.getQueryParameter("v");
                                        if (getQueryParameter3 != null && !getQueryParameter3.isEmpty() && !getQueryParameter3.equals("null")) {
                                            getQueryParameter3 = getQueryParameter3.replace("\"", "");
                                            PSI_Debug.out("getQueryParameter3 "+getQueryParameter3);
                                            next_vedio_key_ = getQueryParameter3;
                                        }
                                    }
                                });

                                mWebView.loadUrl("javascript:(function() {  document.querySelector('ytm-watch > div').remove();document.querySelector('#player-container-id').style.display ='none';setTimeout(function() { document.querySelector('video').volume = 0;document.querySelector('video').pause(); },5e3);})()");
                            }
                        }, 1500);
                    }
            }
            }
        });

        // Starts at the page held in File_Confix_Data.url_dltv. Every later navigation goes
        // through the two clients set above.
        mWebView.loadUrl(File_Confix_Data.url_dltv);

    }
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // "-" means no saved device address, so the button that opens the remote menu is hidden.
        if(File_Confix_Data.Mac.equals("-")){
            floatingActionButton.setVisibility(View.GONE);
        }else{
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }
    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Dismisses a still-visible loading dialog before the window goes away. Otherwise Android
        // reports a leaked window.
        if(progressBar.isShowing()){
            progressBar.dismiss();
        }
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // AdvancedWebView returns false when it has handled the press itself, for example by going
        // back in its history. The activity then stays open, and only a true result lets it close.
        if (!mWebView.onBackPressed()) { return; }
        super.onBackPressed();
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The check avoids calling show again when a redirect starts a new load while the dialog
        // is already up.
        if(!progressBar.isShowing()) {
            progressBar.show();

        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageFinished(String url) {
        if(progressBar.isShowing()){
            progressBar.dismiss();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if(progressBar.isShowing()){
            progressBar.dismiss();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @SuppressWarnings("unused")
    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // Turns off the gate that SetConnectAuto checks, so reconnect attempts stop while the
        // activity is not in the foreground.
        File_Confix_Data.connext_home = false;

    }

    /**
     * Hides the keyboard only when something has focus, because the window token comes from the
     * focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds a 12-byte key frame: "[S] " then 2, 0, 2, 0, then the key byte, then "[E]". It
     * returns true as soon as the write is queued; the result arrives later in the callback.
     */
    public boolean writeCharacteristic(byte  rc_key) {
        byte[] bytes = new byte[12];
        bytes[0] = '[';
        bytes[1] = 'S';
        bytes[2] = ']';
        bytes[3] = ' ';
        bytes[4] = 2;
        bytes[5] = 0;
        bytes[6] = 2;
        bytes[7] =0 ;
        bytes[8] = rc_key;
        bytes[9] = '[';
        bytes[10] = 'E';
        bytes[11] = ']';
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                bytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }
                    @Override
                    public void onWriteFailure(BleException exception) {
                        // Only a not-connected failure starts a reconnect, and the check_connext
                        // latch limits that to the first one.
                        if(exception.getDescription().equals("This device not connect!")){
                            if (check_connext) {
                                check_connext = false;
                                SetConnectAuto();
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * Reconnects only while connext_home is true, which runs from onStart to onPause. The address
     * comes from column col1 of the first saved row; with no rows, Mac becomes "-" and nothing is
     * attempted.
     */
    private void SetConnectAuto(){
        if(File_Confix_Data.connext_home){
            if(macaddrees.SelectAllData().size() > 0){
                File_Confix_Data.Mac =  macaddrees.SelectAllData().get(0).get("col1");
            }else{
                File_Confix_Data.Mac = "-";
            }
            if(!File_Confix_Data.Mac.equals("-")) {
                BleManager.getInstance().connect(File_Confix_Data.Mac, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        PSI_Debug.out( "BleManager onStartConnect");
                    }
                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        PSI_Debug.out("BleManager onConnectFail");
                        // Retries by calling itself on a failed connect. Each retry re-reads the
                        // database and rechecks connext_home, so retries end once the activity
                        // pauses or the address list is empty.
                        if(!File_Confix_Data.Mac.equals("-")){
                            SetConnectAuto();
                        }
                    }
                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        PSI_Debug.out("BleManager onConnectSuccess");
                    }
                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        PSI_Debug.out("BleManager onDisConnected");
                        // A dropped link is handled the same way as a failed connect, with the
                        // same stop conditions.
                        if(!File_Confix_Data.Mac.equals("-")){
                            SetConnectAuto();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PSI_Debug.out("onStart");
        File_Confix_Data.connext_home = true;
        File_Confix_Data.connext_home = true;

        // A new receiver is made on every start and unregistered in onStop, so registration is
        // balanced across the visible lifetime.
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, intentFilter);
        // Enables next-video switching for notifications that arrive while the activity is
        // visible.
        check_pag=true;
        // Subscribes to notifications on the same characteristic that the writes use. Each
        // incoming frame is handled on the UI thread, because it may touch dialogs or the web
        // view.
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
                                PSI_Debug.out( "notify success");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        // 打开通知操作失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out( exception.toString());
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
                                // Frames are compared as spaced lowercase hex strings of exactly
                                // 20 bytes. The first two fixed frames only close the waiting
                                // dialog.
                                if( HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if(HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")){
                                    String url_check = "";
                                    if(onPageFinished_link.length() >30){
                                        url_check = onPageFinished_link.substring(0, 30);
                                    }
                                    if(url_check.equals("https://m.youtube.com/watch?v=") && check_pag){
                                        PSI_Debug.out("check_pag "+next_vedio_key_);
                                        if(next_vedio_key_ != "" && next_vedio_key_ != " " && next_vedio_key_ != null){
                                            // Opens the desktop watch URL for the scraped key. The
                                            // resulting title event then makes onReceivedTitle
                                            // send the new id to the device.
                                            mWebView.loadUrl("https://www.youtube.com/watch?v="+next_vedio_key_);
                                            PSI_Debug.out("https://www.youtube.com/watch?v="+next_vedio_key_);
                                        }
                                    }
                                }else{
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out( String.valueOf(HexUtil.formatHexString(data, true)));
                            }
                        });
                    }
                });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Turns off next-video switching and closes the remote menu before the receiver is
        // removed, so no broadcast reaches a hidden screen.
        check_pag=false;
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

    public void Dialog_dismissMoteMenu(){
        if(reMoteMenu != null){
            reMoteMenu.disbleshowDialog();
        }
    }


    private void dismissDialogAll() {
        Dialog_dismiss();
    }

    /**
     * Shows the waiting dialog, then builds and sends the frames on a new thread, because
     * sendCmdToStb sleeps between chunks. The main frame has 3 header bytes, then '0' and a type
     * byte (1, or 5 when old_url is set), then a 2-byte big-endian length of url length + 2, then
     * 1, 1, then the URL and 3 trailer bytes.
     */
    private void sendUrlToStb(final String old_url, final String url_link, final boolean side_process) {
        Dialog_show();
        new Thread() {
            public void run() {
                boolean checkPlayingSide = side_process;
                // With a non-empty old_url, a type-4 frame carrying old_url goes first. Its length
                // field is old length + 3, and byte 9 is 2 or 1 depending on side_process.
                if( old_url.length() != 0) {
                    byte[] sendCmd = new byte[1025];
                    sendCmd[0] = 0x5b;
                    sendCmd[1] = 0x53;
                    sendCmd[2] = 0x5d;
                    sendCmd[3] = '0';
                    sendCmd[4] = 4;
                    int data_len = old_url.length() + 3;
                    sendCmd[5] = (byte) ((data_len & 0xff00) >> 8);
                    sendCmd[6] = (byte) (data_len & 0xff);
                    sendCmd[7] = 1;
                    sendCmd[8] = 1;
                    sendCmd[9] = (byte) (checkPlayingSide ? 2 : 1);
                    System.arraycopy(old_url.getBytes(), 0, sendCmd, 9 + 1, old_url.length());
                    sendCmd[old_url.length() + 10] = 0x5b;
                    sendCmd[old_url.length() + 11] = 0x45;
                    sendCmd[old_url.length() + 12] = 0x5d;
                    int size = 13 + old_url.length();
                    byte[] finalCmd = new byte[size];
                    System.arraycopy(sendCmd, 0, finalCmd, 0, finalCmd.length);
                    sendCmdToStb(finalCmd);
                }
                // The 1025-byte scratch buffer bounds the URL. Since url length + 12 must fit, a
                // URL over 1013 characters makes arraycopy throw on this thread.
                byte[] sendCmd = new byte[1024+1 ];
                sendCmd[0] = 0x5b;
                sendCmd[1] = 0x53;
                sendCmd[2] = 0x5d;
                if( old_url.length() != 0) {
                    sendCmd[3] = '0';
                    sendCmd[4] = 5;
                }else{
                    sendCmd[3] = '0';
                    sendCmd[4] = 1;
                }
                // For a 43-character URL, data_len is 45, so byte 5 is 0x00 and byte 6 is 0x2D,
                // and the final frame is 55 bytes.
                int data_len = url_link.length() + 2;
                sendCmd[5] = (byte)((data_len & 0xFF00) >>8);
                sendCmd[6] = (byte)(data_len & 0xFF);
                sendCmd[7] = 1;
                sendCmd[8] = 1;
                System.arraycopy(url_link.getBytes(), 0, sendCmd, 8+1, url_link.length());
                sendCmd[url_link.length() + 9] = 0x5b;
                sendCmd[url_link.length() + 10] = 0x45;
                sendCmd[url_link.length() + 11] = 0x5d;
                int size = 12 + url_link.length();
                byte[] finalCmd = new byte[size];
                System.arraycopy(sendCmd, 0, finalCmd, 0, finalCmd.length);
                sendCmdToStb(finalCmd);
                // The dialog is closed only after every chunk has been queued.
                dismissDialogAll();
            }
        }.start();
    }

    /**
     * Splits a frame into 20-byte BLE writes. The first chunk carries bytes 0–19; each later chunk
     * starts with ']' and carries the next 19 bytes, with the unused tail left as zeros. A frame
     * of 20 bytes or fewer is written once, unchanged.
     */
    private void sendCmdToStb(byte[] finalCmd) {
        byte[] buffer = new byte[AndroidCmdstartLen];
        byte[] bufferFo;
        if (finalCmd.length > AndroidCmdstartLen ) {
            // Example with 60 bytes: 40 bytes remain after the first chunk. 40 / 19 = 2 full
            // pieces, the remainder of 2 adds a third, and nTran = 4.
            int bufSize = finalCmd.length - AndroidCmdstartLen;
            int sizeLeftAftSplit = bufSize % AndroidCmdPieceLen;
            int numberOfTran = bufSize /AndroidCmdPieceLen;
            if (sizeLeftAftSplit != 0) {
                numberOfTran++;
            }
            int nTran = 1 + numberOfTran;
            for (int i = 0; i < nTran; i++){
                bufferFo = new byte[AndroidCmdstartLen];
                if (i ==0){
                    System.arraycopy(finalCmd, 0, bufferFo, 0, AndroidCmdstartLen);
                }else if( numberOfTran == i && sizeLeftAftSplit != 0){
                    bufferFo[0] = ']';
                    System.arraycopy(finalCmd, i*AndroidCmdPieceLen + 1, bufferFo, 1, sizeLeftAftSplit);
                }else{
                    bufferFo[0] = ']';
                    System.arraycopy(finalCmd, (i-1)*AndroidCmdPieceLen + AndroidCmdstartLen, bufferFo, 1, AndroidCmdPieceLen);
                }
                try {
                    // Waits 200 ms before each chunk, including the first. The chunks go out on
                    // the calling thread, which must not be the UI thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(bufferFo);
            }
        }else {
            buffer = finalCmd;
            BleWrite(buffer);
        }
    }

    /**
     * Writes one buffer to the characteristic stored in File_Confix_Data. Success logs the bytes
     * decoded as UTF-8.
     */
    private void BleWrite(byte[] buffer){
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                buffer,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        String str = null;
                        try {
                            byte[] data = justWrite;
                            str = new String(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("justWrite " +str );
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // A not-connected failure closes the waiting dialog and clears
                        // check_connext. Unlike writeCharacteristic, it does not start a
                        // reconnect.
                        if(exception.getDescription().equals("This device not connect!")){
                            Dialog_dismiss();
                            if (check_connext) {
                                check_connext = false;
                            }
                        }
                    }
                });
    }

    /**
     * Handles this activity's own broadcasts. POSITION=OPEN creates fresh menu dialogs and shows
     * the main one. Any other value closes both dialogs and shows the floating button again, so
     * both menus must already have been created by an earlier OPEN.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if( intent.getStringExtra("POSITION").equals("OPEN")){
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActivityDLTV_Youtube.this);
                }else{
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
