// Sets the stage for the host start and the tests: the server stand-in on this machine (the one
// setting `psiremote.server` points the app at it), the box stand-in near the phone, the phone's
// answers for other apps (LINE / Facebook sign-in, Wi-Fi scan), then the app from its launcher.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;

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
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET);
        // The app as installed on a phone is signed: its login screens log the certificate's key hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        FacebookApp.install(app);
        box = new SetTopBox("PSI-S3-HYBRID", "4C:24:98:A0:00:01");
        box.networks.put("HomeWiFi", "home-pass-1");
        box.networks.put("Office", "office-pass-2");
        box.install();
        Host host = new Host();
        host.commands.put("box", box::command);
        host.commands.put("server", what -> String.join("\n", server.requests()));
        host.commands.put("signin", what -> signIn(host, what));
        host.commands.put("restart", what -> restart(host));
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

    /** The app closed (every screen gone, its saved data kept), then a tap on its icon again. */
    static String restart(Host host) {
        while (!host.stack.isEmpty()) {
            Host.Entry e = host.stack.remove(host.stack.size() - 1);
            try {
                if (!e.stopped) e.controller.pause().stop();
                e.controller.destroy();
            } catch (RuntimeException ex) {
                // a screen that fails while closing is gone all the same
            }
        }
        host.launch();
        return "restart";
    }

    /** "line NAME", "line cancel" or "facebook NAME": that app answers the sign-in the app asked for. */
    static String signIn(Host host, String what) {
        String[] w = what.split("\\s+", 2);
        if (!host.waitingForAnswer()) return "signin: nothing asks for a sign-in";
        if (w[0].equals("line")) {
            Intent data = new Intent();
            boolean cancel = w.length < 2 || w[1].equals("cancel");
            data.putExtra("line_status", cancel ? "CANCEL" : "SUCCESS");
            if (!cancel) {
                String id = "U" + Integer.toHexString(w[1].hashCode());
                data.putExtra("line_user_id", id);
                data.putExtra("line_display_name", w[1]);
                data.putExtra("line_picture_url", "https://profile.line.example/" + id);
            }
            host.answerExternal(cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            return "signin: line " + (cancel ? "cancelled" : w[1]);
        }
        if (w[0].equals("facebook") && w.length > 1) return FacebookApp.signIn(host, server, w[1]);
        return "signin: unknown " + w[0];
    }
}
