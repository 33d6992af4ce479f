/*
 * Drives the TV channel screens end to end under Robolectric through Host and Stage. Each test
 * signs in and connects the box via atMenu, opens a screen by tapping or starting it, then checks
 * what reached the box log, the server's request list or the screen. Stage holds the shared box
 * and server, so tearDown closes it after every test. The helpers turn those checks into waits
 * that fail with a readable message.
 */
package com.pridatia.PSIRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.host.Host;
import standin.host.Stage;

/** TV channel screens (PSI TV, ITTV tabs, NEXT TV, DLTV), the contact screen and the test-link screens. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    @After
    public void tearDown() {
        Stage.close();
    }

    /**
     * A one-shot look at the screen text with no waiting; see() adds the wait.
     */
    private static boolean shows(Host host, String text) {
        return host.screen().contains(text);
    }

    /**
     * Waits for the text, then asserts, so a timeout fails with that text as the message.
     */
    private static void see(Host host, String text) {
        host.until(() -> shows(host, text));
        assertTrue(text, shows(host, text));
    }

    /** From the icon: signed in (LINE as NAME, or guest when null), box connected and on Wi-Fi, at the main menu. */
    private static Host atMenu(String lineName) {
        Host host = Stage.prepare();
        // Set before launch so the Wi-Fi state is in place when the first screen starts.
        Stage.box.ssid = "HomeWiFi";
        host.launch();
        host.until(() -> shows(host, "btRegisterGuest"));
        if (lineName == null) {
            host.run("click btRegisterGuest");
        } else {
            host.run("click btLoginLine");
            host.run("signin line " + lineName);
        }
        host.until(() -> shows(host, "ok_btn"));
        host.run("click ok_btn");
        host.until(() -> shows(host, "menu_5"));
        host.run("click menu_5");
        // menu_5 opens the device list; the test expects exactly one box there and picks it.
        host.until(() -> shows(host, "list_device ListView items=1"));
        host.run("choose list_device 0");
        // The box logs the chip-code query once it is connected. The extra second lets the app
        // finish handling the reply before the test goes on.
        host.until(() -> Stage.box.log.contains("chip code asked"));
        host.waitFor(1000);
        return host;
    }

    private static boolean waiting(Host host) {
        // Counts only a showing loading dialog that belongs to the top screen. The dialog is
        // matched by class name and by the base context behind its context wrapper, so a dialog
        // left on another screen does not count.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getClass().getSimpleName().equals("TransparentProgressDialog")
                    && ((ContextWrapper) d.getContext()).getBaseContext() == host.top()) return true;
        }
        return false;
    }

    private static void boxGets(Host host, String line) {
        // Waits on the last line only, so an earlier line with the same text does not satisfy it.
        // On failure the whole box log becomes the message.
        host.until(() -> line.equals(Stage.box.lastLog()));
        assertEquals(String.join("\n", Stage.box.log), line, Stage.box.lastLog());
    }

    /** How many requests the server got for that function. */
    private static long said(String function) {
        // Matches by substring, so a function name contained in another name counts both.
        return Stage.server.requests().stream().filter(r -> r.contains(function)).count();
    }

    /** The grid of the ITTV tab of that type, once it shows n channels. */
    private static GridView tab(Host host, Class<? extends Fragment> type, int n) {
        // A one-slot array lets the wait lambda store the grid, since a lambda cannot assign a
        // local. The loop keeps the last matching fragment.
        GridView[] grid = new GridView[1];
        host.until(() -> {
            for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) grid[0] = f.getView().findViewById(R.id.gridview);
            }
            // Waits for the count as well, because the grid and its adapter can exist before the
            // list reply fills them.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() == n;
        });
        assertEquals(n, grid[0].getAdapter().getCount());
        return grid[0];
    }

    @Test
    public void psiTvSearchAndTapSendsTheStreamToTheBox() {
        Host host = atMenu(null);
        host.run("click menu_4");
        see(host, "rvvod RecyclerView items=3");
        host.run("type name_vedio_1 sport");
        see(host, "rvvod RecyclerView items=1");
        host.run("choose rvvod 0");
        // The dialog is up while SetChannelClick is pending. After the URL reaches the box it must
        // be gone, with exactly one request made.
        assertTrue(waiting(host));
        boxGets(host, "url " + System.getProperty("psiremote.server") + "/live/ch2.m3u8");
        assertEquals(1, said("SetChannelClick"));
        assertFalse(waiting(host));
        // A pull refresh restores all three channels after the "sport" filter, and the second
        // channel's stream goes out.
        host.run("pull swiperefreshlayout");
        see(host, "rvvod RecyclerView items=3");
        host.run("choose rvvod 1");
        boxGets(host, "url " + System.getProperty("psiremote.server") + "/live/dltv1.m3u8");
    }

    @Test
    public void ittvTabsChangeTheChannelAndShowTheClicks() {
        Host host = atMenu(null);
        host.run("click menu_1");
        see(host, "gridview GridView items=4");
        // Taps grid items 2, 2 and 1; the box ends on channel 012, and each tap makes one
        // SetChannelClick.
        for (int n : new int[] {2, 2, 1}) host.run("choose gridview " + n);
        boxGets(host, "channel 012");
        host.until(() -> said("SetChannelClick") == 3);
        assertEquals(3, said("SetChannelClick"));

        // Each list loads as its tab shows, once the three clicks are kept; both are seen before a tap.
        host.run("choose tabs 1");
        // Each call returns its grid once it holds 2 entries. The recent list's first entry sends
        // 012 and the hits list's first entry sends 186.
        GridView hits = tab(host, ChannelHisView.class, 2);
        host.run("choose tabs 2");
        GridView recent = tab(host, ChannelRecentView.class, 2);
        recent.getAdapter().getView(0, null, recent).performClick();
        boxGets(host, "channel 012");
        hits.getAdapter().getView(0, null, hits).performClick();
        boxGets(host, "channel 186");

        // The recent list's reply comes after the screen is left (the server holds it till then).
        host.run("back");
        // Holding the server's lock stalls its replies while the screen opens, the recent tab
        // shows and the screen is left. After the lock is released the late reply arrives, and the
        // main menu must still be on top.
        synchronized (Stage.server) {
            host.run("click menu_1");
            host.run("choose tabs 2");
            host.run("back");
        }
        host.waitFor(2000);
        assertEquals(MainMenuS3.class, host.top().getClass());
    }

    @Test
    public void nextTvPinThenPackageGateThenLinkToTheBox() {
        Host host = atMenu("Somchai");
        host.run("choose rvvodmainmenu 0");
        see(host, "rvvod RecyclerView items=3");
        String pinRefused = host.context().getString(R.string.watch);
        // The third title asks for a PIN. After 1234 the R.string.watch text shows and button2
        // closes it; after 0000 the text does not show and the stream goes to the box.
        for (String pin : new String[] {"1234", "0000"}) {
            host.run("choose rvvod 2");
            host.run("click button1");
            host.run("type - " + pin);
            host.run("click button1");
            host.waitFor(3000);
            assertEquals(pin.equals("1234"), host.screen().contains(pinRefused));
            if (pin.equals("1234")) host.run("click button2");
        }
        boxGets(host, "url " + System.getProperty("psiremote.server") + "/live/next3.m3u8");

        // The second title shows the top-up prompt instead. After cancel, the only contentlinklive
        // request is the one from the accepted PIN.
        host.run("choose rvvod 1");
        assertTrue(host.screen().contains(host.context().getString(R.string.topup_)));
        host.run("click cancel");
        assertEquals(1, said("contentlinklive"));
    }

    /** Taps category x of the DLTV strip and waits for its list. */
    private static void category(Host host, int x) {
        // Keeps the current adapter so the wait ends only on a new adapter with items, not on the
        // old list.
        RecyclerView list = (RecyclerView) host.find("rvTimeStamp");
        RecyclerView.Adapter<?> before = list.getAdapter();
        host.run("choose shapeLayout " + x);
        host.until(() -> list.getAdapter() != before && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void dltvChannelChangeAndStreamToTheBox() {
        Host host = atMenu(null);
        host.run("choose rvvodmainmenu 3");
        see(host, "rvTimeStamp RecyclerView items=2");
        // The stream tab first: a click's reply is judged by the tab shown when it arrives.
        category(host, 3);
        host.run("choose rvTimeStamp 1");
        String url = System.getProperty("psiremote.server") + "/live/dltv2/stream1.m3u8";
        // If the server address changes length, this fails first, before the box check silently
        // loses the case it targets.
        assertEquals(46, url.length()); // the frame's last piece is exactly 19 bytes
        boxGets(host, "url " + url);
        assertFalse(waiting(host));
        // Category 0 sends a channel number instead of a URL.
        category(host, 0);
        host.run("choose rvTimeStamp 0");
        boxGets(host, "channel 186");
    }

    @Test
    public void dltvPlaysInTheAppWithVolumeMuteAndFullScreen() {
        Host host = atMenu(null);
        host.run("choose rvvodmainmenu 3");
        see(host, "rvTimeStamp RecyclerView items=2");
        // Category 1 plays inside the app. DLTVStreaming1 opens titled DLTV 1, its player starts
        // the stream, and the loading dialog is closed.
        category(host, 1);
        host.run("choose rvTimeStamp 0");
        host.waitFor(1000);
        assertEquals(DLTVStreaming1.class, host.top().getClass());
        assertEquals("DLTV 1", ((android.widget.TextView) host.find("tvTitle")).getText().toString());
        see(host, "player: STARTED " + System.getProperty("psiremote.server") + "/live/dltv1.m3u8");
        assertFalse(waiting(host));
        // SeekBar progress maps one to one onto the STREAM_MUSIC volume: 5 gives 5, mute gives 0,
        // and unmute restores the 5.
        AudioManager audio = (AudioManager) host.context().getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) host.find("seekBar2")).setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.run("click sound_off");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.run("click sound_on");
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.run("click click_uj");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.top().getRequestedOrientation());
    }

    @Test
    public void dltvStreamThatCannotPlayClosesTheLoadingDialog() {
        Host host = atMenu(null);
        host.run("choose rvvodmainmenu 3");
        see(host, "rvTimeStamp RecyclerView items=2");
        category(host, 1);
        // With host.streams set to ArrayList::new the stream cannot play. The screen must still
        // open, and its loading dialog must close.
        host.streams = java.util.ArrayList::new;
        host.run("choose rvTimeStamp 0");
        host.waitFor(1000);
        assertEquals(DLTVStreaming1.class, host.top().getClass());
        assertFalse(waiting(host));
    }

    @Test
    public void dltvYoutubeLessonsGoToTheBoxAndTheEndLoadsTheNext() {
        Host host = atMenu(null);
        host.run("choose rvvodmainmenu 3");
        see(host, "rvTimeStamp RecyclerView items=2");
        category(host, 2);
        host.run("choose rvTimeStamp 0");
        assertEquals(MainActivityDLTV_Youtube.class, host.top().getClass());
        host.run("web https://m.youtube.com/watch?v=DLTVlive001 https://m.youtube.com/watch?v=DLTVlive002 Lesson 1");
        boxGets(host, "url https://www.youtube.com/watch?v=DLTVlive001");
        host.waitFor(2000);
        host.run("box ended");
        boxGets(host, "url https://www.youtube.com/watch?v=DLTVlive002");
    }

    @Test
    public void contactButtonsHandTheNumberAndAddressToThePhone() {
        Host host = atMenu("Somchai");
        host.run("choose rvvodmainmenu 0");
        see(host, "rvvod RecyclerView items=3");
        host.run("click click_packget");
        // click_packget on the NEXT TV list opens Packag_VOD_MVNEW; the same id on that screen
        // opens ContectALL.
        host.until(() -> host.top() instanceof Packag_VOD_MVNEW);
        host.run("click click_packget");
        assertEquals(ContectALL.class, host.top().getClass());
        host.run("click call_mv");
        host.run("click call_psi");
        host.run("click mail_mv");
        // The three taps add three external intents: a direct ACTION_CALL, a second tel: intent
        // whose action is not checked, and a chooser whose EXTRA_INTENT holds the mailto intent.
        int n = host.external.size();
        assertEquals(Intent.ACTION_CALL + " tel:5550100", host.external.get(n - 3).getAction() + " " + host.external.get(n - 3).getData());
        assertEquals("tel:5550199", host.external.get(n - 2).getDataString());
        Intent mail = host.external.get(n - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:info@contact.example", mail.getDataString());
    }

    @Test
    public void testLinkSendsANamedLinkAndACompressedPlaylist() {
        Host host = atMenu(null);
        host.run("start TestLink");
        // Item 0 sends a URL with the channel name in parentheses; item 1 sends a playlist line of
        // semicolon-separated names and links.
        host.run("choose gridView1 0");
        host.until(() -> String.valueOf(Stage.box.lastLog()).endsWith("(News1)"));
        assertTrue(Stage.box.lastLog().startsWith("url https://"));
        host.run("choose gridView1 1");
        host.until(() -> String.valueOf(Stage.box.lastLog()).startsWith("playlist "));
        String[] list = Stage.box.lastLog().substring("playlist ".length()).split(";");
        assertEquals(60, list.length); // 30 names, each with its link
        assertTrue(list[1].startsWith("http"));
    }

    @Test
    public void mainTestLinkSendsFreeTextToTheBox() {
        Host host = atMenu(null);
        host.run("start MainActivity_TestLink");
        // Texts of one, two and five words each reach the box unchanged as url lines, and the
        // dialog closes every time.
        for (String text : new String[] {"hello", "hello world", "a longer line of text"}) {
            host.run("type txtIsbn " + text);
            host.run("click btnSubmit");
            boxGets(host, "url " + text);
            host.waitFor(1000);
            assertFalse(text, waiting(host));
        }
    }
}
