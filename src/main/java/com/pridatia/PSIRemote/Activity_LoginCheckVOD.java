/*
 * Signs a user in through Facebook or LINE, registers that identity with the app's API, and then
 * opens a menu screen. Facebook sign-in runs through a hidden LoginButton whose callback fetches
 * the Graph profile, while LINE sign-in comes back through onActivityResult; the check_return
 * field decides which SDK receives that result. Both paths POST a JSON profile, save the returned
 * member as a local profile row, and for the nexttv build chain three requests: the VOD main page,
 * then a user-auth call built from that page's member data, then a decoded token that opens the
 * NEXT TV menu. GlobalVar carries the storage token and VOD data between these steps, so the calls
 * must run in that order.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;

import Services.GlobalVar;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseAccept;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_Login_Facebook;
import com.pridatia.PSIRemote_Model.M_Login_Line;
import com.pridatia.cuttomview.HeaderActivity;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class Activity_LoginCheckVOD extends HeaderActivity {

    //Facebook Call Back
    private LoginButton loginButton;
    /**
     * Receives Facebook activity results; onActivityResult forwards results to it only while
     * check_return routes them to Facebook.
     */
    private CallbackManager callbackManager;
    /**
     * Selects the SDK that handles the next activity result: "0" or "-1" go to the Facebook
     * CallbackManager and "1" goes to the LINE result parser. It starts as "0", so a result that
     * arrives before any button is pressed goes to Facebook.
     */
    private String check_return = "0";
    private static final String EMAIL = "email";

    //Next TV
    String type_S = "guest";
    /**
     * Set by GetTokenauth from col1 of the first local profile row; it stays empty if that read
     * throws.
     */
    String members_id_S = "";

    /**
     * Request code used to start the LINE login activity; onActivityResult ignores LINE-mode
     * results that carry any other code.
     */
    private static final int REQUEST_CODE = 1;

    private DatabaseProfileUser profileUser;
    private DatabaseAccept accept;
    /**
     * Holds the code row selected from the first config row in onCreate.
     */
    private String[] SelectDataCode;


    /**
     * Initialises the Facebook SDK, logs out through LoginManager and clears the current access
     * token, so a later AccessToken.getCurrentAccessToken() returns null.
     */
    private void CallFacebookLogout() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        LoginManager.getInstance().logOut();
        AccessToken.setCurrentAccessToken(null);
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog before the activity is torn down; the login handlers may
        // still be running a dialog when the screen is destroyed.
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GlobalVar is initialised with this context first, because later steps read and write its
        // storage token, device UUID and VOD data.
        GlobalVar.getInstance(this);

        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        try {
            // The catch covers any failure here, including a device without an adapter
            // (getDefaultAdapter returns null), so startup goes on either way.
            BA.enable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FacebookSdk.sdkInitialize(getApplicationContext());

        accept = new DatabaseAccept(this);
        ArrayList<HashMap<String, String>> configData = accept.SelectAllData();
        // Precondition: the accept table must hold at least one row, because get(0) on an empty
        // list throws and stops onCreate.
        SelectDataCode = accept.SelectDataCode(configData.get(0).get("Code"));


        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login_check_vod);
        // Resets the shared storage token and VOD user id to a single space; LoadDataAll treats "
        // " as no token and sends an empty storage_token.
        GlobalVar.setStoragetoken(" ");
        GlobalVar.setVvodusers_id(" ");
        profileUser = new DatabaseProfileUser(this);
        // Flags in the shared config that the home connection is in use.
        File_Confix_Data.connext_home = true;

        // Log the key hashes of the app signatures
        try {
            PackageInfo info;
            // Reads this package's signing certificates; the loop below logs one hash per
            // certificate.
            info = getPackageManager().getPackageInfo("com.pridatia.PSIRemote", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                // "SHA" selects SHA-1 in the standard providers, and its Base64 digest is the
                // key-hash format the Facebook SDK matches against app settings. A missing package
                // or algorithm is ignored, so only the logging is skipped.
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyHash);
                PSI_Debug.out("KeyHash " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {

        } catch (NoSuchAlgorithmException e) {

        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView title = (TextView) findViewById(R.id.settitle);
        title.setText(" ");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The token counts as logged in only when it exists and has not expired; the result is
        // only logged and does not change the flow.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        PSI_Debug.out("isLoggedIn " + isLoggedIn);

        Button btnLogin_Line = (Button) findViewById(R.id.btLoginLine);
        btnLogin_Line.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Offline taps do nothing and show no message.
                if (isOnline() == true) {
                    // Marks the next activity result as LINE's, so onActivityResult parses it with
                    // LineLoginApi rather than the Facebook callback manager.
                    check_return = "1";

                    try {
                        Intent loginIntent;
                        // Builds the LINE login intent asking only for the PROFILE scope, which is
                        // enough for the display name, user id and picture used in
                        // SetLoginWithLine. Any exception while building or starting it is
                        // swallowed.
                        loginIntent = LineLoginApi.getLoginIntent(
                                v.getContext(),
                                "YOUR_LINE_CHANNEL_ID", // Channel Id
                                new LineAuthenticationParams.Builder()
                                        .scopes(Arrays.asList(Scope.PROFILE))
                                        .build());
                        startActivityForResult(loginIntent, REQUEST_CODE);
                    } catch (Exception e) {

                    }

                }
            }
        });

        Button btnLoginFacebook = (Button) findViewById(R.id.btLoginFB);
        btnLoginFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isOnline() == true) {
                    // Routes the coming result to Facebook, then fires the hidden LoginButton so
                    // its registered callback handles the outcome.
                    check_return = "0";
                    loginButton.performClick();
                }
            }
        });

        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Asks only for the email permission, although the registration request sends an empty
        // email.
        loginButton.setReadPermissions(Arrays.asList(EMAIL));
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult loginResult) {
                // Sets check_return back to Facebook mode, then moves on to the Graph request that
                // fetches the profile.
                check_return = "0";
                getUserDetails(loginResult);
            }

            // A cancelled Facebook login leaves the screen as it is, with no message.
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                String aString = exception.toString();
                // Errors are only written to the debug log; the user sees nothing.
                PSI_Debug.out(aString);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (check_return.equals("0") || check_return.equals("-1")) {
            // Facebook mode: the CallbackManager matches the request code and invokes the
            // LoginButton callback registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (check_return.equals("1")) {

            if (requestCode != REQUEST_CODE) {
                return;
            }

            final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            // Only SUCCESS starts registration; cancel, error and other response codes return
            // silently.
            switch (result.getResponseCode()) {

                case SUCCESS:
                    SetLoginWithLine(result);

                    break;
            }
        }
    }

    /**
     * Asks the Graph API for the signed-in user and passes the resulting Profile to
     * SetLoginWithFacebook; the request runs asynchronously and its callback does the work.
     */
    protected void getUserDetails(LoginResult loginResult) {
        GraphRequest data_request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),

                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json_object, GraphResponse response) {
                        Profile profile = Profile.getCurrentProfile();
                        // Right after sign-in the SDK may not have loaded the profile yet: then it is read from this reply
                        if (profile == null && json_object != null) profile = new Profile(json_object.optString("id"), json_object.optString("first_name"), null, json_object.optString("last_name"), json_object.optString("name"), null);
                        // When neither the SDK profile nor the reply is available, nothing happens
                        // and no registration request is made.
                        if (profile != null) SetLoginWithFacebook(profile);
                    }
                });
        Bundle permission_param = new Bundle();
        // Requests these fields from the me endpoint; the callback reads only id, first_name,
        // last_name and name from the reply.
        permission_param.putString("fields", "id,name, first_name, last_name, email," +
                "gender, birthday,picture.width(120).height(120)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();
    }


    private void SetLoginWithFacebook(final Profile mprofile) {

        // The endpoint is the API base string resource followed by the function name, and the same
        // function name is sent again as the "function" header.
        String url = this.getString(R.string.url_Api_) + this.getString(R.string.function_SetLoginWithFacebook);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("facebook_id", mprofile.getId());
        params.put("firstname", mprofile.getFirstName());
        params.put("lastname", mprofile.getLastName());
        // Email is sent empty and gender, birthday and phone as one space, because only the
        // Profile's id, names and picture are available here.
        params.put("email", "");
        params.put("gender", " ");
        params.put("birthday", " ");
        params.put("phone", " ");
        // A 120x120 profile picture URI; if it is null, Objects.toString sends an empty string.
        params.put("picture_profile", java.util.Objects.toString(mprofile.getProfilePictureUri(120, 120), ""));
        // Device details let the server tie the login to this handset: a UUID from GlobalVar plus
        // model and OS release from File_Confix_Data.
        params.put("uuid", GlobalVar.deviceUuid(this));
        params.put("os", "Android");
        params.put("device_type", File_Confix_Data.model);
        params.put("os_version", File_Confix_Data.versionRelease);

        JSONObject jsonObject = new JSONObject(params);
        StringEntity entity = null;
        try {
            // If encoding fails the entity stays null and the POST still goes out, without a body.
            entity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setURLEncodingEnabled(true);

        //Set Timeout
        client.setTimeout(120000);

        //Set Header
        client.addHeader("username", this.getString(R.string.username_));
        client.addHeader("password", this.getString(R.string.password_));
        client.addHeader("secretkey", this.getString(R.string.secretkey_));
        client.addHeader("function", this.getString(R.string.function_SetLoginWithFacebook));

        client.post(this, com.pridatia.PSIRemote.API.ServerSetting.url(url), entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String rs = null;
                try {
                    rs = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The dialog is closed before parsing; on the nexttv path LoadDataAll opens it
                // again for the next request.
                Dialog_dismiss();

                Gson g = new Gson();
                // The reply must parse as M_Login_Facebook; when its status is false, nothing
                // further happens and the user stays on this screen.
                M_Login_Facebook status = g.fromJson(rs.toString(), M_Login_Facebook.class);

                if (status.isStatus() == true) {
                    String set_fristname = status.getMemberData().getFirstname();
                    String set_lastname = status.getMemberData().getLastname();

                    // Empty or single-space names are replaced by the member id, so id 42 with a
                    // blank first name saves "42". This keeps the local profile from holding blank
                    // names.
                    if (status.getMemberData().getFirstname().equals("") || status.getMemberData().getFirstname().equals(" ")) {
                        set_fristname = Integer.toString(status.getMemberData().getId());
                    } else {
                        set_fristname = status.getMemberData().getFirstname();
                    }

                    if (status.getMemberData().getLastname().equals("") || status.getMemberData().getLastname().equals(" ")) {
                        set_lastname = Integer.toString(status.getMemberData().getId());
                    } else {
                        set_lastname = status.getMemberData().getLastname();
                    }

                    String members_id = Integer.toString(status.getMemberData().getId());
                    String login_type = "facebook";
                    String login_status = "Login";
                    // Saves the member as a new local row; col1 holds the id that LoadDataAll and
                    // GetTokenauth later read back from the first row.
                    profileUser.InsertData(null, members_id, set_fristname, set_lastname, login_type, login_status, "", "", "", "", "");

                    // The nexttv build must fetch VOD data and a token before leaving; every other
                    // build goes straight to MainMenuS3 and closes this screen.
                    if (File_Confix_Data.Type_Brod.equals("nexttv")) {
                        LoadDataAll();
                    } else {
                        Intent scrren = new Intent(Activity_LoginCheckVOD.this, MainMenuS3.class);
                        startActivity(scrren);
                        Activity_LoginCheckVOD.this.finish();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Dialog_dismiss();
                // Any HTTP or network failure shows the same alert and leaves the user on this
                // screen to try again.
                Dialog.Alert(Activity_LoginCheckVOD.this, "Network Error");
            }

        });

    }

    /**
     * Last step of the nexttv chain, called by GetTokenauth's listener on both success and
     * failure; it tells them apart by the Status entry.
     */
    public void DataFinishNextTV(HashMap<String, Object> value) {
        Boolean sMan = (Boolean) value.get("Status");
        String Data_temp = (String) value.get("Data");
        String name = (String) value.get("Name");

        if (sMan == true) {
            String str = Data_temp;
            // Data holds the token in Base64; it is decoded and read as UTF-8 before it is stored
            // globally.
            byte[] valueDecoded = Base64.decode(str, Base64.DEFAULT);
            String Token = new String(valueDecoded, StandardCharsets.UTF_8);

            GlobalVar.setTokenNextTV(Token);
            Dialog_dismiss();
            // Only reached once a member row, the storage token and the auth token are all set.
            Intent scrren = new Intent(this, MainMenu_PSINEXTTV.class);
            startActivity(scrren);
            this.finish();
        } else {
            Dialog_dismiss();
            Dialog.Alert(this, "Network Error");
        }
    }


    /**
     * Registers a LINE login with the API in the same way SetLoginWithFacebook does, using the
     * display name for both first and last name.
     */
    private void SetLoginWithLine(LineLoginResult lineinfo) {

        PSI_Debug.out("SetLoginWithLine");

        // Shows a progress dialog; the response handler closes it on success and on failure.
        Dialog_show();
        String lineProfile = lineinfo.getLineProfile().getDisplayName().replace("/[\u2190-\u21ff]|[\u2600-\u26ff]|[\u2700-\u27bf]|[\u3000-\u303f]|[\u1f300-\u1f64F]|[\u1f680-\u1f6fF]/g", "");
        String _regex = "[\ud83c\udf00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]";
        String test = lineProfile.replaceAll(_regex, "");
        // Drops every character that is not a letter, number, punctuation or separator, which
        // strips emoji and other symbols; "Ann 😀" becomes "Ann ".
        String _temp = test.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");

        String url = Activity_LoginCheckVOD.this.getString(R.string.url_Api_) + Activity_LoginCheckVOD.this.getString(R.string.function_SetLoginWithLine);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("line_id", lineinfo.getLineProfile().getUserId());
        params.put("firstname", _temp);
        params.put("lastname", _temp);
        // Unknown email, gender and phone go as "-", and birthday as one space.
        params.put("email", "-");
        params.put("gender", "-");
        params.put("birthday", " ");
        params.put("phone", "-");
        // If the profile has no picture URL, an empty string is sent.
        params.put("picture_profile", java.util.Objects.toString(lineinfo.getLineProfile().getPictureUrl(), ""));
        params.put("uuid", GlobalVar.deviceUuid(this));
        params.put("os", "Android");
        params.put("device_type", File_Confix_Data.model);
        params.put("os_version", File_Confix_Data.versionRelease);

        JSONObject jsonObject = new JSONObject(params);
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setURLEncodingEnabled(true);

        //Set Timeout
        client.setTimeout(120000);

        //Set Header
        client.addHeader("username", Activity_LoginCheckVOD.this.getString(R.string.username_));
        client.addHeader("password", Activity_LoginCheckVOD.this.getString(R.string.password_));
        client.addHeader("secretkey", Activity_LoginCheckVOD.this.getString(R.string.secretkey_));
        client.addHeader("function", Activity_LoginCheckVOD.this.getString(R.string.function_SetLoginWithLine));

        client.post(Activity_LoginCheckVOD.this, com.pridatia.PSIRemote.API.ServerSetting.url(url), entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String rs = null;
                try {
                    rs = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Dialog_dismiss();

                Gson g = new Gson();
                // The reply must parse as M_Login_Line; the branches below match the Facebook
                // handler except for the saved login_type.
                M_Login_Line status = g.fromJson(rs.toString(), M_Login_Line.class);

                if (status.isStatus() == true) {

                    String set_fristname = status.getMemberData().getFirstname();
                    String set_lastname = status.getMemberData().getLastname();

                    // A blank or single-space name falls back to the member id, so member 7 saves
                    // "7".
                    if (status.getMemberData().getFirstname().equals("") || status.getMemberData().getFirstname().equals(" ")) {
                        set_fristname = Integer.toString(status.getMemberData().getId());
                    } else {
                        set_fristname = status.getMemberData().getFirstname();
                    }

                    if (status.getMemberData().getLastname().equals("") || status.getMemberData().getLastname().equals(" ")) {
                        set_lastname = Integer.toString(status.getMemberData().getId());
                    } else {
                        set_lastname = status.getMemberData().getLastname();
                    }

                    String members_id = Integer.toString(status.getMemberData().getId());
                    String login_type = "line";
                    String login_status = "Login";
                    profileUser.InsertData(null, members_id, set_fristname, set_lastname, login_type, login_status, "", "", "", "", "");

                    if (File_Confix_Data.Type_Brod.equals("nexttv")) {
                        LoadDataAll();
                    } else {
                        Intent scrren = new Intent(Activity_LoginCheckVOD.this, MainMenuS3.class);
                        startActivity(scrren);
                        Activity_LoginCheckVOD.this.finish();
                    }

                } else {
                    // A false status is only logged; the dialog is already closed and no message
                    // is shown.
                    PSI_Debug.out("code=102, description='This device not connect!'");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Dialog_dismiss();
                Dialog.Alert(Activity_LoginCheckVOD.this, "Network Error");
            }

        });
    }


    /**
     * True only when there is an active network that is connected or connecting; the login buttons
     * use this check, while the nexttv steps use GlobalVar.isOnline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of calling the superclass handler.
        Activity_LoginCheckVOD.this.finish();
    }

    /**
     * Second request of the nexttv chain. It must run after DataFinish has stored the VOD main
     * page in GlobalVar, since every parameter is read from that page's member object.
     */
    private void GetTokenauth() {
        if (GlobalVar.isOnline(this)) {
            try {
                // A missing profile row or column throws inside this try, leaving type_S and
                // members_id_S unchanged; the request below is still sent.
                if (profileUser.SelectAllData().get(0).get("col4").toString().equals("Guest")) {
                    type_S = "guest";
                } else {
                    type_S = "member";
                }

                members_id_S = profileUser.SelectAllData().get(0).get("col1");
            } catch (Exception e) {
                e.printStackTrace();
                PSI_Debug.out("Exception");
            }
            Calendar cal = Calendar.getInstance();
            String pattern = "yyyy-MM-dd hh:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String date = sdf.format(cal.getTime());
            PSI_Debug.out(date);

            HashMap<String, Object> params = new HashMap<String, Object>();
            // Each member field passes through checkINT or checkstring, which turn null strings
            // into "" and leave ints unchanged.
            params.put("vvod_users_id", checkINT(GlobalVar.getVODMVMAIN().getVodMember().getVvod_users_id()));
            params.put("ref_id", checkINT(GlobalVar.getVODMVMAIN().getVodMember().getRef_id()));
            params.put("created", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getCreated()));
            params.put("uuid", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getUuid()));
            params.put("firstname", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getFirstname()));
            params.put("lastname", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getLastname()));
            params.put("gender", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getGender()));
            params.put("dob", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getDob()));
            params.put("age", checkINT(GlobalVar.getVODMVMAIN().getVodMember().getAge()));
            params.put("email", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getEmail()));
            params.put("phone", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getPhone()));
            params.put("picture_profile", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getPicture_profile()));
            params.put("device_type", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getDevice_type()));
            params.put("os", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getOs()));
            params.put("os_version", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getOs_version()));
            params.put("device_token", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getDevice_token()));
            params.put("facebook_id", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getFacebook_id()));
            params.put("line_id", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getLine_id()));
            params.put("updated", checkstring(GlobalVar.getVODMVMAIN().getVodMember().getUpdated()));
            PSI_Debug.out(params);

            // Both listener outcomes go to DataFinishNextTV, which reads the Status flag to choose
            // between opening the menu and showing an alert.
            RequestHandler.getInstance().porttrueapiservice(this,"https://userauth.example/api/userauth", "userauth", params, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> value) {
                    DataFinishNextTV(value);
                }

                @Override
                public void onFailure(HashMap<String, Object> value) {
                    DataFinishNextTV(value);
                }
            });
        } else {
            // When offline the chain stops here: the dialog from LoadDataAll is not closed and
            // only an alert is shown.
            Dialog.Alert(this, "Not connect network");
        }
    }

    /**
     * Returns "" for null or empty input and the input otherwise. A null argument makes str.equals
     * throw, the catch swallows it, and result keeps its initial "".
     */
    public static String checkstring(String str) {
        String result = "";
        try {
            if (str.equals(null) || str == null || str.equals("") || str.length() == 0) {
                str = "";
            }
            result = str;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * First request of the nexttv chain, run after a successful Facebook or LINE registration; it
     * asks for the VOD main page for the saved member.
     */
    private void LoadDataAll() {
        if (GlobalVar.isOnline(this)) {
            Dialog_show();
            String tempstoreage = "";
            try {
                tempstoreage = GlobalVar.getStoragetoken();
                // The single space set in onCreate means no token yet, so it is sent as an empty
                // string.
                if (tempstoreage.equals(" ")) {
                    tempstoreage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                tempstoreage = "";
            }

            String members_id;
            try {
                // The member id is col1 of the first profile row, the row InsertData just saved;
                // if the read fails, an empty id is sent.
                members_id = profileUser.SelectAllData().get(0).get("col1").toString();
            } catch (Exception e) {
                members_id = "";
                PSI_Debug.out("Exception onStartConnect ");
            }

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("members_id", members_id);
            // login_type is always "member" here, whichever social login was used.
            params.put("login_type", "member");
            params.put("storage_token", tempstoreage);

            RequestHandler.getInstance().portRequest_VOD_MV(this,"https://vodservice.example/vod/api/vvod/v1/GetVodMainPage", "GetVodMainPage", params, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> value) {
                    DataFinish(value);
                }

                @Override
                public void onFailure(HashMap<String, Object> value) {
                    DataFinish(value);
                }
            });
        } else {
            Dialog.Alert(this, "Not connect network");
        }
    }

    /**
     * Handles the main-page reply: it stores the data in GlobalVar and, when the server also
     * supplies a storage token, saves it and calls GetTokenauth. Every other outcome closes the
     * dialog and stops the chain.
     */
    public void DataFinish(HashMap<String, Object> value) {
        Boolean sMan = (Boolean) value.get("Status");
        String Data_temp = (String) value.get("Data");
        String name = (String) value.get("Name");

        if (sMan == true) {
            // Only replies named GetVodMainPage are acted on; a successful reply with any other
            // name does nothing.
            if (name.equals("GetVodMainPage")) {
                // Parses and stores the raw reply; the getVODMVMAIN calls that follow and
                // GetTokenauth read this stored object.
                GlobalVar.setVODMV_MAIN(Data_temp);

                if (GlobalVar.getVODMVMAIN().isStatus() == true) {
                    if (GlobalVar.getVODMVMAIN().isSet_storage_token_status() == true) {
                        // The storage token must be saved before GetTokenauth runs, so later
                        // main-page requests send it instead of an empty value.
                        GlobalVar.setStoragetoken(GlobalVar.getVODMVMAIN().getStorage_token());
                        GetTokenauth();
                    } else {
                        Dialog_dismiss();
                    }
                } else {
                    Dialog_dismiss();
                }
            }
        } else {
            Dialog_dismiss();
            Dialog.Alert(this, "Network Error");
        }
    }

    /**
     * Returns its argument unchanged, so 0 stays 0 and 15 stays 15; an int can't be null, so the
     * catch never runs.
     */
    public static int checkINT(int str) {
        int result = 0;
        try {
            if (str == 0) {
                str = 0;
            }
            result = str;
        } catch (Exception e) {

        }
        return result;
    }
}
