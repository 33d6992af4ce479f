/*
 * Drives the app through Host commands and checks the lines the box logs for YouTube videos,
 * favourites, custom links and imported download lists. connect() signs in as a guest and connects
 * to the first box in the scan list. favourites() builds on connect() and leaves two saved
 * favourites on screen. sent() reduces Stage.box.log to link and list sends, and untilSent() waits
 * on that count. Each test ends by comparing the exact ordered sends with what its steps should
 * have caused.
 */
package com.pridatia.PSIRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.host.Host;
import standin.host.Stage;

/** YouTube send-to-box, favourites, custom links, download lists and their sync to the box. */
@RunWith(RobolectricTestRunner.class)
public class LinkSyncJobsTest {
    /**
     * A and B are the mobile watch links opened in the app's web view; TO_A and TO_B are the log
     * lines the box should record for them, with the host rewritten to www and a "url " prefix.
     */
    static final String A = "https://m.youtube.com/watch?v=AAAAAAAAAAA", B = "https://m.youtube.com/watch?v=BBBBBBBBBBB";
    static final String TO_A = "url https://www.youtube.com/watch?v=AAAAAAAAAAA", TO_B = "url https://www.youtube.com/watch?v=BBBBBBBBBBB";
    /**
     * Set by connect(); the helpers that use it must run after connect().
     */
    Host host;

    @After
    public void tearDown() {
        // Runs after every test, also after a failed assertion, closing whatever Stage.open in
        // connect() started.
        Stage.close();
    }

    /** Signed in as a guest and connected to the box, on the main menu. */
    void connect() {
        host = Stage.open();
        host.run("click btRegisterGuest");
        // ok_btn appears once the guest sign-in reaches the terms dialog; accepting it leads to
        // the main menu with menu_5.
        until(() -> host.screen().contains("ok_btn"));
        host.run("click ok_btn");
        until(() -> host.screen().contains("menu_5"));
        host.run("click menu_5");
        // menu_5 opens the box scan list; "items=1" means exactly one box is listed, so row 0
        // below is that box.
        until(() -> host.screen().contains("items=1"));
        host.run("choose list_device 0");
        // "chip code asked" in the box log marks the end of the connection handshake, so later
        // sends find a connected box.
        until(() -> Stage.box.log.contains("chip code asked"));
    }

    void until(BooleanSupplier done) {
        // The screen dump is the failure message, so a wait that times out shows what was on
        // screen.
        assertTrue(host.screen(), host.until(done));
    }

    /** Each command, then the app's time for what it started. */
    String run(String... lines) {
        // Only the last command's reply is returned; every command gets 1000 ms so sends or
        // dialogs it started can finish before the next one.
        String out = "";
        for (String line : lines) {
            out = host.run(line);
            host.waitFor(1000);
        }
        return out;
    }

    /** What the box was sent: links and lists. */
    static List<String> sent() {
        List<String> out = new ArrayList<>();
        // Other box log lines, such as "chip code asked", are dropped, so counts and list
        // comparisons cover only what was sent.
        for (String l : Stage.box.log) if (l.startsWith("url ") || l.startsWith("list ") || l.startsWith("incomplete")) out.add(l);
        return out;
    }

    void untilSent(int n) {
        // ">=" lets this return even if extra sends arrive; the tests catch those with the exact
        // assertEquals on sent().
        until(() -> sent().size() >= n);
        host.waitFor(1000);
    }

    String row(int n) {
        // Only the first line of the row reply is kept; callers compare it with "row: <title>"
        // prefixes.
        return host.run("row addlinklist " + n).split("\n")[0];
    }

    /** A YouTube screen with favourites A ("First") and B ("Second"), on the favourites list. */
    void favourites() {
        connect();
        // The first page shows A with B next and a title ending in "- YouTube"; opening it sends
        // A, the first send.
        run("click menu_2", "web " + A + " " + B + " First - YouTube");
        untilSent(1);
        // syncdata saves the open video as a favourite; the second page, opening B, makes the
        // second send.
        run("click syncdata", "web " + B + " " + A + " Second - YouTube");
        untilSent(2);
        // The home page has no video, so nothing is sent; the wait ends once the second favourite
        // shows as row 1.
        run("click syncdata", "web https://m.youtube.com/", "click syncdata");
        until(() -> row(1).startsWith("row: Second"));
    }

    @Test
    public void youTubeSendsEachOpenedVideoAndTheNextOnEnded() {
        favourites();
        assertTrue(row(0).startsWith("row: First"));
        // Reopening A sends it again (third send); "box ended" then makes the app send the next
        // video, B (fourth).
        run("back", "web " + A + " " + B);
        untilSent(3);
        run("box ended");
        untilSent(4);
        assertEquals(List.of(TO_A, TO_B, TO_A, TO_B), sent());
    }

