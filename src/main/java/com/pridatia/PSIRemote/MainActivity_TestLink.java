/*
 * Shows a web page in an AdvancedWebView and sends typed text to a Bluetooth LE device as framed
 * packets. The page URL comes from the shared File_Confix_Data.url_truevision, which each finished
 * page load overwrites, and JavaScript alerts from the page are checked for an "S3 Hybrid:play"
 * prefix. Pressing submit builds a nine-byte header. Set_ByteMin10 or Set_ByteMore10 then cut the
 * header, the text and a 91,69,93 trailer into packets of at most 20 bytes, and every packet after
 * the first starts with 93. Cheng_Chanel queues them in alist_l1ssss and, at the packet holding
 * the last text byte, starts write(), which sends them one at a time, 300 ms after each success.
 * sendUrlToStb and sendCmdToStb instead build whole frames and split them on a background thread
 * with fixed 200 ms gaps.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

import im.delight.android.webview.AdvancedWebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Registers itself as the web view's AdvancedWebView.Listener, so the page-load callbacks below
 * show and hide progressBar.
 */
public class MainActivity_TestLink extends HeaderActivity implements
        AdvancedWebView.Listener{

    private LinearLayout toolbutton;
    private ProgressDialog progressBar;
    private AdvancedWebView mWebView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DatabaseMacaddrees macaddrees;
    /**
     * Starts true and is cleared by a write failure whose description reports the device as not
     * connected, in either write() or BleWrite.
     */
    private boolean check_connext = true;
    private boolean check_pag = false;
    /**
     * Holds the array most recently built by Cheng_Chanel, which is the same array just appended
     * to alist_l1ssss.
     */
    private byte[] value_write1 = null;
    /**
     * Index into alist_l1ssss of the packet that write() sends next; Cheng_Chanel resets it to 0
     * before each send run.
     */
    private int count_write = 0;
    /**
     * Packet queue for one submit; Set_ByteMin10 and Set_ByteMore10 replace it with an empty list
     * before building.
     */
    private ArrayList<byte[]> alist_l1ssss = new ArrayList<byte[]>();
    private Button btnSubmit;
    private Button btnCancel;
    private EditText txtIsbn;
    /**
     * Set when the building loop reaches the last text byte; the next Cheng_Chanel call consumes
     * it to start sending.
     */
    private boolean check_write = false;
    private String url_link_ = "";
    private String next_vedio_key_ = " ";

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a showing progress dialog from outliving the activity's window.
        if(progressBar.isShowing()){
            progressBar.dismiss();
        }
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view receives the results of activities it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_truevision);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        txtIsbn = (EditText)findViewById(R.id.txtIsbn);

        // One progress dialog is reused for every page load; the Listener callbacks show and
        // dismiss it.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("กำลังโหลด...");
        macaddrees = new DatabaseMacaddrees(this);
        TextView settitle = (TextView) findViewById(R.id.settitle);
        settitle.setText("Test send url");
        btnSubmit =(Button) findViewById(R.id.btnSubmit);
        btnCancel =(Button) findViewById(R.id.btnCancel);

        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        // Passing this activity as listener routes onPageStarted, onPageFinished and onPageError
        // to the methods below.
        mWebView.setListener(this, this);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setSupportZoom(true);

        // Pull to Refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Refresh reloads the shared URL, which the WebViewClient keeps set to the last loaded
        // page, and stops the spinner at once instead of waiting for the load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.loadUrl(File_Confix_Data.url_truevision);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        ImageView reset_pass = (ImageView) findViewById(R.id.backimage);
        // Both the back image and the underlined bb label open MainMenuS3 without finishing this
        // activity, so it stays on the back stack.
        reset_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_pag = false;
                Intent i = new Intent(MainActivity_TestLink.this, MainMenuS3.class);
                startActivity(i);
            }
        });
        TextView bb = (TextView)findViewById(R.id.bb);
        bb.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_pag = false;
                Intent i = new Intent(MainActivity_TestLink.this, MainMenuS3.class);
                startActivity(i);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBytes uses the platform default charset, so the length field and the packet
                // split count bytes, not characters.
                byte[] link_ = txtIsbn.getText().toString().getBytes();
                // Nine header bytes. Bytes 5 and 6 are the payload length plus 2, high byte then
                // low byte, and bytes 7 and 8 are fixed at 1.
                byte[] value_write = new byte[]{(byte) 91, (byte) 83, (byte) 93, (byte) 48,
                        (byte) 17, (byte) (((link_.length + 2) & 0xFF00) >> 8),
                        (byte) ((link_.length + 2) & 0xFF), (byte) 1, (byte) 1};
                // Up to 11 text bytes fit with the nine-byte header in the first 20-byte packet;
                // longer texts go to Set_ByteMore10, which spills the rest into further packets.
                // For "hello" the length bytes are 0,7 and one 17-byte packet is sent. An empty
                // field goes to Set_ByteMin10 and sends nothing.
                if(link_.length > 11) {
                    PSI_Debug.out("" + txtIsbn.getText().toString());
                    Set_ByteMore10(link_, value_write);
                }else {
                    Set_ByteMin10(link_,value_write);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtIsbn.setText("");
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PSI_Debug.out(File_Confix_Data.url_truevision);
                // Stores the loaded page's URL back into the shared field, so a pull-to-refresh or
                // a later start of this activity opens the last visited page.
                File_Confix_Data.url_truevision = view.getUrl();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {

                // The dialog text comes from getSslErrorMessage and reflects only the primary
                // error.
                String message = getSslErrorMessage(error);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity_TestLink.this);
                builder.setMessage(message);
                builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        mWebView.loadUrl(File_Confix_Data.url_truevision);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result)
            {
                // Confirming at once lets the page script continue without waiting for a native
                // dialog.
                result.confirm();
                PSI_Debug.out(message+"  >>>>>>>>> RETURN");
                PSI_Debug.out(url+"  >>>>>>>>> RETURN");
                PSI_Debug.out(url+"  >>>>>>>>> RETURN");
                // The first 14 characters are the command and the rest is the argument; Math.min
                // and the length check keep shorter messages from throwing. For "S3 Hybrid:playX"
                // the command matches and link_ is "X"; for "hi" the command is "hi" and link_ is
                // empty.
                String link_ = message.length() > 14 ? message.substring(14,message.length()) : "";
                String type_command = message.substring(0,Math.min(14, message.length()));
                PSI_Debug.out(type_command);
                // Any other command, including any message shorter than 14 characters, leads to a
                // call to Dialog.Alert.
                if(!type_command.equals("S3 Hybrid:play")){
                    Dialog.Alert(MainActivity_TestLink.this,"กรุณาตรวจสอบ S3 Hybrid play");
                }

                // Returning true tells the WebView the alert was handled, so it shows no dialog of
                // its own.
                return true;
            }

        });

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The guard keeps repeated start events from calling show on an already showing dialog.
        if (!progressBar.isShowing())
            progressBar.show();
    }

    @Override
    public void onPageFinished(String url) {
        // Dismissed on finish and also in onPageError, so a failed load clears the dialog too.
        if (progressBar.isShowing())
            progressBar.dismiss();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if (progressBar.isShowing())
            progressBar.dismiss();
    }

    /**
     * Left empty, so download requests from the page have no effect here.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    /**
     * Left empty, so external page requests are not handled here.
     */
    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // Clears the shared connext_home flag whenever this activity leaves the foreground.
        File_Confix_Data.connext_home = false;
    }

    /**
     * Hides the keyboard using the window token of the activity's focused view; with no focused
     * view it does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        if(inputMethodManager.isActive()){
            View view = activity.getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PSI_Debug.out("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        check_pag = false;
    }


    @Override
    public void onBackPressed() {
        // A false result from mWebView.onBackPressed means the web view handled the press itself,
        // so the activity does nothing more.
        if (!mWebView.onBackPressed()) { return; }
        super.onBackPressed();
        alertExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            alertExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here shows the exit prompt instead of the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            alertExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tag 0 makes the positive button in popupTwoButton finish the activity.
     */
    private int TAGEXIT = 0;
    private void alertExit(){
        popupTwoButton(TAGEXIT, null, getString(R.string.You_d_like_to_leave_this_page), getString(R.string.Cancel), getString(R.string.OK));

    }
    /**
     * Non-cancelable, so the user must pick a button: the negative one only dismisses, and the
     * positive one dismisses for tag 1 and finishes the activity for any other tag.
     */
    private void popupTwoButton(final int tag, String title, String message, String negative, String positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if(tag == 1) {
                    dialog.dismiss();
                } else {
                    finish();

                }
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons exist only once the dialog is shown, so the white text colour is set
        // afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
    }
    private String getSslErrorMessage(SslError error)
    {
        String message = "SSL Certificate error.";
        // Error codes not listed keep the generic message.
        switch (error.getPrimaryError())
        {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate is untrusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid";
                break;
            case SslError.SSL_DATE_INVALID:
                message = "The certificate date is invalid.";
                break;
            case SslError.SSL_INVALID:
                message = "The certificate is invalid.";
                break;
        }
        return message;
    }

    /**
     * Builds packets for texts over 11 bytes in the field alist_l1. The first 11 text bytes
     * complete the 20-byte first packet with the header, so that packet is queued at i = 10; each
     * later packet is 93 plus up to 19 text bytes. At the last byte the 91,69,93 trailer is
     * appended, spilling into a new packet when fewer than three slots remain. Example: 30 bytes
     * give packets of 20, 20 and 4 bytes; 20 bytes give 20 and 13.
     */
    private void Set_ByteMore10(byte[] link_, byte[] value_write) {
        alist_l1ssss = new ArrayList<byte[]>();
        alist_l1 = new ArrayList<Byte>();
        int count = 0;
        for (int i = 0; i < value_write.length; i++) {
            alist_l1.add(value_write[i]);
        }

        for (int i = 0; i < link_.length; i++) {
            if (i == link_.length -1) {
                check_write = true;
            }
            // This branch never sees the last byte, because the method only receives texts longer
            // than 11 bytes.
            if(i < 11) {
                alist_l1.add(link_[i]);
                count++;
                if(alist_l1.size() == 20) {
                    PSI_Debug.out("Send open "+i);
                    Cheng_Chanel(alist_l1);
                    alist_l1 = new ArrayList<Byte>();
                    // Every packet after the first starts with 93.
                    alist_l1.add((byte) 93);
                }
            }else {
                count++;
                alist_l1.add(link_[i]);
                if(alist_l1.size() == 20) {
                    PSI_Debug.out("Send 2 "+i);
                    Cheng_Chanel(alist_l1);
                    alist_l1 = new ArrayList<Byte>();
                    alist_l1.add((byte) 93);
                    // When the last byte fills a packet exactly, the whole trailer goes out as a
                    // separate 93,91,69,93 packet.
                    if (i == link_.length - 1) {
                        alist_l1.add((byte) 91);
                        alist_l1.add((byte) 69);
                        alist_l1.add((byte) 93);
                        Cheng_Chanel(alist_l1);
                    }
                }else {
                    if (i == link_.length - 1) {
                        // Fewer than 18 bytes leaves room for all three trailer bytes. At 18 the
                        // packet takes 91,69 and a 93,93 packet follows; at 19 it takes 91 and a
                        // 93,69,93 packet follows, so dropping each leading 93 still yields
                        // 91,69,93.
                        if(alist_l1.size()  < 18){
                            alist_l1.add((byte) 91);
                            alist_l1.add((byte) 69);
                            alist_l1.add((byte) 93);
                            Cheng_Chanel(alist_l1);
                        } else if(alist_l1.size()  == 18){
                            alist_l1.add((byte) 91);
                            alist_l1.add((byte) 69);
                            Cheng_Chanel(alist_l1);
                            alist_l1 = new ArrayList<Byte>();
                            alist_l1.add((byte) 93);
                            alist_l1.add((byte) 93);
                            Cheng_Chanel(alist_l1);
                        }else if(alist_l1.size()  == 19){
                            alist_l1.add((byte) 91);
                            Cheng_Chanel(alist_l1);
                            alist_l1 = new ArrayList<Byte>();
                            alist_l1.add((byte) 93);
                            alist_l1.add((byte) 69);
                            alist_l1.add((byte) 93);
                            Cheng_Chanel(alist_l1);
                        }
                        PSI_Debug.out("Send Close "+count);
                    }
                }
            }
        }
    }

    private ArrayList<Byte> alist_l1 = new ArrayList<Byte>();

    /**
     * Copies the byte list into a new array and queues it. When check_write is set, meaning the
     * last text byte has been added, it clears the flag, calls Dialog_show, resets count_write and
     * starts write(). Packets queued later in the same pass still go out, since write() reads
     * alist_l1ssss.size() only in its delayed success handler.
     */
    private void Cheng_Chanel(ArrayList<Byte> alist) {
        value_write1 = new byte[alist.size()];
        for (int ia = 0; ia < alist.size(); ++ia) {
            value_write1[ia] = alist.get(ia);
        }
        alist_l1ssss.add(value_write1);

        if(check_write){
            check_write = false;
            Dialog_show();
            count_write = 0;
            write();
        }

    }

    /**
     * Sends alist_l1ssss.get(count_write) to the device and characteristic named in
     * File_Confix_Data; it is reached only after Cheng_Chanel has queued a packet, so the queue is
     * not empty. Each success posts a runnable 300 ms later that advances the index and writes the
     * next packet. With three packets: success of 0 writes 1; success of 1 writes 2 and reaches
     * the dismissal check; success of 2 writes nothing and dismisses again.
     */
    private void write(){
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                alist_l1ssss.get(count_write),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    count_write = count_write + 1;
                                    if (count_write < alist_l1ssss.size()) {
                                        write();
                                    }
                                    // The dialog closes once the index reaches the last packet,
                                    // when its write is issued, or after a single packet.
                                    if (count_write >= alist_l1ssss.size() - 1) {
                                        dismissDialogAll();
                                    }
                                } catch (Exception e) {
                                    // Any exception is printed and logged, and no further write is
                                    // issued.
                                    e.printStackTrace();
                                    PSI_Debug.out("Exception");
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // A disconnect closes the dialog. Any other failure closes it and shows
                        // the error.
                        if (exception.getDescription().equals("This device not connect!")) {

                            Dialog_dismiss();
                            if (check_connext) {
                                check_connext = false;

                            }
                        } else {
                            Dialog_dismiss();
                            Dialog.Alert(MainActivity_TestLink.this, exception.getDescription());
                        }
                    }
                });
    }
    /**
     * Only delegates to Dialog_dismiss; write(), sendUrlToStb and Set_ByteMin10 call it when they
     * finish.
     */
    private void dismissDialogAll(){
        Dialog_dismiss();
    }
    /**
     * Sends an optional link frame and then a URL frame, followed by dismissDialogAll. The link
     * frame has a ten-byte header whose tenth byte is 2 when type is true and 1 otherwise, with a
     * length field of link length plus 3, then the link and 91,69,93. For link "abc" the length
     * bytes are 0,6 and the frame is 16 bytes; an empty link skips this frame.
     */
    private void sendUrlToStb(final String link_, final String url, final boolean type) {

        Dialog_show();
        // A separate thread keeps the 200 ms sleeps in sendCmdToStb off the UI thread.
        new Thread() {
            public void run() {
                if (link_.length() != 0) {
                    byte[] value_write1;
                    // The 1025-byte work buffer limits the link to 1012 and the URL to 1013 so
                    // each frame fits; only the used prefix is copied out before sending.
                    byte[] value_write_ = new byte[1025];
                    value_write_[0] = 91;
                    value_write_[1] = 83;
                    value_write_[2] = 93;
                    value_write_[3] = 48;
                    value_write_[4] = 17;
                    value_write_[5] = (byte) (((link_.length() + 3) & 0xFF00) >> 8);
                    value_write_[6] = (byte) ((link_.length() + 3) & 0xFF);
                    value_write_[8] = 1;
                    value_write_[7] = 1;
                    value_write_[9] = (byte) (type ? 2 : 1);
                    System.arraycopy(link_.getBytes(), 0x00, value_write_, 10, link_.length());

                    value_write_[10 + link_.length()] = 91;
                    value_write_[10 + link_.length() + 1] = 69;
                    value_write_[10 + link_.length() + 2] = 93;
                    value_write1 = new byte[13 + link_.length()];
                    System.arraycopy(value_write_, 0x00, value_write1, 0x00, 13 + link_.length());
                    sendCmdToStb(value_write1);
                }

                // The URL frame uses the nine-byte header with a length field of URL length plus
                // 2, so URL "abc" gives length bytes 0,5 and a 15-byte frame.
                byte[] value_write_ = new byte[1025];
                value_write_[0] = 91;
                value_write_[1] = 83;
                value_write_[2] = 93;
                if(link_.length() != 0) {
                    value_write_[3] = 48;
                    value_write_[4] = 17;
                }else {
                    value_write_[3] = 48;
                    value_write_[4] = 17;
                }
                value_write_[5] = (byte) (((url.length() + 2) & 0xFF00) >> 8);
                value_write_[6] = (byte) ((url.length() + 2)& 0xFF);
                value_write_[8] = 1;
                value_write_[7] = 1;
                System.arraycopy(url.getBytes(), 0x00, value_write_, 9, url.length());

                value_write_[9 + url.length()] = 91;
                value_write_[9 + url.length() + 1] = 69;
                value_write_[9 + url.length() + 2] = 93;

                byte[] value_write1 = new byte[12 + url.length()];
                System.arraycopy(value_write_, 0x00, value_write1, 0x00, 12 + url.length());
                sendCmdToStb(value_write1);
                dismissDialogAll();
            }
        }.start();
    }
    private final int AndroidCmdPieceLen = 19;//CmdPiece 第1个字节是0x5d,剩下的19字节是内容
    private  final int AndroidCmdstartLen = 20;/*cmd 长度不超过20 可以直接发送*/
    /**
     * Frames of up to 20 bytes go out in one write. Longer ones become k + 1 twenty-byte arrays:
     * the first 20 frame bytes, then pieces of 0x5d plus 19 bytes. The last piece copies j bytes,
     * or 19 when j is 0, and its unused tail stays zero but is still written. Example: 45 bytes
     * give container 25, j 6 and k 2, so the pieces cover bytes 0–19, 20–38 and 39–44.
     */
    private void sendCmdToStb(byte[] cmd) {

        if (cmd.length > AndroidCmdstartLen) {
            int container = cmd.length - AndroidCmdstartLen;  //剩下要传送的长度
            // 例如要传送5*20+x的包，先传送20个字节，剩下 5*19+x

            int j = container % (AndroidCmdPieceLen);    //x
            int k = container / (AndroidCmdPieceLen);    //5

            if (j != 0) k = k + 1;

            for (int i = 0; i < k + 1; i++) {
                byte[] bs = new byte[AndroidCmdstartLen];
                if (i == 0x00) {
                    System.arraycopy(cmd, 0x00, bs, 0x00, AndroidCmdstartLen);
                } else if (k == i) {  //20字节后就要分包，0x5d开头
                    int remainder = (j != 0) ? j : AndroidCmdPieceLen;
                    bs[0x00] = 0x5d;
                    System.arraycopy(cmd, AndroidCmdstartLen + (i - 1) * AndroidCmdPieceLen, bs, 0x01, remainder);
                } else {
                    bs[0x00] = 0x5d;
                    System.arraycopy(cmd, AndroidCmdstartLen + (i - 1) * AndroidCmdPieceLen, bs, 0x01, AndroidCmdPieceLen);
                }
                try {
                    // Each write waits 200 ms beforehand but never waits for the previous write's
                    // callback.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleWrite(bs);
            }
        } else {
            BleWrite(cmd);
        }
    }
    /**
     * Writes one array to the configured characteristic. On success it only decodes the written
     * bytes as UTF-8 for PSI_Debug.out; Java always supports UTF-8, so the catch is not reached. A
     * not-connected failure calls Dialog_dismiss and clears check_connext; other failures get no
     * handling here, unlike in write().
     */
    private void BleWrite(byte[] cmd){
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                cmd,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        String justWrite_star = null;
                        try {
                            justWrite_star =new String(justWrite, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out(justWrite_star);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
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
     * Builds packets for texts of at most 11 bytes in a local list that shadows the field
     * alist_l1. Header plus text is at most 20 bytes: 11 bytes fill one packet exactly and the
     * trailer follows as 93,91,69,93; 9 or 10 bytes split the trailer as in Set_ByteMore10; 8 or
     * fewer fit in a single packet of 12 plus the text length. An empty text queues nothing,
     * leaves check_write false and sends nothing.
     */
    private void Set_ByteMin10(byte[] link_, byte[] value_write) {
        check_write = false;
        alist_l1ssss = new ArrayList<byte[]>();
        ArrayList<Byte> alist_l1 = new ArrayList<Byte>();
        for (int i = 0; i < value_write.length; i++) {
            alist_l1.add(value_write[i]);
        }

        int count = 0;
        for (int i = 0; i < link_.length; i++) {
            if (i == link_.length -1) {
                check_write = true;
            }
            count++;
            alist_l1.add(link_[i]);
            if(alist_l1.size() == 20) {
                PSI_Debug.out("Send 1 "+i);
                Cheng_Chanel(alist_l1);
                alist_l1 = new ArrayList<Byte>();
                alist_l1.add((byte) 93);
                if (i == link_.length - 1) {
                    alist_l1.add((byte) 91);
                    alist_l1.add((byte) 69);
                    alist_l1.add((byte) 93);
                    Cheng_Chanel(alist_l1);
                }
            }else {
                if (i == link_.length - 1) {
                    if(alist_l1.size()  < 18){
                        alist_l1.add((byte) 91);
                        alist_l1.add((byte) 69);
                        alist_l1.add((byte) 93);
                        Cheng_Chanel(alist_l1);
                    } else if(alist_l1.size()  == 18){
                        alist_l1.add((byte) 91);
                        alist_l1.add((byte) 69);
                        Cheng_Chanel(alist_l1);
                        alist_l1 = new ArrayList<Byte>();
                        alist_l1.add((byte) 93);
                        alist_l1.add((byte) 93);
                        Cheng_Chanel(alist_l1);
                    }else if(alist_l1.size()  == 19){
                        alist_l1.add((byte) 91);
                        Cheng_Chanel(alist_l1);
                        alist_l1 = new ArrayList<Byte>();
                        alist_l1.add((byte) 93);
                        alist_l1.add((byte) 69);
                        alist_l1.add((byte) 93);
                        Cheng_Chanel(alist_l1);
                    }
                    // For exactly six text bytes, dismissDialogAll also runs right after
                    // Cheng_Chanel has started the write.
                    if(count == 6){
                        dismissDialogAll();
                    }
                }
            }
        }
    }
}
