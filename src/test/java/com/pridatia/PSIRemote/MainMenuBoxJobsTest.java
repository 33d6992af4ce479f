/*
 * Checks the main menu and what needs the box: connection and its saved address, the tiles, the
 * box's Wi-Fi setup, the remote pads and the advert popup. guest() launches a prepared host and
 * signs in through the terms dialog, and connect() then picks the first box from the scan list.
 * Tests that need Wi-Fi, a location or an advert set them on the host or Stage before guest()
 * runs. Results are read from the top activity, view text, the box log, the server's requests and
 * stored data, and the dialog that is showing.
 */
package com.pridatia.PSIRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.host.Host;
import standin.host.Stage;

/** Main menu, box connection and status, the box's Wi-Fi setup and the remote pads, popup page. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuBoxJobsTest {
    @After
    public void tearDown() {
        Stage.close();
    }

    /** Fresh install, guest sign-in: the main menu. */
    private static Host guest(Host host) {
        // Fixed waits cover the sign-in request and the terms dialog; the same host is returned so
        // calls can be nested.
        host.launch();
        host.waitFor(2000);
        host.run("click btRegisterGuest");
        host.waitFor(3000);
        host.run("click ok_btn");
        host.waitFor(2000);
        return host;
    }

    /** From the main menu: the box scan screen, a tap on the box, back on the menu. */
    private static void connect(Host host) {
        // menu_5 opens the scan screen; choosing row 0 connects and returns to the menu.
        host.run("click menu_5");
        host.waitFor(1000);
        host.run("choose list_device 0");
        host.waitFor(2000);
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static long count(String request) {
        // Matches the request name at the end after a space, so a longer name that merely contains
        // it is not counted.
        return Stage.server.requests().stream().filter(r -> r.endsWith(" " + request)).count();
    }

    private static Dialog shown() {
        // Returns the first dialog still showing, or null when every shown dialog has closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return d;
        return null;
    }

    @Test
    public void menuShowsMemberSendsPushIdOnceAndPopupOpensItsPage() {
        Host host = Stage.prepare();
        // "server advert" makes the server offer a popup advert, shown after sign-in.
        host.run("server advert");
        guest(host);
        assertEquals(MainMenuS3.class, host.top().getClass());
        assertEquals("Member 101", text(host, "name_user_"));
        host.run("click bennertrue");
        assertEquals(WebViewForms.class, host.top().getClass());
        WebView page = host.top().findViewById(R.id.webview);
        // Tapping the banner opens the web form screen loading the popup page.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/ads/popup.html"));
        host.run("back");
        host.waitFor(1000);
        assertNull(shown());
        // A second launch of the signed-in app must not send the device token again, so the count
        // stays at one.
        host.launch();
        host.waitFor(3000);
        assertEquals(MainMenuS3.class, host.top().getClass());
        assertEquals(1, count("SetMemberDeviceToken"));
    }

    @Test
    public void popupCloseButtonClosesItAndBackAsksThenSendsTheAppToTheBackground() {
        Host host = Stage.prepare();
        host.run("server advert");
        guest(host);
        // The close button dismisses the popup without leaving the menu.
        host.run("click Button_close");
        assertNull(shown());
        host.run("back");
        // Back on the menu asks first; button1 then sends a HOME intent instead of finishing the
        // activity.
        host.run("click button1");
        assertTrue(host.external.get(host.external.size() - 1).hasCategory(Intent.CATEGORY_HOME));
        assertEquals(MainMenuS3.class, host.top().getClass());
        assertFalse(host.top().isFinishing());
    }

    @Test
    public void eachTileOpensItsScreen() {
        Host host = Stage.prepare();
        // A Wi-Fi name on the box lets the Wi-Fi-dependent tiles open their own screens instead of
        // the Wi-Fi list.
        Stage.box.ssid = "HomeWiFi";
        host.launch();
        host.waitFor(2000);
        host.run("click btLoginLine");
        host.run("signin line Somchai");
        host.waitFor(3000);
        host.run("click ok_btn");
        host.waitFor(2000);
        connect(host);
        // Each pair is a command and the simple class name it must open; the command is the
        // failure message, and back must return to the menu each time.
        String[][] tiles = {
                {"click menu_1", "MainActivity_ITTV"}, {"click menu_2", "MainActivity_YouTubeSendBox"},
                {"click menu_3", "MainActivityYoutubeVodCategories"}, {"click menu_4", "MainMenu_PSITV"},
                {"click menu_5", "MainActivity_BluetoothFastBle_S3"}, {"click menu_6", "Insert_Profile"},
                {"choose rvvodmainmenu 0", "MainMenu_PSINEXTTV"}, {"choose rvvodmainmenu 1", "MainMenu_VOD_MVNEW"},
                {"choose rvvodmainmenu 2", "MainMenu_Tiktok_Login"}, {"choose rvvodmainmenu 3", "MainActivityDLTV"}};
        for (String[] tile : tiles) {
            host.run(tile[0]);
            host.waitFor(2000);
            assertEquals(tile[0], tile[1], host.top().getClass().getSimpleName());
            host.run("back");
            host.waitFor(1000);
            assertEquals(tile[0], MainMenuS3.class, host.top().getClass());
        }
        // Opening the tiles also asks the box for its band at some point.
        assertTrue(Stage.box.log.contains("band asked"));
    }

    @Test
    public void withoutBoxOrWifiTilesOpenScanOrWifiList() {
        Host host = guest(Stage.prepare());
        // With no box connected, the TV tile opens the scan screen.
        host.run("click menu_4");
        assertEquals(MainActivity_BluetoothFastBle_S3.class, host.top().getClass());
        host.run("back");
        connect(host);
        // Connected but with no Wi-Fi name set, the TV tile and video row 2 both open the Wi-Fi
        // list.
        host.run("click menu_4");
        assertEquals(MainActivity_WifiList.class, host.top().getClass());
        host.run("back");
        host.run("choose rvvodmainmenu 2");
        assertEquals(MainActivity_WifiList.class, host.top().getClass());
    }

    @Test
    public void scanConnectsAndSavesTheBoxNextStartReconnectsAndForgetsAGoneBox() {
        Host host = guest(Stage.prepare());
        assertEquals(host.context().getString(R.string.Connect_device), text(host, "checblutoot"));
        connect(host);
        assertEquals(MainMenuS3.class, host.top().getClass());
        assertEquals(host.context().getString(R.string.Connected), text(host, "checblutoot"));
        DatabaseMacaddrees macs = new DatabaseMacaddrees(host.context());
        // The saved box address sits in column col1 of the first row.
        assertEquals(Stage.box.mac, macs.SelectAllData().get(0).get("col1"));
        host.launch();
        host.waitFor(3000);
        assertEquals(MainMenuS3.class, host.top().getClass());
        assertEquals(host.context().getString(R.string.Connected), text(host, "checblutoot"));
        // The box is asked its Wi-Fi state once for the scan connection and once for the reconnect
        // at launch, two in all.
        assertEquals(2, Collections.frequency(Stage.box.log, "wifi state asked"));
        host.run("box off");
        // Launching with the box off fails to reconnect, shows not connected and deletes the saved
        // address.
        host.launch();
        host.waitFor(3000);
        assertEquals(MainMenuS3.class, host.top().getClass());
        assertEquals(host.context().getString(R.string.Connect_device), text(host, "checblutoot"));
        assertEquals(0, macs.SelectAllData().size());
    }

    @Test
    public void loginScanScreenConnectsThenGoesOnToTheMenu() {
        Host host = guest(Stage.prepare());
        host.run("start Setting_Bluetooth");
        assertEquals(MainActivity_BluetoothFastBle_S3_Login.class, host.top().getClass());
        host.waitFor(1000);
        host.run("choose list_device 0");
        assertEquals(MainMenuS3.class, host.top().getClass());
        assertEquals(host.context().getString(R.string.Connected), text(host, "checblutoot"));
    }

    @Test
    public void boxGoneFromTheMenuOpensTheScanScreenToConnectAgain() {
        Host host = guest(Stage.prepare());
        connect(host);
        host.run("box off");
        // The 5000 ms gives the app time to notice the lost box before the tile is tapped.
        host.waitFor(5000);
        host.run("click menu_1");
        host.waitFor(1000);
        assertEquals(MainActivity_BluetoothFastBle_S3.class, host.top().getClass());
        host.run("box on");
        host.run("choose list_device 0");
        host.waitFor(2000);
        assertEquals(MainMenuS3.class, host.top().getClass());
        // After reconnecting, the remote pad's button_2 reaches the box as "key 01".
        host.run("click floatingAction");
        host.run("click button_2");
        host.waitFor(500);
        assertEquals("key 01", Stage.box.lastLog());
    }

    @Test
    public void offlineTheVideoTileOpensNothingAndTheRemoteStillOpens() {
        Host host = guest(Stage.prepare());
        connect(host);
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) host.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.run("click menu_3");
        assertEquals(MainMenuS3.class, host.top().getClass());
        host.run("click floatingAction");
        // The test ends by looking up button_more on the opened remote.
        host.find("button_more");
    }

    @Test
    public void serverDownShowsNetworkErrorWithoutLeavingTheSpinner() {
        Host host = guest(Stage.prepare());
        connect(host);
        // With the server stopped, the YouTube tile's request fails and the message dialog reports
        // it.
        Stage.server.stop();
        host.run("click menu_2");
        host.waitFor(2000);
        assertEquals("Network Error", text(host, "message"));
        host.run("click button2");
        // button2 on the error dialog closes it, and no spinner is left showing.
        assertNull(shown());
    }

    @Test
    public void menuStoresTheBoxWifiNameAndPostsItsChipCodeWithTheLocation() {
        Host host = Stage.prepare();
        // The location is set before sign-in, so the post made when the box connects carries it.
        host.run("location 13.75 100.5");
        Stage.box.ssid = "HomeWiFi";
        guest(host);
        connect(host);
        assertEquals("HomeWiFi", host.context().getSharedPreferences("WIFIUSRNAME", 0).getString("wifiusername", null));
        // The server keeps the posted data under the box's chip code; coordinates are compared as
        // doubles within 1e-9.
        JsonObject posted = Stage.server.boxAt("c0c1020304050607");
        assertEquals(13.75, posted.get("latitude").getAsDouble(), 1e-9);
        assertEquals(100.5, posted.get("longitude").getAsDouble(), 1e-9);
    }

    /** Picks row n of the Wi-Fi list, types the password and confirms. */
    private static void join(Host host, int n, String password) {
        host.run("row list_device " + n + " btn_connect");
        // "-" as the target types into the password field of the dialog the row's button opened.
        host.run("type - " + password);
        host.run("click button1");
        host.waitFor(4000);
    }

    @Test
    public void wifiSetupSendsNameAndPasswordAndReportsTheBoxAnswer() {
        Host host = Stage.prepare();
        // The command gives the phone two networks; the list shows both, with Cafe as row 1.
        host.run("wifi HomeWiFi Cafe,-45,[WPA-PSK-TKIP][ESS]");
        guest(host);
        connect(host);
        host.run("click menu_4");
        assertEquals(2, ((ListView) host.find("list_device")).getAdapter().getCount());
        // Stores the password the box accepts for Cafe, so the join below succeeds and the wrong
        // one for HomeWiFi fails.
        Stage.box.networks.put("Cafe", "cafe-pass-3");
        join(host, 1, "cafe-pass-3");
        assertEquals("wifi join Cafe joined", Stage.box.lastLog());
        assertEquals("Cafe", text(host, "name_s3_hybrid"));
        join(host, 0, "not-the-password");
        assertEquals("wifi join HomeWiFi failed", Stage.box.lastLog());
        // After a failed join the box's Wi-Fi name shows no_device_connection.
        assertEquals(host.context().getString(R.string.no_device_connection), text(host, "name_s3_hybrid"));
    }

    @Test
    public void remotePadsSendEachKeyAndCloseOnATouchOutside() {
        Host host = guest(Stage.prepare());
        connect(host);
        host.run("click floatingAction");
        // The floating button stays hidden while a pad is open.
        assertEquals(View.GONE, host.top().findViewById(R.id.floatingAction).getVisibility());
        host.run("click button_2");
        host.run("click info_icon_");
        host.run("click button_more");
        host.run("click button_1");
        host.run("click button_sound");
        host.waitFor(500);
        int n = Stage.box.log.size();
        // The last four box log entries must be the four key presses in the order tapped.
        assertEquals(java.util.Arrays.asList("key 01", "key 0f", "key 11", "key 21"), Stage.box.log.subList(n - 4, n));
        // A touch outside closes the pad and shows the floating button again.
        host.run("outside");
        assertNull(shown());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.floatingAction).getVisibility());
    }
}
