// Stand-in for a web page loading on the phone (Robolectric loads none): "page URL [TITLE]" opens URL
// in the screen's web view as a tap on a link would, and the view's clients see it start, finish and
// get its title; "page" alone finishes the page the app itself last asked the view to load.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

class Page {
    static String open(Host host, String what) {
        WebView view = find(host.top().getWindow().getDecorView());
        if (view == null) return "page: no web view on the screen";
        String[] w = what.split("\\s+", 2);
        ShadowWebView s = shadowOf(view);
        String url = w[0].isEmpty() ? s.getLastLoadedUrl() : w[0];
        if (!w[0].isEmpty()) view.loadUrl(url);
        // The callbacks one by one: Robolectric's own page-load switch would also "load" javascript: URLs.
        s.getWebViewClient().onPageStarted(view, url, null);
        s.getWebViewClient().onPageFinished(view, url);
        if (s.getWebChromeClient() != null) s.getWebChromeClient().onReceivedTitle(view, w.length > 1 ? w[1] : url);
        return "page: " + url;
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
