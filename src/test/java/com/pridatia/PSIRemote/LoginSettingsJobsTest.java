/*
 * Tests the sign-in, account, language and settings flows by sending Host commands with fixed
 * waits. Each test then checks the top activity, view texts, member fields the server stored, its
 * request log and local database rows. run() fails on the first command whose reply begins
 * "error:", so a missing view or wrong step stops the test where it happened. Most tests start
 * from guest(), which goes through the terms dialog to the main menu; others sign in through LINE
 * or Facebook commands instead.
 */
package com.pridatia.PSIRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;
import standin.host.Stage;

/** Start, sign-in (guest, LINE, Facebook), account, language and settings, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsJobsTest {
    /**
     * Set by Stage.open or Stage.prepare at the start of each test.
     */
    private Host host;

    @After
    public void tearDown() {
        // Closes the stage after every test, so the next Stage.open or prepare begins again.
        Stage.close();
    }

    private void run(String... lines) {
        for (String line : lines) {
            String said = host.run(line);
            // The message holds both the command and the reply, so a failure shows which step went
            // wrong and why.
            assertFalse(line + "\n" + said, said.startsWith("error:"));
        }
    }

    private String text(String id) {
        // The view must be a TextView; any other kind fails with a ClassCastException.
        return ((TextView) host.find(id)).getText().toString();
    }

    private Class<?> top() {
        return host.top().getClass();
    }

    private int profileRows() {
        // Counts the saved sign-in profiles in the app's local profile database; logout tests
        // expect zero.
        return new DatabaseProfileUser(host.context()).SelectAllData().size();
    }

    /** The app from its icon, signed in as a guest (member 101) through the terms dialog. */
    private void guest() {
        host = Stage.open();
        // The waits give the sign-in request and the move to the main menu time; ok_btn accepts
        // the terms dialog.
        run("click btRegisterGuest", "wait 3000", "click ok_btn", "wait 2000");
    }

    @Test
    public void startWithSavedMemberAndBoxConnectsInSavedLanguage() {
        guest();
        // "-" is the Mac value while no box is saved.
        assertEquals("-", File_Confix_Data.Mac);
        // Saves the box address and English straight into storage, so the restart must reconnect
        // and pick the language from them alone.
        new DatabaseMacaddrees(host.context()).InsertData(null, Stage.box.mac, "", "", "", "", "", "", "", "", "");
        PreferenceManager.getDefaultSharedPreferences(host.context()).edit()
                .putString("Locale.Helper.Selected.Language", "en").commit();
        run("restart", "wait 3000");
        assertEquals(MainMenuS3.class, top());
        // The app loads the saved address into File_Confix_Data.Mac at start, then connects to
        // that box.
        assertEquals(Stage.box.mac, File_Confix_Data.Mac);
        assertEquals("Connected", text("checblutoot"));
    }

    @Test
    public void guestSignInPassesTermsToMainMenu() {
        guest();
        assertEquals(MainMenuS3.class, top());
        assertEquals("Member 101", text("name_user_"));
        // The exact request string shows the delete-status check ran during guest sign-in.
        assertTrue(Stage.server.requests().contains("POST /api/get_member_deletestatus_s3hybrid get_member_deletestatus_s3hybrid"));
        assertEquals("guest", Stage.server.member(101).get("login_type").getAsString());
        assertEquals("5a1c0de0f00d1234", Stage.server.member(101).get("uuid").getAsString());
    }

    @Test
    public void guestSignInWithServerDownSaysNetworkError() {
        host = Stage.open();
        // Listing the request name in server.down makes that call fail, so sign-in stays on the
        // login screen with a Network Error.
        Stage.server.down.add("SetLoginWithGuest");
        run("click btRegisterGuest", "wait 2000");
        assertEquals(Activity_Login.class, top());
        assertTrue(host.screen().contains("Network Error"));
    }

    @Test
    public void lineSignInCancelledStaysThenSucceeds() {
        host = Stage.open();
        // A cancelled LINE sign-in must leave no profile row behind.
        run("click btLoginLine", "signin line cancel", "wait 1000");
        assertEquals(Activity_Login.class, top());
        assertEquals(0, profileRows());
        run("click btLoginLine", "signin line Alice", "wait 3000", "click ok_btn", "wait 1000");
        assertEquals(MainMenuS3.class, top());
        assertEquals("Alice", text("name_user_"));
        // The stored picture is the LINE profile image address the sign-in passed to the server.
        String picture = Stage.server.member(101).get("picture_profile").getAsString();
        assertTrue(picture, picture.startsWith("https://profile.line.example/U"));
    }

    @Test
    public void facebookSignInAnsweredByTheFacebookAppOpensMainMenu() {
        host = Stage.open();
        run("click btLoginFB", "signin facebook Bob Smith", "wait 3000", "click ok_btn", "wait 1000");
        assertEquals(MainMenuS3.class, top());
        assertEquals("Bob", text("name_user_"));
        // facebookUser returns fields of the signed-in account; index 1 is the id the server must
        // store.
        String id = Stage.server.facebookUser("Bob Smith")[1];
        assertEquals(id, Stage.server.member(101).get("facebook_id").getAsString());
        assertTrue(Stage.server.member(101).get("picture_profile").getAsString().contains(id));
    }

    @Test
    public void pendingDeletionIsRestoredOnNextSignIn() {
        guest();
        // Deleting the account from the profile screen returns to login and sets delete_status to
        // 2 on the server.
        run("click menu_6", "click skip_s", "click information", "click delete_user", "click ok_btn", "wait 1000");
        assertEquals(Activity_Login.class, top());
        assertEquals(2, Stage.server.member(101).get("delete_status").getAsInt());
        run("click btRegisterGuest", "wait 2000");
        // Signing in again with delete_status 2 shows the youraccount message rather than going
        // straight to the menu.
        assertEquals(host.context().getString(R.string.youraccount), text("massmess"));
        run("click ok_btn", "wait 2000", "click ok_btn", "wait 1000");
        assertEquals(MainMenuS3.class, top());
        // Accepting both dialogs restores the account, and delete_status goes back to 1.
        assertEquals(1, Stage.server.member(101).get("delete_status").getAsInt());
    }

    @Test
    public void profileEntrySendsGenderAndYearOnlyOnceAYearIsPicked() {
        guest();
        // Gender alone is not enough: confirm stays on Insert_Profile and nothing is sent until a
        // year is picked.
        run("click menu_6", "click radio_female", "click confrime_data_profile", "wait 1000");
        assertEquals(Insert_Profile.class, top());
        assertFalse(String.join(",", Stage.server.requests()).contains("SetMemberGenderAndBirthday"));
        // btn_connect opens the year list; row 30 there matches index 30 of
        // File_Confix_Data.yEAR_, as the birthyear check below shows.
        run("click btn_connect", "choose select_dialog_listview 30", "click confrime_data_profile", "wait 1000");
        assertEquals(Setting.class, top());
        assertEquals("Female", Stage.server.member(101).get("gender").getAsString());
        assertEquals(File_Confix_Data.yEAR_[30], Stage.server.member(101).get("birthyear").getAsString());
    }

    @Test
    public void profileShowsNameAndProviderAndKeepsConsent() {
        host = Stage.open();
        run("click btLoginLine", "signin line Alice", "wait 3000", "click ok_btn", "wait 1000",
                "click menu_6", "click skip_s", "click information");
        assertEquals("Alice", text("name_user"));
        assertEquals(host.context().getString(R.string.connected), text("btn_connect_line"));
        // The consent box must stay checked after leaving the information screen and opening it
        // again.
        run("click checkBox2", "back", "click information");
        assertTrue(((CheckBox) host.find("checkBox2")).isChecked());
    }

    @Test
    public void englishIsShownAndSurvivesRestart() {
        guest();
        run("click menu_6", "click skip_s", "click settingLanguage", "click btn_en");
        assertEquals("Language", text("settitle"));
        // bb leaves the language screen, and the settings title is now in English too.
        run("click bb");
        assertEquals("Settings", text("settitle"));
        run("restart", "wait 3000");
        assertEquals(MainMenuS3.class, top());
        // After a restart the language holds; no box was connected, so the status reads "Connect
        // device".
        assertEquals("Connect device", text("checblutoot"));
    }

    @Test
    public void settingsOpenTheirScreensAndLogoutReturnsToLogin() {
        guest();
        run("click menu_6", "click skip_s", "click type1");
        // type1 opens an outside page through an ACTION_VIEW intent, which the host records in
        // external.
        assertEquals(Intent.ACTION_VIEW, host.external.get(host.external.size() - 1).getAction());
        run("click settingWifiList");
        assertEquals(MainActivity_BluetoothFastBle_S3.class, top());
        run("back", "click select_packget");
        // select_packget, for a guest, shows the loginlinefacebook message; button2 closes it.
        assertEquals(host.context().getString(R.string.loginlinefacebook), text("message"));
        run("click button2", "click information", "back", "click settingLanguage");
        assertEquals(SetLang.class, top());
        DatabaseMacaddrees boxes = new DatabaseMacaddrees(host.context());
        // Two saved boxes, so logout must clear every row, not just the first.
        for (String mac : new String[] {Stage.box.mac, "4C:24:98:A0:00:02"}) boxes.InsertData(null, mac, "", "", "", "", "", "", "", "", "");
        run("back", "click logout", "click button1");
        assertEquals(Activity_Login.class, top());
        assertEquals(0, profileRows());
        assertEquals(0, boxes.SelectAllData().size());
    }

    /** A guest with the box on Wi-Fi taps NEXT TV and is sent to the VOD login check. */
    private void toVodCheck() {
        // prepare() rather than open() lets the box's Wi-Fi name be set before the app starts.
        host = Stage.prepare();
        Stage.box.ssid = "HomeWiFi";
        host.launch();
        // Guest sign-in, box connection, then NEXT TV tile row 0 and its confirm lead to the VOD
        // login check screen.
        run("wait 3000", "click btRegisterGuest", "wait 3000", "click ok_btn", "wait 2000", "click menu_5", "wait 3000",
                "choose list_device 0", "wait 3000", "choose rvvodmainmenu 0", "click button1", "wait 2500");
        assertEquals(Activity_LoginCheckVOD.class, top());
    }

    @Test
    public void vodCheckSignsGuestInWithLineAndOpensNextTv() {
        toVodCheck();
        run("click btLoginLine", "signin line Alice", "wait 3000");
        assertEquals(MainMenu_PSINEXTTV.class, top());
        String seen = String.join(",", Stage.server.requests());
        // Opening NEXT TV both loads the VOD main page and authenticates the user.
        assertTrue(seen, seen.contains("GetVodMainPage") && seen.contains("/api/userauth"));
        // The VOD sign-in creates member 102, separate from guest member 101, with the LINE
        // picture.
        assertTrue(Stage.server.member(102).get("picture_profile").getAsString().startsWith("https://profile.line.example/"));
    }

    @Test
    public void failedVodCheckClosesItsSpinnerAndSaysSo() {
        toVodCheck();
        // The VOD main page request fails from now on, so the LINE sign-in cannot go on to NEXT
        // TV.
        Stage.server.down.add("GetVodMainPage");
        run("click btLoginLine", "signin line Alice", "wait 3000");
        assertEquals(Activity_LoginCheckVOD.class, top());
        // No TransparentProgressDialog may still be showing once the error is reported.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof TransparentProgressDialog && d.isShowing());
        }
        assertTrue(host.screen().contains("Network Error"));
    }

    @Test
    public void unreachedScreensOpenWithStart() {
        host = Stage.open();
        // "start" opens an activity by name; Setting_Bluetooth lands on the login variant of the
        // box scan screen.
        run("start ScreenActivity");
        assertEquals(ScreenActivity.class, top());
        run("start Setting_Bluetooth");
        assertEquals(MainActivity_BluetoothFastBle_S3_Login.class, top());
    }

    @Test
    public void logoutAfterADoubleTapOnGuestClearsEveryProfileRow() {
        host = Stage.open();
        // Two taps with no wait between them leave two saved profile rows.
        run("click btRegisterGuest", "click btRegisterGuest", "wait 3000");
        assertEquals(2, profileRows());
        // Logout has to remove both rows; otherwise the restart would skip the login screen.
        run("click ok_btn", "wait 2000", "click menu_6", "click skip_s", "click logout", "click button1", "restart", "wait 3000");
        assertEquals(Activity_Login.class, top());
    }
}
