/*
 * Opens a payment web page in a WebView by POSTing the access token and the id of the chosen
 * package. The package index comes from File_Confix_Data.p_pak, which the package screen sets
 * before starting this activity, and the package list and token come from GlobalVar. A
 * WebChromeClient drives the progress bar and answers the page's alert() calls, and a
 * WebViewClient set in requestPayment reports certificate errors in a dialog. The up button, the
 * back key and onBackPressed all go through alertExit, so every way out of the page asks for
 * confirmation first.
 */
package com.pridatia.PSIRemote;

import Services.GlobalVar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import cz.msebera.android.httpclient.util.EncodingUtils;

public class PaymentViewMV extends HeaderActivity implements DialogInterface.OnCancelListener {


    private WebView webviewpayment ;
    private ProgressBar progress;
    private HeaderView headerView;
    /**
     * Passed as the tag argument of popupTwoButton by alertExit.
     */
    private int TAGEXIT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentview);
        GlobalVar.getInstance(this);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setMax(100);
        progress.setVisibility(View.GONE);
        webviewpayment = (WebView) findViewById(R.id.webviewpayment);
        // Despite its name, MyWebViewClient extends WebChromeClient, so it handles progress and JS
        // alerts. Page events are handled by the WebViewClient set in requestPayment.
        webviewpayment.setWebChromeClient(new  MyWebViewClient());
        // Needed for the page's scripts, including the alert() calls that onJsAlert answers.
        webviewpayment.getSettings().setJavaScriptEnabled(true);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle("Payment");
        requestPayment();

    }
    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }
    /**
     * The URL that onPageFinished compares each finished page against.
     */
    private String URL2_final = "";
    private  void requestPayment(){

        // These defaults are what gets posted if a lookup in the try block throws: url stays null,
        // the token stays empty and pk stays 0.
        String url = null;
        String AccessToken = "";
        int pk = 0;
        try {
             url = "https://pay.vendor.example/payment.php?";
             AccessToken = GlobalVar.getTokenNextTV().getRes_data().getToken();
             // Turns the stored list index into the server id. With p_pak 1, pk is the id of the
             // second package in the getpackage reply.
             pk = GlobalVar.getMVGetpackage().getRes_data().get(File_Confix_Data.p_pak).getId();
        }catch (Exception e){
        }
        webviewpayment.setWebViewClient(new WebViewClient() {
            // The super call keeps WebView's default handling of the error. The dialog only shows
            // the reason, with a single Cancel button that closes it.
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                String message = getSslErrorMessage(error);
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentViewMV.this);
                builder.setMessage(message);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                PSI_Debug.out("URL >>>>>>    "+url);
                if (url.equals(URL2_final)) {

                }
                super.onPageFinished(view, url);
            }
        });
        // Builds the form body in the form "AccessToken=<token>&pk=<id>". For example, pk 12 gives
        // a body ending in "&pk=12".
        String postData = "AccessToken=" + AccessToken + "&pk=" + pk;
        PSI_Debug.out("pk=" + pk);
        byte[] post = EncodingUtils.getBytes(postData, "BASE64");
        webviewpayment.postUrl(com.pridatia.PSIRemote.API.ServerSetting.url(url), post);
    }
    /**
     * Maps the primary SslError code to a readable English message. Codes not listed fall through
     * to a generic text.
     */
    private String getSslErrorMessage(SslError error) {
        String message = "";
        switch (error.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                message = "The certificate date is invalid.";
                break;
            case SslError.SSL_EXPIRED:	//ใบรับรองหมดอายุ
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:  //ใบรับรองไม่ตรงกับชื่อ
                message = "The certificate hostname mismatch.";
                break;
            case SslError.SSL_INVALID: //ใบรับรองไม่ถูกต้อง
                message = "The certificate is invalid.";
                break;
            case SslError.SSL_NOTYETVALID: //ใบรับรองยังไม่ถูกต้อง
                message = "The certificate is not yet valid";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The certificate is untrusted.";
                break;
            default:
                message = "SSL Certificate error.";
                break;
        }
        return message;
    }

    private class MyWebViewClient extends WebChromeClient {
        /**
         * The bar's max is 100. It stays visible while loading is below 100 and hides at 100, and
         * the callback runs again as loading moves forward.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);

            if (newProgress >= 100) {
                progress.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            // The alert is confirmed at once so the page's script carries on. Returning true stops
            // WebView from showing its own alert dialog.
            result.confirm();
            if (message.equals("true")) {

            } else if (message.equals("false")) {

            }
            return true;
        }
    }
    /**
     * Not cancelable, so only the buttons close it. The negative button dismisses the dialog and
     * stays on the page, and the positive button finishes the activity.
     */
    private void popupTwoButton(int tag, String title, String msg, String no, String yes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PaymentViewMV.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Colours are set after show() because getButton returns null until the dialog has been
        // shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(android.R.color.white));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button confirms before leaving, like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                alertExit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key here, so it ends in the confirmation dialog and
            // does not close the activity directly.
            case KeyEvent.KEYCODE_BACK:
                alertExit();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Covers back presses that do not come through onKeyDown, so these also ask before
        // leaving.
        alertExit();
    }
    private void alertExit() {
        popupTwoButton(TAGEXIT, null,
                getString(R.string.You_d_like_to_leave_this_page),
                getString(R.string.Cancel),
                getString(R.string.Done));
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