    @Test
    public void favouritesPlayGoOnEditDeleteClearAndSync() {
        favourites();
        // "R": the one-piece list sent below ends on a packet boundary
        run("row addlinklist 0 editedata", "type name_title R", "click edite_link", "click button1");
        until(() -> row(0).startsWith("row: R |"));
        // Playing the favourite sends A, and an ended video advances to B, the same pair as a
        // direct YouTube view.
        run("row addlinklist 0 play");
        untilSent(3);
        run("box ended");
        untilSent(4);
        assertEquals(List.of(TO_A, TO_B, TO_A, TO_B), sent());
        // Delete in the package mode with no row chosen shows a dialog mentioning a title and
        // sends nothing; the size check below proves it.
        assertTrue(run("click click_packget", "click delte_link", "click ok_btn").contains("title"));
        run("click ok_btn");
        assertEquals(4, sent().size());
        // With row 0 chosen, the send is one "list" line: the name, then each link, each field
        // followed by ";".
        run("choose addlinklist 0", "click delte_link", "click ok_btn");
        untilSent(5);
        assertEquals("list R;https://www.youtube.com/watch?v=AAAAAAAAAAA;", Stage.box.lastLog());
        // The list send is also counted on the server through a SetCountingClick request.
        until(() -> Stage.server.requests().stream().anyMatch(r -> r.contains("SetCountingClick")));
        run("click ok_btn", "row addlinklist 1 editedata", "click delte_link", "click button1");
        until(() -> host.screen().contains("items=1"));
        // After deleting row 1 one row remains; delete_all clears it and "box ended" on an empty
        // list must not produce an error reply.
        run("click delete_all", "click button1");
        assertTrue(host.screen().contains("items=0"));
        String ended = run("box ended");
        assertFalse(ended, ended.startsWith("error"));
    }

    @Test
    public void customLinksAreSentLoggedReplayedEditedAndDeleted() {
        connect();
        String one = "https://tv.example/live/news.m3u8", two = "https://tv.example/live/sport.m3u8";
        // Adding a custom link sends it to the box at once, one send per add.
        run("start MainActicityAddLinkCustom", "type name_vedio_1 " + one, "click addlink");
        untilSent(1);
        run("click button1", "type name_vedio_1 " + two, "click addlink");
        untilSent(2);
        // Row 0 is the first link added, so playing it repeats the first send.
        run("click button1", "row addlinklist 0 play");
        untilSent(3);
        assertEquals(List.of("url " + one, "url " + two, "url " + one), sent());
        // Waits until the server has logged the link history as two SetHistoryLinkLogs requests.
        until(() -> Stage.server.requests().stream().filter(r -> r.contains("SetHistoryLinkLogs")).count() == 2);
        run("row addlinklist 0 editedata", "type name_title News", "click edite_link", "click button1");
        // A row reads "row: <title> | <link>", so the edited title is shown ahead of the unchanged
        // link.
        assertTrue(row(0), row(0).startsWith("row: News | " + one));
        run("row addlinklist 1 editedata", "click delte_link", "click button1");
        assertTrue(host.screen().contains("items=1"));
        run("click delete_all", "click button1");
        assertTrue(host.screen().contains("items=0"));
    }

    @Test
    public void downloadListsImportPlayDeleteAndSync() {
        connect();
        // The server base URL comes from the psiremote.server system property, so expected links
        // follow wherever it runs.
        String base = System.getProperty("psiremote.server");
        run("start MainActicityAddLinkCustom", "click click_packget");
        until(() -> host.screen().contains("items="));
        // The import field is prefilled with the JSON list address on the same server.
        assertEquals(base + "/lists/channels.json", ((TextView) host.find("name_vedio_1")).getText().toString());
        run("type name_vedio_1 " + base + "/lists/channels.m3u", "click addlink", "click button1");
        // After the import is confirmed, button2 appears on a result dialog; closing it shows the
        // list, two rows from the m3u file and then three with the JSON file.
        until(() -> host.screen().contains("button2"));
        assertTrue(run("click button2").contains("items=2"));
        run("type name_vedio_1 " + base + "/lists/channels.json", "click addlink", "click button1");
        until(() -> host.screen().contains("button2"));
        assertTrue(run("click button2").contains("items=3"));
        // Row 0 after both imports is the sport channel, whose link is the one the box must log.
        run("row addlinklist 0 play");
        untilSent(1);
        assertEquals("url " + base + "/live/ch2.m3u8", Stage.box.lastLog());
        run("row addlinklist 2 editedata", "click delte_link", "click button1");
        assertTrue(host.screen().contains("items=2"));
        // Both remaining rows are chosen and sent together as one "list" line of name;link pairs.
        run("click click_packget", "choose addlinklist 0", "choose addlinklist 1", "click delte_link", "click ok_btn");
        untilSent(2);
        assertEquals("list Sport Live;" + base + "/live/ch2.m3u8;DLTV 1;" + base + "/live/dltv1.m3u8?quality=hd;", Stage.box.lastLog());
        // With the box gone, a send says so instead of telling of success.
        run("click ok_btn", "click click_packget", "choose addlinklist 0", "box off", "click delte_link", "click ok_btn");
        until(() -> host.screen().contains("This device not connect!"));
        // The failed send does not reach the box, so the count stays at the two earlier sends.
        assertEquals(2, sent().size());
        run("click button2", "back", "click delete_all", "click button1");
        assertTrue(host.screen().contains("items=0"));
    }

    @Test
    public void anyLinkReachesTheBoxWholeAndRowsPlayAfterADelete() {
        connect();
        // One link holds Thai letters and one is pinned to 46 characters, so changing either
        // string breaks the length check below.
        String thai = "https://tv.example/ข่าว.m3u8", edge = "https://tv.example/live/a-frame-on-boundary.ts";
        assertEquals(46, edge.length());
        run("start MainActicityAddLinkCustom", "type name_vedio_1 " + thai, "click addlink");
        untilSent(1);
        run("click button1", "type name_vedio_1 " + edge, "click addlink");
        untilSent(2);
        run("click button1", "row addlinklist 1 play");
        untilSent(3);
        // After row 1 is deleted, row 0 still plays its own link, shown by the fourth send being
        // the Thai link.
        run("row addlinklist 1 editedata", "click delte_link", "click button1", "row addlinklist 0 play");
        untilSent(4);
        // Each link must arrive exactly as typed, with no characters lost or split.
        assertEquals(List.of("url " + thai, "url " + edge, "url " + edge, "url " + thai), sent());
    }
}
