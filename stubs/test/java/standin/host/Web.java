// Stands in for the web pages a web view of the app shows (no page loads under Robolectric): the host
// opens a page as the user's tap on a link would; each page has a title and may show an up-next video
// link, which is what a script run on the page finds; a phone asking www.youtube.com lands on the
// mobile site. Command: "web URL [UPNEXT-URL] [TITLE]".
package standin.host;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import im.delight.android.webview.AdvancedWebView;

public class Web implements AdvancedWebView.Site {
    /** Page URL → {up-next link or null, title or null}. */
    private final Map<String, String[]> pages = new HashMap<>();

    @Override
    public String land(String url) {
        return url.replaceFirst("^https?://(www\\.)?youtube\\.com/", "https://m.youtube.com/");
    }

    @Override
    public String title(String url) {
        String[] p = pages.get(url);
        return p == null || p[1] == null ? url : p[1];
    }

    @Override
    public String run(String url, String script) {
        String[] p = pages.get(url);
        return p == null || p[0] == null ? "null" : "\"" + p[0] + "\"";
    }

    /** "URL [UPNEXT] [TITLE]": a tap on a link to URL in the current screen's web view. */
    String command(Host host, String what) {
        String[] w = what.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        String next = null;
        if (rest.startsWith("http")) {
            String[] r = rest.split("\\s+", 2);
            next = r[0];
            rest = r.length > 1 ? r[1] : "";
        }
        pages.put(w[0], new String[] {next, rest.isEmpty() ? null : rest});
        AdvancedWebView view = find(host.top() == null ? null : host.top().getWindow().getDecorView());
        if (view == null) return "web: no web view on the screen";
        if (!view.getWebViewClient().shouldOverrideUrlLoading(view, w[0])) view.loadUrl(w[0]);
        return "web: opened " + w[0];
    }

    private static AdvancedWebView find(View v) {
        if (v instanceof AdvancedWebView) return (AdvancedWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdvancedWebView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
