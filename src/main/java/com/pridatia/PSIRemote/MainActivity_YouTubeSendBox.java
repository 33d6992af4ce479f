/*
 * Hosts the mobile YouTube site in a WebView and, when a watch page opens, sends that video's link
 * over BLE to a remote device while scraping the next video's id from the page. The title callback
 * detects a new video id, fills shared fields in File_Confix_Data and calls sendUrlToStb.
 * sendUrlToStb frames the URL and hands it to sendCmdToStb, which cuts it into 20-byte packets
 * that BleWrite writes. onStart registers a broadcast receiver for the remote-menu dialogs and
 * subscribes to BLE notifications, and one of those notifications loads next_vedio_key_. A header
 * button either opens the saved-link list or saves the current link to DataLinkYoutube, depending
 * on check_step.
 */
package com.pridatia.PSIRemote;

import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.DatabaseOfline.DataLinkYoutube;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

import im.delight.android.webview.AdvancedWebView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AdvancedWebView.Listener so that onPageStarted, onPageFinished and onPageError below
 * show and hide the shared progress dialog.
 */
public class MainActivity_YouTubeSendBox extends HeaderActivity implements AdvancedWebView.Listener {

    private AdvancedWebView mWebView;
    private ProgressDialog progressBar;
    private DataLinkYoutube databaseaddlink;
    private TextView bb, settitle;
    private ImageView click_packget;
    /**
     * Starts true and is only ever cleared, by a write failure whose description says the device
     * is not connected.
     */
    private boolean check_connext = true;
    private MovableFloatingActionButton floatingActionButton;
    private MyMainReceiver myMainReceiver;
    /**
     * Gates the jump to the next video in the notify handler. It is true while the screen is
     * started and the current URL has no '#' beyond index 10, and false after onStop.
     */
    private boolean check_pag = false;
    /**
     * Video id most recently sent to the device, or a single space when the watch URL had no
     * usable v parameter. A title callback carrying the same id skips the resend.
     */
    private String url_link_ = "" ;
    /**
     * Last URL seen by either page callback. The notify handler tests its first 30 characters
     * against the watch-page prefix.
     */
    private String onPageFinished_link = "";
    /**
     * Video id returned by the File_Confix_Data.sCripYoutube script with double quotes stripped.
     * The notify handler loads it only when it is not still the initial single space.
     */
    private String next_vedio_key_ = " " ;
    /**
     * Created afresh by MyMainReceiver on each OPEN broadcast and null until the first one, which
     * is why Dialog_dismissMoteMenu checks for null.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_test);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settitle = findViewById(R.id.settitle);
        click_packget = findViewById(R.id.syncdata);
        click_packget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetPackget();
            }
        });

        final ImageView backImage = (ImageView) this.findViewById(R.id.backimage);
        bb = findViewById(R.id.bb);
        bb.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // AdvancedWebView.onBackPressed returns false when it handled the press itself by
                // going back in its history. Only a true result lets the screen finish with the
                // slide-out animation. The underlined text below behaves the same way.
                if (!mWebView.onBackPressed()) {
                    return;
                }
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);


            }
        });

        bb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mWebView.onBackPressed()) {
                    return;
                }
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);


            }
        });
        databaseaddlink = new DataLinkYoutube(this);

        // One dialog is shared by all three Listener callbacks, so a page start shows it and a
        // finish or error hides it.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(getString(R.string.load_data));

        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides itself and broadcasts POSITION=OPEN on the Type_Brod action.
                // MyMainReceiver receives it and shows the remote menu, and any other POSITION
                // value makes the button visible again.
                floatingActionButton.setVisibility(View.GONE);
                Intent higpang = new Intent();
                higpang.setAction(File_Confix_Data.Type_Brod);
                higpang.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(higpang);
            }
        });
        // Set to "1" here and to "2" in onStop.
        File_Confix_Data.check_pang = "1";

        // Must run after settitle and bb are looked up above, because SetLag writes their text.
        SetLag();
        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        mWebView.setListener(this, this);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setSupportZoom(true);
        // Must be set before onStart builds its IntentFilter. The button above broadcasts on the
        // same action, so sender and receiver match.
        File_Confix_Data.Type_Brod = "YOUTUBE";


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String urlS) {
                onPageFinished_link = view.getUrl();
                if (onPageFinished_link.indexOf('#') > 10){
                    check_pag = false;
                }else{
                    check_pag = true;
                }


                String url_check = "";
                if (view.getUrl().toString().length() > 30) {
                    url_check = view.getUrl().toString().substring(0, 30);
                    PSI_Debug.out("url_check " + url_check);
                }

                // A URL of exactly 40 characters passes this test but not the one inside it. Only
                // URLs of 41 or more characters with the watch prefix reach the delayed scrape.
                if(view.getUrl().toString().length() >= 40) {
                    if (view.getUrl().length() > 40) {


                        if (url_check.equals("https://m.youtube.com/watch?v=")) {

                            // Sets the music stream to volume 0 on every watch page before
                            // scraping.
                            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            // After 1500 ms on the main thread, the page script is run and the
                            // next id is read from its result.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    mWebView.evaluateJavascript(File_Confix_Data.sCripYoutube, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String html) {
                                            // evaluateJavascript hands back a JSON-encoded value,
                                            // so a string result carries double quotes. They are
                                            // stripped before storing, and a v value of "null" is
                                            // ignored.
                                            Uri url_check_nex = Uri.parse(html);
                                            url_check_nex.getQueryParameter("v");
                                            String vedio_key = url_check_nex.getQueryParameter("v");

                                            if (vedio_key != null && !vedio_key.isEmpty()) {
                                                if (vedio_key.equals("null")) {

                                                } else {
                                                    vedio_key = vedio_key.replace("\"", "");
                                                    next_vedio_key_ = vedio_key ;
                                                }

                                            }
                                        }
                                    });

                                    // Removes the elements with ids header-bar and player through
                                    // a javascript: URL.
                                    mWebView.loadUrl("javascript:(function() { var element = document.getElementById('header-bar'); element.parentNode.removeChild(element)})();" +
                                            "javascript:(function() { var element = document.getElementById('player'); element.parentNode.removeChild(element)})();");

                                }
                            }, 1500);
                        }
                    }
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String titles) {
                super.onReceivedTitle(view, titles);
                onPageFinished_link = view.getUrl().toString();
                // Kept for Savedata, which stores it as the saved link's name.
                File_Confix_Data.name_link = view.getTitle().toString().replace("- YouTube","");
                PSI_Debug.out(onPageFinished_link.indexOf('#'));
                if (onPageFinished_link.indexOf('#') > 10){
                    check_pag = false;
                }else{
                    check_pag = true;
                }

                String url_check = "";
                // A 55-character title keeps only its first 40 characters, and that text fills the
                // three channel fields below.
                String getNameChanel = titles;
                Uri resulturl = Uri.parse(view.getUrl().toString());
                if (titles.length() > 40) {
                    getNameChanel = titles.substring(0,40);
                }


                if (view.getUrl().toString().length() > 30) {
                    url_check = view.getUrl().toString().substring(0, 30);
                    PSI_Debug.out("url_check " + url_check);
                }

                // Pages under 40 characters, and non-watch pages further down, reset the header
                // button to the playlist icon and check_step 0.
                if(view.getUrl().toString().length() < 40) {
                    setTextImageLoadhit();
                }else{
                    if (view.getUrl().length() >= 40) {
                        if (url_check.equals("https://m.youtube.com/watch?v=")) {


                            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

                            // When the URL has no v parameter this is null, url_link_.equals(null)
                            // is false, and the new-video branch runs with url_link_ set to a
                            // single space.
                            String vedio_key = resulturl.getQueryParameter("v");
                                // The same id as the one last sent only rescrapes the next-video
                                // id, so the device is not sent the same link twice in a row.
                                if(url_link_.equals(vedio_key)){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            mWebView.evaluateJavascript(File_Confix_Data.sCripYoutube, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String html) {
                                                    PSI_Debug.out("HTML 1" + html);
                                                    Uri url_check_nex = Uri.parse(html);
                                                    url_check_nex.getQueryParameter("v");
                                                    String vedio_key = url_check_nex.getQueryParameter("v");

                                                    if (vedio_key != null && !vedio_key.isEmpty()) {
                                                        if (vedio_key.equals("null")) {

                                                        } else {
                                                            vedio_key = vedio_key.replace("\"", "");
                                                            next_vedio_key_ = vedio_key ;
                                                            PSI_Debug.out("getQueryParameter3 " + vedio_key);
                                                        }

                                                    }
                                                }
                                            });

                                            mWebView.loadUrl("javascript:(function() { var element = document.getElementById('header-bar'); element.parentNode.removeChild(element)})();" +
                                                    "javascript:(function() { var element = document.getElementById('player'); element.parentNode.removeChild(element)})();");

                                        }
                                    }, 1500);
                                }else{
                                    // A new id is stored in url_link_ before sending. Null, empty
                                    // or "null" become a single space.
                                    String key_check = resulturl.getQueryParameter("v");
                                    if (key_check != null && !key_check.isEmpty() && !key_check.equals("null")) {
                                        key_check = key_check.replace("\"", "");
                                        url_link_ = key_check ;
                                    }else{
                                        url_link_ = " " ;
                                    }
                                    // These shared fields receive the id, the truncated title
                                    // three times and the page URL as getUrlImage.
                                    File_Confix_Data.getVideoId = url_link_ ;
                                    File_Confix_Data.getNameChanel = getNameChanel ;
                                    File_Confix_Data.getByChanel = getNameChanel ;
                                    File_Confix_Data.getVisitChanel = getNameChanel ;
                                    File_Confix_Data.getUrlImage = view.getUrl().toString() ;
                                    // Built from the raw v value. BleWrite and SetPackget use it
                                    // as the key when looking up the favourite.
                                    File_Confix_Data.link_url =  "https://www.youtube.com/watch?v=" + vedio_key;
                                    // The empty name skips the name frame, so only the URL frame,
                                    // with header byte 0x01, is sent, and the First flag has no
                                    // effect.
                                    sendUrlToStb("", "https://www.youtube.com/watch?v=" + vedio_key,false);


                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            mWebView.evaluateJavascript(File_Confix_Data.sCripYoutube, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String html) {
                                                    PSI_Debug.out("HTML ListKey 2 " + html);
                                                    Uri url_check_nex = Uri.parse(html);
                                                    url_check_nex.getQueryParameter("v");
                                                    String vedio_key = url_check_nex.getQueryParameter("v");

                                                    if (vedio_key != null && !vedio_key.isEmpty()) {
                                                        if (vedio_key.equals("null")) {

                                                        } else {
                                                            vedio_key = vedio_key.replace("\"", "");
                                                            next_vedio_key_ = vedio_key ;
                                                            PSI_Debug.out("getQueryParameter3 " + vedio_key);
                                                        }
                                                    }

                                                }
                                            });

                                            mWebView.loadUrl("javascript:(function() { var element = document.getElementById('header-bar'); element.parentNode.removeChild(element)})();" +
                                                    "javascript:(function() { var element = document.getElementById('player'); element.parentNode.removeChild(element)})();");

                                        }
                                    }, 1500);


                                }


                        } else {

                            setTextImageLoadhit();
                        }
                    } else {
                        setTextImageLoadhit();
                    }
                }

            }
        });

        // Starts on File_Confix_Data.url_m. Every later navigation passes through the two
        // callbacks above.
        mWebView.loadUrl(File_Confix_Data.url_m);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // The remote-menu button is hidden while File_Confix_Data.Mac holds "-".
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // The progress dialog is closed before the WebView and the activity are destroyed.
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results on to the WebView so it can finish requests it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        if (!mWebView.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The dialog is shown only when it is not already up, since several page starts can occur
        // before a finish.
        if (!progressBar.isShowing()) {
            progressBar.show();
        }
    }

    @Override
    public void onPageFinished(String url) {

        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // connext_home is true from onStart until onPause.
        File_Confix_Data.connext_home = false;
    }

    /**
     * Called at the end of the sending thread in sendUrlToStb.
     */
    private void dismissDialogAll() {

        Dialog_dismiss();
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Nothing happens unless the input method is active and some view holds focus.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PSI_Debug.out("onStart");
        File_Confix_Data.connext_home = true;
        // A new receiver is made on each start and unregistered in onStop, so registrations stay
        // paired.
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, intentFilter);
        // Re-enables the next-video jump that onStop turned off.
        check_pag = true;
        // Subscribes on every start: the screen that was on top holds the notify callback.
        {
            try {
                // Uses the same device, service and characteristic as BleWrite, so replies to
                // written frames arrive here.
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
                                // Each notification is handled on the UI thread because the
                                // handler touches dialogs and the WebView.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PSI_Debug.out(HexUtil.formatHexString(data, true));
                                        // The data is compared as its space-separated hex text
                                        // against fixed 20-byte patterns. Each of the first two
                                        // calls Dialog_dismiss.
                                        if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                            Dialog_dismiss();
                                        } else {

                                            if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                                Dialog_dismiss();
                                            } else {

                                                // The third pattern loads the next video only when
                                                // all of these hold: the current page is a watch
                                                // page, check_pag is true, and next_vedio_key_ is
                                                // set.
                                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                                    String url_ckeck = "";
                                                    if (onPageFinished_link.length() > 30) {
                                                        url_ckeck = onPageFinished_link.substring(0, 30);
                                                    }
                                                    if (url_ckeck.equals("https://m.youtube.com/watch?v=")) {
                                                        if (check_pag) {
                                                            PSI_Debug.out("check_pag "+next_vedio_key_);
                                                            if(next_vedio_key_ != "" && next_vedio_key_ != " " && next_vedio_key_ !=  null) {
                                                                // This load goes through the title callback again,
                                                                // which sends the new id to the device if it differs
                                                                // from url_link_.
                                                                mWebView.loadUrl("https://www.youtube.com/watch?v=" + next_vedio_key_);

                                                            }

                                                        }
                                                    }
                                                } else {

                                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                                }
                                            }
                                        }

                                        PSI_Debug.out("" + HexUtil.formatHexString(data, true));
                                    }
                                });
                            }
                        });
            } catch (Exception e) {
                // When subscribing throws, the trace is printed and the screen runs on without
                // notifications.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the notify handler from changing the page while the screen is hidden.
        check_pag = false;
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
        File_Confix_Data.check_pang = "2";
    }

    /**
     * Does nothing until an OPEN broadcast has created the menu.
     */
    public void Dialog_dismissMoteMenu() {

        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();

        }


    }

    private class MyMainReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(File_Confix_Data.Type_Brod)) {

                String url = intent.getStringExtra("POSITION");
                // OPEN builds both dialogs afresh and shows the main menu.
                if (url.equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActivity_YouTubeSendBox.this);
                } else {
                    // Any other POSITION value closes both dialogs. This relies on an earlier OPEN
                    // having created them.
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }


            }

        }
    }

    /**************************************************************************/
    /**
     * Function     :   sendUrlToStb
     * <p>
     * Discription  :   ส่ง Url ไปยังปลายทาง
     **/
    /**************************************************************************/

    private void sendUrlToStb(final String Name, final String Url, final boolean First) {
        // The dialog is shown before the thread starts, and the thread calls dismissDialogAll once
        // both frames are written.
        Dialog_show();
        // Runs off the main thread because sendCmdToStb sleeps 200 ms before each packet.
        Thread th = new Thread() {
            public void run() {
                boolean first = First;
                //
                //  Send Name
                //
                if (0 != Name.length()) {
                    int iDataLen;
                    byte[] abWrBuf = new byte[1025];
                    byte[] abWrData = null;
                    int i;

                    // The name frame is "[S]", header bytes 0x30 0x04, a two-byte big-endian
                    // length, bytes 0x01 0x01, a flag, the name, then "[E]".
                    abWrBuf[0] = '[';
                    abWrBuf[1] = 'S';
                    abWrBuf[2] = ']';
                    abWrBuf[3] = 0x30;
                    abWrBuf[4] = 0x04;
                    // The length covers the three bytes before the name plus the name itself. For
                    // "abc" it is 6, written as 0x00 0x06.
                    iDataLen = 3 + Name.length();
                    abWrBuf[5] = (byte) ((iDataLen & 0xFF00) >> 8);
                    abWrBuf[6] = (byte) (iDataLen & 0xFF);

                    abWrBuf[7] = 0x01;
                    abWrBuf[8] = 0x01;
                    // The flag is 0x02 when First is true and 0x01 otherwise.
                    abWrBuf[9] = (byte) (first ? 0x02 : 0x01);

                    // Copies Name.length() bytes of the name's default-charset encoding.
                    System.arraycopy(Name.getBytes(), 0, abWrBuf, 10, Name.length());
                    i = Name.length();
                    abWrBuf[10 + i] = '[';
                    abWrBuf[11 + i] = 'E';
                    abWrBuf[12 + i] = ']';
                    // The frame is 13 bytes plus the name. For "abc" that is 16 bytes.
                    i = 13 + i;
                    abWrData = new byte[i];
                    System.arraycopy(abWrBuf, 0, abWrData, 0, i);

                    sendCmdToStb(abWrData);
                }

                //
                // Send Url
                //
                int iDataLen;
                byte[] abWrBuf = new byte[1025];
                byte[] abWrData = null;
                int i;

                abWrBuf[0] = '[';
                abWrBuf[1] = 'S';
                abWrBuf[2] = ']';
                // The second header byte is 0x05 when a name frame was just sent and 0x01 when the
                // URL goes alone.
                if (0 != Name.length()) {
                    abWrBuf[3] = 0x30;
                    abWrBuf[4] = 0x05;
                } else {
                    abWrBuf[3] = 0x30;
                    abWrBuf[4] = 0x01;
                }

                // The length covers the two 0x01 bytes plus the URL. The 32-character watch prefix
                // plus an 11-character id gives 43, so the length is 45, written as 0x00 0x2D.
                iDataLen = 2 + Url.length();
                abWrBuf[5] = (byte) ((iDataLen & 0xFF00) >> 8);
                abWrBuf[6] = (byte) (iDataLen & 0xFF);

                abWrBuf[7] = 0x01;
                abWrBuf[8] = 0x01;

                // The URL starts at byte 9 and is followed by "[E]". The 1025-byte buffer
                // therefore holds URLs of at most 1013 characters.
                System.arraycopy(Url.getBytes(), 0, abWrBuf, 9, Url.length());
                i = Url.length();
                abWrBuf[9 + i] = '[';
                abWrBuf[10 + i] = 'E';
                abWrBuf[11 + i] = ']';

                // The frame is 12 bytes plus the URL. The 43-character example makes a 55-byte
                // frame.
                i = 12 + i;
                abWrData = new byte[i];
                System.arraycopy(abWrBuf, 0, abWrData, 0, i);
                sendCmdToStb(abWrData);
                dismissDialogAll();
            }
        };
        th.start();
    }

    /**************************************************************************/
    /**
     * Function :   sendCmdToStb
     * <p>
     * Discription  :   ส่ง Command ไปยังปลายทาง
     **/
    /**************************************************************************/

    private final int AndroidCmdPieceLen = 19;
    /**
     * Every packet is 20 bytes. The first carries 20 frame bytes, and each later one a ']' marker
     * plus 19 frame bytes.
     */
    private final int AndroidCmdstartLen = (AndroidCmdPieceLen + 1);

    private void sendCmdToStb(byte[] abCmd) {
        // Commands longer than one BLE packet are split: the first packet holds the start,
        // each following packet starts with ']' and carries the next piece.
        if (abCmd.length > AndroidCmdstartLen) {
            // For a 55-byte frame, Remain is 35, piece is 16 and loop is 2. That gives 3 packets:
            // bytes 0–19, then ']' with bytes 20–38, then ']' with bytes 39–54.
            int Remain = abCmd.length - AndroidCmdstartLen;
            int piece = (Remain % AndroidCmdPieceLen);
            int loop = (Remain / AndroidCmdPieceLen) + ((piece != 0) ? 1 : 0);
            for (int i = 0; i < (1 + loop); i++) {
                // Each packet is a fresh zeroed array, so a short last piece is padded with zeros
                // to 20 bytes.
                byte[] data = new byte[AndroidCmdstartLen];
                if (i == 0) {
                    System.arraycopy(abCmd, 0, data, 0, AndroidCmdstartLen);
                } else if (loop == i) {
                    data[0] = ']';
                    System.arraycopy(abCmd, (AndroidCmdstartLen + ((i - 1) * AndroidCmdPieceLen)), data, 1, (piece != 0) ? piece : AndroidCmdPieceLen);
                } else {
                    data[0] = ']';
                    System.arraycopy(abCmd, (AndroidCmdstartLen + ((i - 1) * AndroidCmdPieceLen)), data, 1, AndroidCmdPieceLen);
                }
                try {
                    // The 200 ms pause comes before every packet, the first included, and blocks
                    // the sending thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(data);
            }
        } else {
            // Frames of 20 bytes or fewer are written as they are, without padding.
            BleWrite(abCmd);
        }
    }

    private void BleWrite(byte[] dataw) {
        try {
            BleManager.getInstance().write(
                    File_Confix_Data.bleDevice_login,
                    File_Confix_Data.ServicegetUuid,
                    File_Confix_Data.getUuid,
                    dataw,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            String a = "";

                            try {
                                a = new String(justWrite, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            try {
                                // After each write, the header icon shows whether link_url is
                                // already saved. A null cursor or an exception gives the inactive
                                // icon, and a cursor, which is closed, gives the active one. Both
                                // paths set check_step to 1.
                                Cursor mCursor = databaseaddlink.SelectLink(File_Confix_Data.link_url);
                                if (mCursor == null) {
                                    setTextImageLoad(R.drawable.fav_unactive_icon);
                                } else {
                                    mCursor.close();
                                    setTextImageLoad(R.drawable.fav_active_icon);
                                }
                            } catch (Exception key) {
                                setTextImageLoad(R.drawable.fav_unactive_icon);
                            }


                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                            // Only this exact description dismisses the dialog and clears
                            // check_connext. Other failures are ignored.
                            if (exception.getDescription().equals("This device not connect!")) {
                                Dialog_dismiss();
                                if (check_connext) {
                                    check_connext = false;
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 means the header button opens the saved list with the playlist icon, and 1 means it saves
     * the current link with a favourite icon.
     */
    private int check_step = 0;

    public void setTextImageLoad(int text) {
        check_step = 1;
        click_packget.setImageResource(text);
    }

    public void setTextImageLoadhit() {
        check_step = 0;
        click_packget.setImageResource(R.drawable.playlist_icon);
    }

    private void Savedata() {

        // Produces the day, month and four-digit year separated by hyphens.
        SimpleDateFormat formatterS = new SimpleDateFormat("dd-MM-yyyy");
        Date nowS = new Date();
        try {
            check_step = 1;
            // The icon is set before the insert, so it stays active even if the insert throws,
            // whose exception is swallowed.
            click_packget.setImageResource(R.drawable.fav_active_icon);
            // Stores link_url, the date and name_link, with null as the first value and empty
            // strings for the remaining columns.
            databaseaddlink.InsertData(null, File_Confix_Data.link_url, formatterS.format(nowS).toString(), File_Confix_Data.name_link, "", "", "", "", "","","");
        } catch (Exception ex) {
        }
    }

    public void showDialogOne(Context c, String msg, String btn, int type) {
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so only the button closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.dialogsycnone);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.ok_btn);
        dialogButton.setText(btn);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();


    }

    private void SetPackget() {

        // In list mode, a fresh DataLinkYoutube is opened. It goes to MainActicityAddLinkYoutube
        // when at least one link is saved and shows a message when none are.
        if (check_step == 0) {
            databaseaddlink = new DataLinkYoutube(this);
            List<HashMap<String, String>> getData_Fav_list = databaseaddlink.SelectAllData();
            int cout_list = getData_Fav_list.size();
            if (cout_list > 0) {
                Intent mainActivity = new Intent(this, MainActicityAddLinkYoutube.class);
                startActivity(mainActivity);
                overridePendingTransition(R.anim.push_out_right, R.anim.pull_in_left);


            } else {
                showDialogOne(this, getString(R.string.check_link), getString(R.string.OK), 0);
            }
        } else {
            // In save mode, link_url must be longer than one character. Otherwise the passss
            // message is shown.
            if (File_Confix_Data.link_url.length() > 1) {


                databaseaddlink = new DataLinkYoutube(this);
                List<HashMap<String, String>> getData_Fav_list = databaseaddlink.SelectAllData();
                int cout_list = getData_Fav_list.size();
                // Saving goes ahead while the table holds at most 200 rows, so it can reach 201.
                // Beyond that, saving a new link first deletes the first row returned by
                // SelectAllData.
                if (cout_list < 201) {

                    try {
                        // A null cursor means the link is not yet saved. An existing link only
                        // shows the save_data_secc message.
                        Cursor mCursor = databaseaddlink.SelectLink(File_Confix_Data.link_url);
                        if (mCursor == null) {
                            Savedata();
                        } else {
                            mCursor.close();
                            showDialogOne(this, getString(R.string.save_data_secc), getString(R.string.OK), 0);

                        }
                    } catch (Exception key) {

                    }


                } else {

                    // The list is full: drop the first entry before saving the new link
                    List<HashMap<String, String>> data_list = databaseaddlink.SelectAllData();
                    try {
                        Cursor mCursor = databaseaddlink.SelectLink(File_Confix_Data.link_url);
                        if (mCursor == null) {
                            // Removes the row whose "Code" belongs to the first entry of the list
                            // before saving. An empty list or a failing call ends in the swallowed
                            // exception.
                            databaseaddlink.DeleteData(data_list.get(0).get("Code"));
                            Savedata();
                        } else {
                            mCursor.close();
                            showDialogOne(this, getString(R.string.save_data_secc), getString(R.string.OK), 0);

                        }
                    } catch (Exception key) {

                    }

                }
            } else {

                showDialogOne(this, getString(R.string.passss), getString(R.string.OK),
                        0);
            }
        }
    }

    private void SetLag() {
        try {
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            // Reads the saved language with "th" as the default. Any value other than "th" selects
            // English.
            String Lag = prefs.getString("Locale.Helper.Selected.Language", "th");

            if (Lag.equals("th")) {
                LocaleHelper.setLocale(this, "th");
            } else {
                LocaleHelper.setLocale(this, "en");
            }
        } catch (Exception ex) {
        }

        settitle.setText(getString(R.string.Youtube));
        bb.setText(getString(R.string.Back));
    }
}
