/*
 * Stands in for AdvancedWebView (im.delight.android.webview), which no registry here serves:
 * a WebView whose own clients report page events to a Listener and also pass every event to
 * the WebViewClient / WebChromeClient the screen sets, and which handles the page's file
 * chooser through the activity result. No page loads here: a URL the view loads (other than a
 * javascript: one) gives the callbacks of a page navigation, with the page's title, history and
 * script results from the Site the host sets.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        /** For links outside the permitted hosts; every host is permitted here, so it is not called. */
        void onExternalPageRequest(String url);
    }

    /**
     * The web as the host plays it: where a URL lands after redirects, the page's title, and what a
     * script run on the page gives. Unset: no redirect, the URL as the title, every script "null".
     */
    public interface Site {
        String land(String url);

        String title(String url);

        String run(String url, String script);
    }

    public static Site site;

    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    private Activity activity;
    private Listener listener;
    private WebViewClient customWebViewClient;
    private WebChromeClient customWebChromeClient;
    private ValueCallback<Uri[]> fileUploadCallback;
    private boolean lastError;
    private WebViewClient pageClient;
    private WebChromeClient pageChrome;
    /**
     * getUrl, getTitle, canGoBack and goBack answer from this list and Site.title, not from the
     * platform WebView's own back-forward list, and goBack replays the page callbacks for the
     * entry it returns to.
     */
    private final ArrayList<String> history = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        customWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customWebChromeClient = client;
    }

    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    public void onPause() {
        pauseTimers();
        super.onPause();
    }

    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /** Hands the file the user picked (or none) to the page that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileUploadCallback = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            return;
        }
        // Unlike a real load, the landing URL comes from Site.land, and only one that differs from
        // the loaded URL is offered to shouldOverrideUrlLoading, as a redirect would be; if the
        // screen's client takes it, no history entry is added and no page callbacks follow.
        String to = site == null ? url : site.land(url);
        if (!to.equals(url) && pageClient.shouldOverrideUrlLoading(this, to)) {
            return;
        }
        history.add(to);
        navigate(to);
    }

    @Override
    public String getUrl() {
        return history.isEmpty() ? super.getUrl() : history.get(history.size() - 1);
    }

    @Override
    public String getTitle() {
        String url = getUrl();
        return site == null || url == null ? url : site.title(url);
    }

    @Override
    public boolean canGoBack() {
        return history.size() > 1;
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            history.remove(history.size() - 1);
            navigate(getUrl());
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String url = getUrl();
        if (callback != null) {
            // The callback gets Site.run's text, or "null" when no Site is set, posted to the main
            // thread, rather than the value the page's script would give.
            main.post(() -> callback.onReceiveValue(site == null ? "null" : site.run(url, script)));
        }
    }

    /** A page's callbacks as the WebView gives them: started, its title, finished. */
    private void navigate(String url) {
        // A navigation here gives only these three callbacks, in this order and in one posted
        // task, with a null favicon.
        main.post(() -> {
            pageClient.onPageStarted(this, url, null);
            pageChrome.onReceivedTitle(this, getTitle());
            pageClient.onPageFinished(this, url);
        });
    }

    /** Goes back in the page history and returns false, or returns true when there is none. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    private void init() {
        super.setWebViewClient(pageClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                lastError = false;
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null && !lastError) {
                    listener.onPageFinished(url);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                lastError = true;
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return customWebViewClient != null && customWebViewClient.shouldOverrideUrlLoading(view, url);
            }
        });
        super.setWebChromeClient(pageChrome = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return customWebChromeClient != null && customWebChromeClient.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (customWebChromeClient != null && customWebChromeClient.onShowFileChooser(view, callback, params)) {
                    return true;
                }
                if (activity == null) {
                    return false;
                }
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = callback;
                activity.startActivityForResult(Intent.createChooser(params.createIntent(), null), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (listener != null) {
                    listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType),
                            mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }
}
