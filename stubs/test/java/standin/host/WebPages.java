// Stands in for the phone's web engine under the host: a WebView's postUrl goes to the address as a
// form POST (to the server stand-in) and the page it answers is shown in the WebView, as Robolectric's
// own WebView shadow keeps it (getLastLoadDataWithBaseURL). Listed in robolectric.properties.
package standin.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@Implements(WebView.class)
public class WebPages extends ShadowWebView {

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        String page;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(postData);
            }
            try (InputStream in = c.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? c.getInputStream() : c.getErrorStream()) {
                page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            page = "<html><body>net::ERR_CONNECTION_REFUSED</body></html>";
        }
        loadDataWithBaseURL(url, page, "text/html", "utf-8", url);
        performSuccessfulPageLoadClientCallbacks();
    }
}
