/*
 * Runs the DooNee and TikTok flows from app start under Robolectric through Host and Stage.
 * connected() signs in as a guest and links the box, doonee() opens the DooNee login directly and
 * types the credentials, and tiktok() reaches the feed. Checks read the box log, the server's
 * request lines, the screen text and the last popup. Stage is closed after each test.
 */
package com.pridatia.PSIRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.Host;
import standin.host.Stage;

/** DooNee (login, main, grid, episodes, logout) and TikTok (feed, send, auto-next), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DooNeeTiktokJobsTest {
    /**
     * Prefix of every TikTok video URL the box should receive.
     */
    private static final String TT = "https://www.tiktok.com/@";

    @After
    public void tearDown() {
        Stage.close();
    }

    /** Guest sign-in, then the box connected from the main menu's device button. */
    private static Host connected() {
        Host host = Stage.prepare();
        Stage.box.ssid = "HomeWiFi";
        host.launch();
        host.until(() -> host.top() instanceof Activity_Login);
        // Each step waits through shows() and asserts, so a stalled step fails where it stalls.
        host.run("click btRegisterGuest");
        assertTrue(shows(host, "ok_btn"));
        host.run("click ok_btn");
        assertTrue(shows(host, "menu_5"));
        host.run("click menu_5");
        assertTrue(shows(host, "list_device ListView items=1"));
        host.run("choose list_device 0");
        // The box logs the chip-code query once it is connected; the second after that lets the
        // app finish handling it.
        assertTrue(host.until(() -> Stage.box.log.contains("chip code asked")));
        host.waitFor(1000);
        return host;
    }

    /** DooNee sign-in from its screen; waits until the screen shows what is expected. */
    private static void doonee(Host host, String user, String password, String expect) {
        // Starts the login screen directly rather than through the menu, so it works from any
        // screen.
        host.run("start MainActivity_Login_DooNee");
        host.run("type username " + user);
        host.run("type password_user " + password);
        host.run("click login");
        assertTrue(shows(host, expect));
    }

    private static Host tiktok() {
        Host host = connected();
        // The third main menu entry opens TikTok with a first page of three videos.
        host.run("choose rvvodmainmenu 2");
        assertTrue(shows(host, "rvvod RecyclerView items=3"));
        assertEquals(MainMenu_Tiktok_Login.class, host.top().getClass());
        return host;
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static boolean shows(Host host, String text) {
        // Waits, unlike a plain contains check, and returns whether the text appeared.
        return host.until(() -> host.screen().contains(text));
    }

    /** Whether the box's last log line becomes a URL ending so. */
    private static boolean boxGot(Host host, String end) {
        // The prefix check runs after the wait, so a non-URL line with the same ending fails.
        return host.until(() -> String.valueOf(Stage.box.lastLog()).endsWith(end)) && Stage.box.lastLog().startsWith("url http");
    }

    /** The popup the app showed last, closed after reading its title. */
    private static String popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Reads the title of a showing popup only. Dismissing it means a repeat call returns null
        // unless a new popup appeared.
        String shown = p != null && p.isShowing() ? ((TextView) p.getContentView().findViewById(R.id.title)).getText().toString() : null;
        if (p != null) p.dismiss();
        return shown;
    }

    private static long count(String request) {
        // Matches the start of each recorded request line, method and path included.
        return Stage.server.requests().stream().filter(r -> r.startsWith(request)).count();
    }

    @Test
    public void doonee_loginRefusesWrongPasswordAndExpiredPackage_showHide_forgotRegisterPopups() {
        Host host = Stage.open();
        // A wrong password keeps the user on the login screen with the refusal text. An expired
        // package shows Packge Expires, and its ok_btn leads to the contact popup.
        doonee(host, "0812345678", "wrong-pass", "รหัสผ่านไม่ถูกต้อง");
        host.run("back");
        doonee(host, "0898765432", "pass5678", "Packge Expires");
        host.run("click ok_btn");
        String contact = RuntimeEnvironment.getApplication().getString(R.string.contact);
        assertEquals(contact, popup());
        assertEquals(MainActivity_Login_DooNee.class, host.top().getClass());

        EditText password = (EditText) host.find("password_user");
        host.run("click questionMark");
        // 1 is TYPE_CLASS_TEXT, shown as plain text; 129 is that plus TYPE_TEXT_VARIATION_PASSWORD
        // (128), hidden again.
        assertEquals(1, password.getInputType());
        host.run("click questionMark");
        assertEquals(129, password.getInputType());
        host.run("click led_password");
        assertEquals(contact, popup());
        host.run("click register");
        assertEquals(contact, popup());
        // None of these paths posts to userexpires.
        assertEquals(0, count("POST /user/userexpires"));
    }

    @Test
    public void doonee_mainTabGridSearchTitleEpisodeToBox_thenLogout() {
        Host host = connected();
        doonee(host, "0812345678", "pass1234", "name_user_doonee");
        assertEquals("0812345678", text(host, "name_user_doonee"));
        assertTrue(text(host, "count_date_doonee").contains("2100"));
        assertTrue(host.screen().contains("\"Popular\"") && host.screen().contains("\"Kids\""));

        host.run("click tabmenu");
        // Searching "sea" leaves one title; opening it shows Sea Breeze and sends episode 1.
        assertTrue(host.run("type name_vedio_1 sea").contains("rvvod RecyclerView items=1"));
        host.run("choose rvvod 0");
        assertTrue(shows(host, "\"Sea Breeze\""));
        assertTrue(boxGot(host, "/vod/d20/1.m3u8"));

        // The second episode asks for confirmation first; button1 sends it, making two link posts
        // in all.
        assertTrue(host.run("choose rvvod 1").contains("คุณต้องการเล่น"));
        host.run("click button1");
        assertTrue(boxGot(host, "/vod/d20/2.m3u8"));
        assertEquals(2, count("POST /content/link"));

        // A detail screen left within its first second asks for no link (it opens once the
        // title's reply is in).
        host.run("back");
        host.run("choose rvvod 0");
        assertTrue(host.until(() -> host.top() instanceof MainMenu_DooNee_Detail));
        host.run("back");
        host.waitFor(2000);
        assertEquals(2, count("POST /content/link"));
        host.run("back");
        // Logout asks for confirmation and returns to the DooNee login screen.
        host.run("click btn_checkout");
        host.run("click ok_btn");
        assertEquals(MainActivity_Login_DooNee.class, host.top().getClass());
    }

    @Test
    public void doonee_logoutForgetsEveryEarlierLogin() {
        Host host = connected();
        doonee(host, "0812345678", "pass1234", "name_user_doonee");
        host.run("back");
        // Signs in twice, logs out, then signs in as another number. The new number must show, so
        // no earlier login survives the logout.
        doonee(host, "0812345678", "pass1234", "name_user_doonee");
        host.run("click btn_checkout");
        host.run("click ok_btn");
        doonee(host, "0823456789", "pass4321", "name_user_doonee");
        assertEquals("0823456789", text(host, "name_user_doonee"));
    }

    @Test
    public void tiktok_feedTapSendsToBox_endedSendsNext_lastLoadsNextPageOnce_refreshReplaces() {
        Host host = tiktok();

        host.run("choose rvvod 1");
        // The first page has three rows. Ending row 1 sends row 2, the last; reaching it loads one
        // more page, whose first video follows when row 2 ends. That gives six rows and two
        // item_list requests.
        assertTrue(boxGot(host, TT + "parkmusic/video/7100000000000000002"));
        host.run("box ended");
        assertTrue(boxGot(host, TT + "runner42/video/7100000000000000003"));
        host.run("box ended");
        assertTrue(boxGot(host, TT + "foodwalker/video/7100000000000000001"));
        assertTrue(host.screen().contains("rvvod RecyclerView items=6"));
        assertEquals(2, count("GET /api/recommend/item_list"));

        // Row 4 is the second page's second video, the same URL as row 1.
        host.run("choose rvvod 4");
        assertTrue(boxGot(host, TT + "parkmusic/video/7100000000000000002"));
        int sent = Stage.box.log.size();
        // For You reloads to three rows and sends nothing to the box. A pull refresh also replaces
        // the rows rather than appending.
        host.run("click btntiktokforyou");
        assertTrue(shows(host, "rvvod RecyclerView items=3"));
        assertEquals(sent, Stage.box.log.size());
        host.run("pull swiperefreshlayout");
        assertTrue(shows(host, "rvvod RecyclerView items=3"));
    }

    @Test
    public void tiktok_refreshWithServerDownSaysNetworkErrorAndStopsSpinner() {
        Host host = tiktok();
        // With the server stopped, a refresh shows Network Error and the spinner must stop.
        Stage.server.stop();
        host.run("pull swiperefreshlayout");
        assertTrue(shows(host, "Network Error"));
        assertFalse(((SwipeRefreshLayout) host.find("swiperefreshlayout")).isRefreshing());
    }
}
