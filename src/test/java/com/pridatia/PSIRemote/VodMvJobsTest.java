/*
 * Drives the app through a staged host from its launch. Each test signs a LINE member in and picks
 * the first box from list_device, then walks the MV hub, package payment, YouTube VOD or VOD
 * request screens by text commands. It checks screen text, the activity on top, the links the box
 * logged and the requests the stage server recorded. run() fails the test at the first command
 * whose reply starts with "error". Stage.server.markPaid and Stage.server.down change the server's
 * replies mid-test to cover the paid and failing cases.
 */
package com.pridatia.PSIRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import standin.host.Host;
import standin.host.Stage;
import standin.host.WebPages;

/** MV hub, payment, packages, YouTube VOD and VOD requests, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class VodMvJobsTest {
    /**
     * Set by memberWithBox(), which every test calls first, directly or through mvGrid().
     */
    private Host host;

    @After
    public void tearDown() {
        Stage.close();
    }

    /** A LINE member on the main menu, with the box (on the home Wi-Fi) connected. */
    private void memberWithBox() {
        host = Stage.prepare();
        Stage.box.ssid = "HomeWiFi";
        host.launch();
        host.waitFor(2000);
        // Signs in through LINE as Mali, opens menu_5 and chooses the first device of list_device;
        // the last 10-second wait comes before the main menu is used.
        run("click btLoginLine", "wait 500", "signin line Mali", "wait 3000", "click ok_btn", "wait 3000",
                "click menu_5", "wait 3000", "choose list_device 0", "wait 10000");
    }

    /** Member with box, then MV → first partner → its first tab's grid. */
    private void mvGrid() {
        memberWithBox();
        // rvvodmainmenu item 1 opens the MV hub; the first tabmenu click opens the partner and the
        // second its first tab, so the top screen must be the category grid.
        run("choose rvvodmainmenu 1", "wait 3000", "click tabmenu", "wait 3000", "click tabmenu", "wait 3000");
        assertEquals(MainMenu_VOD_Category_MVNEW.class, host.top().getClass());
    }

    /**
     * Returns the reply of the last command, or "" when none is given; a reply starting with
     * "error" fails the test with the command and reply, so no later command runs.
     */
    private String run(String... lines) {
        String shown = "";
        for (String line : lines) {
            shown = host.run(line);
            if (shown.startsWith("error")) fail(line + "\n" + shown);
        }
        return shown;
    }

    private String text(String id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    private long count(String request) {
        // Substring match over every request the stage server recorded, so one pattern counts all
        // requests that contain it, whatever their parameters.
        return Stage.server.requests().stream().filter(r -> r.contains(request)).count();
    }

    private static String base() {
        // Read on each call; the expected box URLs below are built on it.
        return System.getProperty("psiremote.server");
    }

    @Test
    public void mvHubPartnerTabTitleEpisodeLinkGoesToTheBox() {
        memberWithBox();
        run("choose rvvodmainmenu 1", "wait 3000");
        assertEquals(MainMenu_VOD_MVNEW.class, host.top().getClass());
        // At hub level the first partner is named Studio One; after one tabmenu click the same
        // view shows the tab name New.
        assertEquals("Studio One", text("name_vedio_1"));
        run("click tabmenu", "wait 3000");
        assertEquals("New", text("name_vedio_1"));
        // Typing harb into name_vedio_1 leaves one title in the grid.
        run("click tabmenu", "wait 3000", "type name_vedio_1 harb");
        assertTrue(host.screen().contains("rvvod RecyclerView items=1"));
        run("choose rvvod 0", "wait 8000");
        assertEquals("Harbour Lights", text("title"));
        // The box's last log line is the title's link under the server base, for example base +
        // /vod/10/1.m3u8.
        assertEquals("url " + base() + "/vod/10/1.m3u8", Stage.box.lastLog());
        // Choosing the same title again asks first; button1 confirms, which makes a second
        // /contentlink request and a second send to the box, so both counts are 2.
        run("choose rvvod 0", "click button1", "wait 8000");
        assertEquals(2, count("/contentlink"));
        assertEquals(2, Stage.box.log.stream().filter(l -> l.endsWith("/vod/10/1.m3u8")).count());

        // A detail screen left within its first second asks for no link (it opens once the
        // title's reply is in).
        host.run("back");
        host.run("choose rvvod 0");
        assertTrue(host.until(() -> host.top() instanceof MainMenu_VOD_List_Detail_MVNEW));
        host.run("back");
        host.waitFor(2000);
        assertEquals(2, count("/contentlink"));
    }

    @Test
    public void unpaidMemberIsRefusedAndToppedUpThenTheTitlePlays() {
        mvGrid();
        // rvvod 1 is a title this member has not paid for, and the refusal names it.
        run("choose rvvod 1", "wait 2000");
        assertEquals("Choose a package to watch Night Shift", text("message"));
        // button2 dismisses the refusal; title 0 still plays, and button1 on a second refusal
        // leads to the top-up dialog.
        run("click button2", "choose rvvod 0", "wait 8000", "choose rvvod 1", "click button1");
        assertEquals(host.context().getString(R.string.topup), text("title"));
        run("click ok_btn", "wait 3000");
        assertEquals(Packag_VOD_MVNEW.class, host.top().getClass());
        // markPaid takes the user id shown in vvoid_user and 1; afterwards the same title plays
        // and the box gets /vod/11/1.m3u8.
        Stage.server.markPaid(Integer.parseInt(text("vvoid_user")), 1);
        run("back", "back", "choose rvvod 1", "wait 8000");
        assertEquals("Night Shift", text("title"));
        assertEquals("url " + base() + "/vod/11/1.m3u8", Stage.box.lastLog());
    }

    @Test
    public void packageBookingPostsToThePaymentPageAndHistoryListsReceipts() {
        memberWithBox();
        // Booking before picking a package gives Please_select_package, and history before any
        // purchase gives Nohistory.
        run("choose rvvodmainmenu 1", "wait 3000", "click click_packget", "wait 3000", "click bookpagkeg_packag");
        assertEquals(host.context().getString(R.string.Please_select_package), text("message"));
        run("click button2", "click intent_history_packag");
        assertEquals(host.context().getString(R.string.Nohistory), text("message"));
        run("click button2", "click radioButton1", "click bookpagkeg_packag", "wait 2000");
        // WebPages is the shadow of the payment WebView; its last loadDataWithBaseURL call holds
        // the page, checked for the package name and the unpaid state.
        WebPages page = Shadow.extract((WebView) host.find("webviewpayment"));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("MV Movies"));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("unpaid"));
        run("back");
        // Back on the payment page asks to confirm leaving; button1 confirms, and the package
        // screen shows no_package until markPaid.
        assertEquals(host.context().getString(R.string.You_d_like_to_leave_this_page), text("message"));
        run("click button1", "wait 3000");
        assertEquals(host.context().getString(R.string.no_package), text("name_packet_"));
        Stage.server.markPaid(Integer.parseInt(text("vvoid_user")), 1);
        run("back", "click click_packget", "wait 3000");
        // After markPaid, reopening the package screen shows the paid package, and its history
        // lists one receipt.
        assertEquals("MVTV 30 days package", text("name_packet_"));
        run("click intent_history_packag", "wait 2000");
        assertEquals(PackageHistoryMVNEW.class, host.top().getClass());
        assertTrue(host.screen().contains("rvTimeStamp RecyclerView items=1"));
    }

    @Test
    public void youtubeVodVideosAndEpisodesAreSentToTheBoxAndCounted() {
        memberWithBox();
        // menu_3 opens YouTube VOD, whose first category is Documentary.
        run("click menu_3", "wait 3000");
        assertEquals("Documentary", text("cat_name"));
        run("choose rvTimeStamp 0", "wait 3000");
        assertEquals(MainActivityYoutubeVODDetail.class, host.top().getClass());
        // A 46-character link fills the last packet exactly.
        run("choose rvTimeStamp 1", "wait 10000");
        assertEquals("url https://m.youtube.com/watch?v=NightMarkt1&t=60", Stage.box.lastLog());
        // Each title sent to the box also makes one SetVodClick request: video 1, the episode and
        // video 2 bring the count to 3.
        assertEquals(1, count("SetVodClick"));
        run("back", "choose rvTimeStamp 1", "wait 3000");
        assertEquals(MainActivityYoutubeVODDetailEpisode.class, host.top().getClass());
        // The episode dialog's first entry sends a plain watch link, without the &t=60 of the
        // detail list's links.
        run("click dialogdetailEpisode", "choose select_dialog_listview 0", "wait 10000");
        assertEquals("url https://www.youtube.com/watch?v=NightMarkt1", Stage.box.lastLog());
        run("choose rvTimeStamp 1", "wait 10000");
        assertEquals("url https://m.youtube.com/watch?v=NightMarkt2&t=60", Stage.box.lastLog());
        assertEquals(3, count("SetVodClick"));
    }

    @Test
    public void vodRequestUnderFiveCharactersIsRefusedAndOtherwiseKept() {
        memberWithBox();
        run("click menu_3", "wait 3000", "choose rvTimeStamp 0", "wait 3000", "click click_uj", "wait 1000");
        assertEquals(MainActivityYoutubeVODUJ.class, host.top().getClass());
        assertEquals("Documentary", text("text_uj"));
        // "Pad" has 3 characters, under the five needed, so sending shows Pleaseenter.
        run("click dialogdetailEpisode", "choose select_dialog_listview 1", "type uj_data Pad", "click send_detail_uj");
        assertEquals(host.context().getString(R.string.Pleaseenter), text("message"));
        // "Pad Thai please" passes; button1 confirms the send, which makes one SetUJRequest and
        // the numbered receipt.
        run("click button2", "type uj_data Pad Thai please", "click send_detail_uj", "click button1", "wait 2000");
        assertEquals("Request no. 1 received", text("message"));
        assertEquals(1, count("SetUJRequest"));
        run("click button2");
        assertTrue(host.top() instanceof MainActivityYoutubeVODDetail);
    }

    @Test
    public void mvServerFailuresRetryTheHomeCloseTheSpinnerAndSayNetworkError() {
        memberWithBox();
        // While contenthome is in down, the hub shows no partner; once it is removed the hub fills
        // within 2 seconds without another command, so the app repeats the home request.
        Stage.server.down.add("contenthome");
        run("choose rvvodmainmenu 1", "wait 2000");
        assertFalse(host.screen().contains("Studio One"));
        Stage.server.down.remove("contenthome");
        run("wait 2000");
        assertTrue(host.screen().contains("Studio One"));
        Stage.server.down.add("contentinfo");
        run("click onclick_item", "wait 2000");
        // With contentinfo down, neither opening a partner nor choosing a title leaves a dialog on
        // screen.
        assertFalse(host.screen().contains("dialog:"));
        run("click tabmenu", "wait 3000", "click tabmenu", "wait 3000");
        run("choose rvvod 0", "wait 2000");
        assertFalse(host.screen().contains("dialog:"));
        Stage.server.down.remove("contentinfo");
        Stage.server.down.add("contentlink");
        run("choose rvvod 0", "wait 4000");
        // A failing /contentlink shows the Network Error dialog instead.
        assertEquals("Network Error", text("message"));
    }
}
