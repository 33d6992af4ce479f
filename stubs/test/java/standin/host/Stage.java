// Sets the stage for the host start and the tests: the server stand-in on this machine (the one
// setting `psiremote.server` points the app at it), the box stand-in near the phone, the phone's
// answers for other apps (LINE / Facebook sign-in, Wi-Fi scan), then the app from its launcher.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import standin.box.SetTopBox;
import standin.server.StandInServer;

public class Stage {
    public static StandInServer server;
    public static SetTopBox box;

    /** Everything but the app: server, box, permissions. */
    public static Host prepare() {
        server = new StandInServer();
        try {
            System.setProperty("psiremote.server", server.start());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("the server stand-in did not start", e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CALL_PHONE);
        box = new SetTopBox("PSI-S3-HYBRID", "4C:24:98:A0:00:01");
        box.networks.put("HomeWiFi", "home-pass-1");
        box.networks.put("Office", "office-pass-2");
        box.install();
        Host host = new Host();
        host.commands.put("box", box::command);
        host.commands.put("server", what -> String.join("\n", server.requests()));
        host.commands.put("signin", what -> signIn(host, what));
        host.commands.put("pull", what -> pull(host, what));
        return host;
    }

    /** The stage, then a tap on the app's icon. */
    public static Host open() {
        Host host = prepare();
        host.launch();
        host.waitFor(3000);
        return host;
    }

    public static void close() {
        if (server != null) server.stop();
        server = null;
        System.clearProperty("psiremote.server");
    }

    /** "ID": the user pulls the SwipeRefreshLayout ID down until it refreshes. */
    static String pull(Host host, String id) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            SwipeRefreshLayout layout = (SwipeRefreshLayout) host.find(id);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return "pull: " + id;
    }

    /** "line NAME" or "line cancel": the LINE app answers the sign-in the app asked for. */
    static String signIn(Host host, String what) {
        String[] w = what.split("\\s+", 2);
        if (!host.waitingForAnswer()) return "signin: nothing asks for a sign-in";
        if (w[0].equals("line")) {
            Intent data = new Intent();
            boolean cancel = w.length < 2 || w[1].equals("cancel");
            data.putExtra("line_status", cancel ? "CANCEL" : "SUCCESS");
            if (!cancel) {
                data.putExtra("line_user_id", "U" + Integer.toHexString(w[1].hashCode()));
                data.putExtra("line_display_name", w[1]);
            }
            host.answerExternal(cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            return "signin: line " + (cancel ? "cancelled" : w[1]);
        }
        return "signin: unknown " + w[0];
    }
}
