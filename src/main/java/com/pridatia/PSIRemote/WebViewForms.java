/*
 * onCreate sets the title, then wires the WebView: JavaScript on, a plain WebViewClient, and a
 * chrome client that drives the progress bar. It then loads the advert URL read once from
 * File_Confix_Data. onBackPressed walks the page history before closing, and onDestroy frees the
 * WebView.
 */
package com.pridatia.PSIRemote;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

/**
 * Shows the page of the popup advert tapped in MainMenuS3 (File_Confix_Data.PopupAdvertisement_url).
 * Links open in the same WebView; Back goes back in the page history first.
 */
public class WebViewForms extends HeaderActivity {

    private WebView webview;
    private ProgressBar progress;
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewfrome);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getString(R.string.webform_title));
        progress = findViewById(R.id.progressBar);
        // The maximum matches the 0 to 100 range that onProgressChanged reports.
        progress.setMax(100);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides at 100 and shows below it, e.g. 40 shows it and 100 hides it; it
                // reappears when a new page starts loading.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webview.loadUrl(File_Confix_Data.PopupAdvertisement_url);
    }

    @Override
    public void onBackPressed() {
        // Each Back press undoes one page; the activity closes only from the first page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy while the activity is still there.
        webview.destroy();
        super.onDestroy();
    }
}
