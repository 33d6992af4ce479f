// Stand-in for the Facebook app on the phone and for Facebook's Graph API: the Facebook SDK's sign-in
// request (its ProxyAuth screen, started for a result) is answered with an access token for a user the
// host names, and the SDK's Graph calls (https://graph.facebook.com) go to the server stand-in.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

public class FacebookApp {
    private static boolean graphRedirected;

    /** Installs the Facebook app's sign-in screen and points Graph calls at the server stand-in. */
    static void install(Application app) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth"));
        // The SDK trusts the Facebook app by its release signature, which no stand-in has, or on a generic
        // (emulator) phone running a debug build of the app: this phone is such a one.
        ShadowBuild.setBrand("generic");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        redirectGraph();
    }

    /** https://graph.facebook.com/... goes to the server stand-in while one runs; every other URL as it is. */
    private static synchronized void redirectGraph() {
        if (graphRedirected) return;
        graphRedirected = true;
        try {
            URL plain = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String server = System.getProperty("psiremote.server");
                    return server != null && u.getHost().equals("graph.facebook.com") ? new GraphConnection(u, server)
                            : new URL(plain, u.toExternalForm()).openConnection();
                }
            });
        } catch (IOException | Error e) {
            // another start in this JVM set the factory already
        }
    }

    /**
     * A Graph call sent on to the server stand-in when its answer is read. Like a phone's connection it
     * takes the SDK's chunked streaming on any request (the JVM's own refuses it on a GET).
     */
    private static class GraphConnection extends HttpURLConnection {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private final String server;
        private HttpURLConnection real;

        GraphConnection(URL u, String server) {
            super(u);
            this.server = server;
        }

        private HttpURLConnection real() throws IOException {
            if (real == null) {
                real = (HttpURLConnection) new URL(server + url.getFile()).openConnection();
                real.setRequestMethod(method);
                if (body.size() > 0) {
                    real.setDoOutput(true);
                    real.setRequestProperty("Content-Type", getRequestProperty("Content-Type"));
                    real.getOutputStream().write(body.toByteArray());
                }
            }
            return real;
        }

        @Override public void connect() {}
        @Override public void disconnect() {}
        @Override public boolean usingProxy() { return false; }
        @Override public OutputStream getOutputStream() { return body; }
        @Override public int getResponseCode() throws IOException { return real().getResponseCode(); }
        @Override public InputStream getInputStream() throws IOException { return real().getInputStream(); }
        @Override public InputStream getErrorStream() { return real == null ? null : real.getErrorStream(); }
    }

    /** "facebook NAME": the Facebook app signs NAME in and hands the token back to the SDK. */
    static String signIn(Host host, StandInServer server, String name) {
        String[] user = server.facebookUser(name);
        String payload = "{\"user_id\":\"" + user[1] + "\",\"algorithm\":\"HMAC-SHA256\"}";
        Intent data = new Intent()
                .putExtra("access_token", user[0])
                .putExtra("expires_in", "5183999")
                .putExtra("granted_scopes", "public_profile,email")
                .putExtra("signed_request", "sig." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP));
        host.answerExternal(Activity.RESULT_OK, data);
        return "signin: facebook " + name;
    }
}
