// Sets the stage for the host start and the tests: the server stand-in on this machine (the one
// setting `psiremote.server` points the app at it), the box stand-in near the phone, the phone's
// answers for other apps (LINE / Facebook sign-in), its Wi-Fi scan and location, then the app from its launcher.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.provider.Settings;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.content.pm.Signature;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.box.SetTopBox;
import standin.server.StandInServer;

public class Stage {
    public static StandInServer server;
    public static SetTopBox box;

    /** The app's static state as a new process has it, taken at the first stage of this run. */
    private static Map<Field, Object> freshProcess;

    /** Everything but the app: server, box, permissions. */
    public static Host prepare() {
        freshProcess();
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
        installProviders(app);
        // Every phone has its own id; the guest sign-in sends it as the uuid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0de0f00d1234");
        // The app as installed on a phone is signed: its login screens log the certificate's key hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        FacebookApp.install(app);
        box = new SetTopBox("PSI-S3-HYBRID", "4C:24:98:A0:00:01");
        box.networks.put("HomeWiFi", "home-pass-1");
        box.networks.put("Office", "office-pass-2");
        box.install();
        wifi(String.join(" ", box.networks.keySet()));
        Host host = new Host();
        host.commands.put("box", box::command);
        host.commands.put("server", server::command);
        host.streams = server::streams;
        host.commands.put("signin", what -> signIn(host, what));
        host.commands.put("wifi", Stage::wifi);
        host.commands.put("location", Stage::location);
        host.commands.put("outside", what -> outside(host));
        Web web = new Web();
        im.delight.android.webview.AdvancedWebView.site = web;
        host.commands.put("web", what -> web.command(host, what));
        host.commands.put("row", what -> Rows.tap(host, what));
        host.commands.put("restart", what -> restart(host));
        host.commands.put("pull", what -> pull(host, what));
        return host;
    }

    /** The content providers the manifest declares, created as Android does when the app starts. */
    static void installProviders(Application app) {
        try {
            android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers;
            for (android.content.pm.ProviderInfo p : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
                org.robolectric.Robolectric.setupContentProvider(
                        Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("a declared content provider cannot be created", e);
        }
    }

    /** The stage, then a tap on the app's icon. */
    public static Host open() {
        Host host = prepare();
        host.launch();
        host.waitFor(3000);
        return host;
    }

    /**
     * Each test is a new install in a new process, but the JVM keeps the app's static fields from
     * the test before: put back those a fresh start has.
     */
    static void freshProcess() {
        Services.GlobalVar.instance = null;
        boolean first = freshProcess == null;
        if (first) freshProcess = new HashMap<>();
        for (Field f : com.pridatia.PSIRemote.Key.File_Confix_Data.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            try {
                if (first) freshProcess.put(f, copy(f.get(null)));
                else f.set(null, copy(freshProcess.get(f)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object copy(Object value) {
        if (value instanceof Object[]) return ((Object[]) value).clone();
        if (value instanceof ArrayList) return new ArrayList<>((ArrayList<?>) value);
        return value;
    }

    /** Waits (30 s at most) for the threads the app started to send to the box to end. */
    private static void joinSenders() {
        long end = System.currentTimeMillis() + 30000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getName().startsWith("Thread-")) continue;
            try {
                t.join(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The app closed: its sending threads end before the next stage is set, so they write to no later box. */
    public static void close() {
        joinSenders();
        if (server != null) server.stop();
        server = null;
        System.clearProperty("psiremote.server");
    }

    /**
     * "NAME[,DBM[,CAPABILITIES]] …": the Wi-Fi networks the phone's scan finds (no spaces in a
     * name; -50 dBm and WPA2 unless given).
     */
    static String wifi(String what) {
        List<ScanResult> found = new ArrayList<>();
        for (String w : what.trim().split("\\s+")) {
            if (w.isEmpty()) continue;
            String[] f = w.split(",", 3);
            found.add(ShadowScanResult.newInstance(f[0], String.format("02:00:00:00:00:%02x", found.size() + 1),
                    f.length > 2 ? f[2] : "[WPA2-PSK-CCMP][ESS]", f.length > 1 ? Integer.parseInt(f[1]) : -50, 2437));
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(found);
        return "wifi: " + found.size() + " networks";
    }

    /** "LAT LON": the phone's GPS gets a fix there. */
    static String location(String what) {
        String[] w = what.trim().split("\\s+");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(w[0]));
        fix.setLongitude(Double.parseDouble(w[1]));
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return "location: " + w[0] + " " + w[1];
    }

    /** A tap on the screen around the dialog on top. */
    static String outside(Host host) {
        android.app.Dialog shown = host.shownDialog();
        if (shown == null) return "outside: no dialog";
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, -1, -1, 0);
            shown.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        return "outside: tapped";
    }

    /** The app closed (every screen gone, its saved data kept), then a tap on its icon again. */
    static String restart(Host host) {
        host.closeAll();
        host.launch();
        return "restart";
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
