/*
 * Runs the sign-in screen, where the user logs in with Facebook, LINE or as a guest. Each path
 * posts the account id and device details to the backend, and a successful reply is saved as a
 * local profile row. The flag check_return records which provider launched an external screen, so
 * onActivityResult hands the result to the Facebook callback manager or to the LINE parser. After
 * saving, the second value of SelectDataCode picks the next step. "0" asks the server for the
 * member's delete status, then shows a confirm dialog or the agreement dialog leading to
 * MainMenuS3; any other value switches Bluetooth on and opens Setting_Bluetooth.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;

import Services.GlobalVar;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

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
import com.onesignal.OneSignal;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseAccept;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_Login_Facebook;
import com.pridatia.PSIRemote_Model.M_Login_Line;
import com.pridatia.PSIRemote_Model.M_Login_WithGuest;
import com.pridatia.cuttomview.HeaderActivity;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activity_Login extends HeaderActivity {


    private LoginButton loginButton;
    private CallbackManager callbackManager;
    private DatabaseProfileUser profileUser;
    private DatabaseAccept accept;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Row from the accept table found by the stored Code; index 1 decides the after-login route in
     * all three login handlers.
     */
    private String[] SelectDataCode;
    /**
     * Routing flag for onActivityResult: "1" sends the next result to the LINE branch, "0" or "-1"
     * to the Facebook callback manager. It is set before each external login screen starts.
     */
    private String check_return="0";
    private static final String EMAIL = "email";
    /**
     * Request code for the LINE login intent; a LINE result carrying any other code is rejected in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Member id saved by Rbtget_member_deletestatus_s3hybrid, so that DeleteStatus, reached later
     * through a dialog button, updates the same member.
     */
    int member_id_user_all=0;


    /**
     * Ends the Facebook session: initializes the SDK so LoginManager can be used, logs out, and
     * drops the cached access token.
     */
    private void CallFacebookLogout() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        LoginManager.getInstance().logOut();
        AccessToken.setCurrentAccessToken(null);
    }
    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Closes the progress dialog if one is still showing from a pending request before the
        // activity goes away.
        Dialog_dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalVar.getInstance(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        OneSignal.promptForPushNotifications();
        setContentView(R.layout.activity_login);
        // Any failure reading the OneSignal device state is ignored and leaves registrationId
        // unchanged.
        try{File_Confix_Data.registrationId= OneSignal.getDeviceState().getUserId(); PSI_Debug.out("registrationId "+File_Confix_Data.registrationId);}catch(Exception e){}
        accept=new DatabaseAccept(Activity_Login.this);
        // Takes the first accept row; the table needs at least one row or get(0) throws.
        HashMap<String, String> AcceptIndexS = accept.SelectAllData().get(0);
        String code=AcceptIndexS.get("Code");
        SelectDataCode=accept.SelectDataCode(code);

        callbackManager = CallbackManager.Factory.create();

        // The stored token and user id are reset to a single space each time the login screen is
        // created.
        GlobalVar.setStoragetoken(" ");
        GlobalVar.setVvodusers_id(" ");

        profileUser=new DatabaseProfileUser(Activity_Login.this);

        File_Confix_Data.connext_home=true;
        // Logs the Base64 SHA-1 hash of each signing certificate, the key hash that Facebook Login
        // needs registered. Any failure is ignored because login does not depend on it.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.pridatia.PSIRemote",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                byte[] digest = md.digest();
                Log.d("KeyHash:", Base64.encodeToString(digest, Base64.DEFAULT));
                PSI_Debug.out("KeyHash "+Base64.encodeToString(digest, Base64.DEFAULT));
            }
        } catch (Exception e) {

        }
        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Disable the Up button
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);

        TextView title_settitle=(TextView)findViewById(R.id.settitle);
        title_settitle.setText(" ");


        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();


        Button btLoginLine = (Button) findViewById(R.id.btLoginLine);
        btLoginLine.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // Nothing happens while offline. check_return is set to "1" before the LINE screen
                // starts, so its result reaches the LINE branch of onActivityResult.
                if(isOnline()) {

                    check_return="1";
                    try {
                        Intent loginIntent = LineLoginApi.getLoginIntent(
                                v.getContext(),
                                "YOUR_LINE_CHANNEL_ID",
                                new LineAuthenticationParams.Builder()
                                        .scopes(Arrays.asList(Scope.PROFILE))
                                        .build());
                        startActivityForResult(loginIntent, REQUEST_CODE);



                    } catch (Exception e) {
                        PSI_Debug.out("ERROR" + e.toString());
                        Log.e("ERROR", e.toString());
                    }
                }
            }
        });


        Button btRegisterPhonenumber = (Button) findViewById(R.id.btRegisterPhonenumber);
        // The phone-number registration button is hidden, so only Facebook, LINE and guest login
        // are offered.
        btRegisterPhonenumber.setVisibility(View.GONE);


        Button btFacebookLogin = (Button) findViewById(R.id.btLoginFB);
        btFacebookLogin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The visible button forwards the click to the SDK LoginButton, whose registered
                // callback receives the result; check_return "0" routes the activity result to
                // callbackManager.
                if(isOnline()) {

                    check_return="0";
                    loginButton.performClick();
                }

            }});

        Button btRegisterGuest = (Button) findViewById(R.id.btRegisterGuest);
        btRegisterGuest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Guest login has no external screen and no online check; a failed request ends in
                // the network-error alert.
                SetLoginWithGuest();
            }});


        loginButton = (LoginButton) findViewById(R.id.login_button);

        // Only the email permission is requested from Facebook.
        loginButton.setReadPermissions(Arrays.asList(EMAIL));

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                check_return="0";
                getUserDetails(loginResult);

            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError(FacebookException exception) {
                PSI_Debug.out(exception.toString());
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the Facebook flows the result must pass through callbackManager, or the registered
        // FacebookCallback never fires.
        if(check_return.equals("0")||check_return.equals("-1")) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }else if(check_return.equals("1")){
            // LINE login result
            if (requestCode != REQUEST_CODE) {
                Log.e("ERROR", "Unsupported Request");
                return;
            }

            final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

            // SUCCESS hands the result to SetLoginWithLine; CANCEL and any other response code are
            // only logged.
            switch (result.getResponseCode()){

                case SUCCESS:

                    SetLoginWithLine(result);

                    break;

                case CANCEL:

                    Log.e("ERROR", "LINE Login Canceled by user!!");

                    break;

                default:
                    PSI_Debug.out("Login FAILED!");


            }
        }else{
            PSI_Debug.out("else");

        }

    }



    /**
     * Asks the Graph API for the current user with the token from the login result. The reply
     * arrives asynchronously and, once a Profile is available, continues to SetLoginWithFacebook,
     * which uses only the id, the names and the picture URI.
     */
    protected void getUserDetails(LoginResult loginResult) {
        String TAG="LoginActivity";
        GraphRequest data_request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json_object, GraphResponse response) {
                        PSI_Debug.out(TAG+" Response "+response.toString());
                        Profile profile_couten = Profile.getCurrentProfile();
                        // Right after sign-in the SDK may not have loaded the profile yet: then it is read from this reply
                        if (profile_couten == null && json_object != null) profile_couten = new Profile(json_object.optString("id"), json_object.optString("first_name"), null, json_object.optString("last_name"), json_object.optString("name"), null);
                        // With no profile from either source nothing is sent, and the login stops
                        // without a message.
                        if (profile_couten != null) SetLoginWithFacebook(profile_couten);

                    }
                });
        Bundle permission_param = new Bundle();
        permission_param.putString("fields", "id,name, first_name, last_name, email,gender, birthday,picture.width(120).height(120)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();
    }

    /**
     * Posts the Facebook id, names, picture URL and device details as JSON to the Facebook login
     * function, with headers read from string resources and a 120-second timeout. A reply with
     * status true is stored as a "facebook" profile row and then routed by SelectDataCode[1]. A
     * false status does nothing, and an HTTP failure shows a network-error alert.
     */
    private void SetLoginWithFacebook(Profile profile) {
        String url = getString(R.string.url_Api_) + getString(R.string.function_SetLoginWithFacebook);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("facebook_id", profile.getId());
        jsonParams.put("firstname", profile.getFirstName());
        jsonParams.put("lastname", profile.getLastName());
        jsonParams.put("email", "");
        jsonParams.put("gender", " ");
        jsonParams.put("birthday", " ");
        jsonParams.put("phone", " ");
        // A null picture URI is sent as an empty string.
        jsonParams.put("picture_profile", java.util.Objects.toString(profile.getProfilePictureUri(120,120), ""));
        jsonParams.put("uuid", GlobalVar.deviceUuid(this));
        jsonParams.put("os", "Android");
        jsonParams.put("device_type", File_Confix_Data.model);
        jsonParams.put("os_version", File_Confix_Data.versionRelease);

        JSONObject jsobject2 = new JSONObject(jsonParams);
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsobject2.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setURLEncodingEnabled(true);
        client.setTimeout(120000);
        client.addHeader("username", getString(R.string.username_));
        client.addHeader("password", getString(R.string.password_));
        client.addHeader("secretkey", getString(R.string.secretkey_));
        client.addHeader("function", getString(R.string.function_SetLoginWithFacebook));
        client.post(Activity_Login.this, com.pridatia.PSIRemote.API.ServerSetting.url(url), entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                String s1 = null;
                try {
                    s1 = new String(body, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Dialog_dismiss();

                Gson gson = new Gson();
                // Gson maps the reply body onto M_Login_Facebook; only the status flag and the
                // member data are read.
                M_Login_Facebook m_facebook = gson.fromJson(s1.toString(), M_Login_Facebook.class);
                if(m_facebook.isStatus()){
                    String Firstname=m_facebook.getMemberData().getFirstname();
                    String Lastname=m_facebook.getMemberData().getLastname();
                    // A blank name, either empty or a single space, is replaced by the member id.
                    // Member 57 with first name " " is saved as "57".
                    if(m_facebook.getMemberData().getFirstname().equals("")||m_facebook.getMemberData().getFirstname().equals(" "))Firstname=Integer.toString(m_facebook.getMemberData().getId());
                    if(m_facebook.getMemberData().getLastname().equals("")||m_facebook.getMemberData().getLastname().equals(" "))Lastname=Integer.toString(m_facebook.getMemberData().getId());
                    profileUser.InsertData(null, Integer.toString(m_facebook.getMemberData().getId()),
                            Firstname,
                            Lastname,
                            "facebook", "Login", "", "", "", "", ""
                    );
                    // Value "0" goes to the delete-status check; any other value turns Bluetooth
                    // on and opens Setting_Bluetooth.
                    if (SelectDataCode[1].equals("0")) {
                        Rbtget_member_deletestatus_s3hybrid(m_facebook.getMemberData().getId());
                    }else{
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        try {
                            // Stop here without the BLUETOOTH_CONNECT permission
                            if (ActivityCompat.checkSelfPermission(Activity_Login.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            bluetoothAdapter.enable();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(Activity_Login.this,Setting_Bluetooth.class);
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Dialog_dismiss();
                Dialog.Alert(Activity_Login.this,"Network Error");
            }
        });

    }

    /**
     * Shows the progress dialog, cleans the LINE display name, and sends it as both first and last
     * name along with the LINE user id and device details. The reply is handled like the Facebook
     * one, but the row is saved with type "line".
     */
    private void SetLoginWithLine(LineLoginResult result) {
        Dialog_show();
        String str=result.getLineProfile().getDisplayName();
        String iconRegexPattern="/[\u2190-\u21FF]|[\u2600-\u26FF]|[\u2700-\u27BF]|[\u3000-\u303F]|[\u1F300-\u1F64F]|[\u1F680-\u1F6FF]/g";
        String Firstname=str.replace(iconRegexPattern,"");
        String regex = "[\uD83C\uDF00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]";
        str = Firstname.replaceAll(regex, "");
        // Drops every character that is not a letter, number, punctuation mark or separator, so
        // "Anna ★" becomes "Anna " because the star is a symbol.
        String regexEmoji = "[^\\p{L}\\p{N}\\p{P}\\p{Z}]";
        String Name = str.replaceAll(regexEmoji,"");
        // LINE gives a single display name, so the same cleaned name fills both name fields.
        String Lastname=Name;
        String url = getString(R.string.url_Api_) + getString(R.string.function_SetLoginWithLine);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("line_id", result.getLineProfile().getUserId());
        jsonParams.put("firstname", Name);
        jsonParams.put("lastname", Lastname);
        // Fields that LINE does not supply are sent as "-" or a space.
        jsonParams.put("email", "-");
        jsonParams.put("gender", "-");
        jsonParams.put("birthday", " ");
        jsonParams.put("phone", "-");
        jsonParams.put("picture_profile", java.util.Objects.toString(result.getLineProfile().getPictureUrl(), ""));
        jsonParams.put("uuid", GlobalVar.deviceUuid(this));
        jsonParams.put("os", "Android");
        jsonParams.put("device_type", File_Confix_Data.model);
        jsonParams.put("os_version", File_Confix_Data.versionRelease);

        JSONObject jsobject2 = new JSONObject(jsonParams);
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsobject2.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setURLEncodingEnabled(true);
        client.setTimeout(120000);
        client.addHeader("username", getString(R.string.username_));
        client.addHeader("password", getString(R.string.password_));
        client.addHeader("secretkey", getString(R.string.secretkey_));
        client.addHeader("function", getString(R.string.function_SetLoginWithLine));
        client.post(Activity_Login.this, com.pridatia.PSIRemote.API.ServerSetting.url(url), entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                String s1 = null;
                try {
                    s1 = new String(body, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Dialog_dismiss();

                Gson gson = new Gson();
                M_Login_Line m_line = gson.fromJson(s1.toString(), M_Login_Line.class);
                if(m_line.isStatus()){

                    String Firstname=m_line.getMemberData().getFirstname();
                    String Lastname=m_line.getMemberData().getLastname();
                    // Same blank-name fallback to the member id as in the Facebook handler.
                    if(m_line.getMemberData().getFirstname().equals("")||m_line.getMemberData().getFirstname().equals(" "))Firstname=Integer.toString(m_line.getMemberData().getId());
                    if(m_line.getMemberData().getLastname().equals("")||m_line.getMemberData().getLastname().equals(" "))Lastname=Integer.toString(m_line.getMemberData().getId());
                    profileUser.InsertData(null, Integer.toString(m_line.getMemberData().getId()),
                            Firstname,
                            Lastname,
                            "line", "Login", "", "", "", "", ""
                    );

                    if (SelectDataCode[1].equals("0")) {
                        Rbtget_member_deletestatus_s3hybrid(m_line.getMemberData().getId());
                    }else{
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // Any exception from enable() is caught and printed, and Setting_Bluetooth
                        // opens anyway.
                        try {

                            bluetoothAdapter.enable();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Activity_Login.this,Setting_Bluetooth.class);
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Dialog_dismiss();
                Dialog.Alert(Activity_Login.this,"Network Error");
            }
        });

    }

    /**
     * Registers this device as a guest using only its UUID and OS details. On status true the
     * profile row takes "Member <id>" and the bare id as its names, so id 12 gives "Member 12" and
     * "12". On status false the server's result description is shown.
     */
    private void SetLoginWithGuest() {

        String url = getString(R.string.url_Api_) + getString(R.string.function_SetLoginWithGuest);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("uuid", GlobalVar.deviceUuid(this));
        jsonParams.put("os", "Android");
        jsonParams.put("device_type", File_Confix_Data.model);
        jsonParams.put("os_version", File_Confix_Data.versionRelease);

        JSONObject jsobject2 = new JSONObject(jsonParams);
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsobject2.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setURLEncodingEnabled(true);
        client.setTimeout(120000);
        client.addHeader("username", getString(R.string.username_));
        client.addHeader("password", getString(R.string.password_));
        client.addHeader("secretkey", getString(R.string.secretkey_));
        client.addHeader("function", getString(R.string.function_SetLoginWithGuest));
        client.post(Activity_Login.this, com.pridatia.PSIRemote.API.ServerSetting.url(url), entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                String s1 = null;
                try {
                    s1 = new String(body, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Dialog_dismiss();
                Gson gson = new Gson();
                M_Login_WithGuest m_line = gson.fromJson(s1.toString(), M_Login_WithGuest.class);
                if(m_line.isStatus()){

                    profileUser.InsertData(null, Integer.toString(m_line.getMemberData().getId()),
                            "Member "+Integer.toString(m_line.getMemberData().getId()),
                            Integer.toString(m_line.getMemberData().getId()),
                            "Guest", "Login", "", "", "", "", ""
                    );
                    // Same routing as the Facebook and LINE handlers: the delete-status check for
                    // "0", the Bluetooth setup otherwise.
                    if (SelectDataCode[1].equals("0")) {
                        Rbtget_member_deletestatus_s3hybrid(m_line.getMemberData().getId());
                    }else{

                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        try {

                            bluetoothAdapter.enable();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Activity_Login.this,Setting_Bluetooth.class);
                        startActivity(intent);
                    }


                }else{
                    Dialog.Alert(Activity_Login.this,m_line.getResult_desc());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Dialog_dismiss();
                Dialog.Alert(Activity_Login.this,"Network Error");
            }
        });

    }

    /**
     * True when an active network exists and is connected or connecting. It gates the Facebook and
     * LINE buttons and the agreement dialog's OK button.
     */
    public boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return  (cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Shows the non-cancelable user-agreement dialog on the UI thread. It is reached after the
     * delete-status check, or after the status update succeeds. Both underlined texts open the
     * agreement page in a browser.
     */
    private void RbtRegisterGuest() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog dialog = new android.app.Dialog(Activity_Login.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialogaccept);
                TextView AcceptTescondition1=(TextView) dialog.findViewById(R.id.type1);
                AcceptTescondition1.setPaintFlags(AcceptTescondition1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                AcceptTescondition1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://vendor.example/media/policy/s3hybrid/user_agreement.html"));
                        startActivity(viewIntent);
                    }
                });
                TextView AcceptTescondition2=(TextView) dialog.findViewById(R.id.type2);
                AcceptTescondition2.setPaintFlags(AcceptTescondition2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                AcceptTescondition2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://vendor.example/media/policy/s3hybrid/user_agreement.html"));
                        startActivity(viewIntent);
                    }
                });
                Button acceptbtn = (Button) dialog.findViewById(R.id.ok_btn);
                acceptbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK opens MainMenuS3 only when online, but closes the dialog either way,
                        // so an offline user stays on the login screen.
                        if (isOnline()) {

                            Intent intent = new Intent(Activity_Login.this, MainMenuS3.class);
                            startActivity(intent);

                        }

                        dialog.dismiss();}});
                Button cancelbtn = (Button) dialog.findViewById(R.id.cancel);
                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Cancel deletes the first stored profile row by its Code, removing the
                        // row saved at login. At least one row must exist, or get(0) throws.
                        HashMap<String, String> Profile = profileUser.SelectAllData().get(0);
                        String code = Profile.get("Code");
                        profileUser.DeleteData(code);
                        dialog.dismiss();} });

                dialog.show();
            }
        });

    }



    /**
     * Shows the progress dialog and asks the server for the member's delete status. Success and
     * failure both go to DataFinish, which tells them apart by the Status key.
     */
    private void Rbtget_member_deletestatus_s3hybrid(final int member_id_user_){

            member_id_user_all=member_id_user_;

            Dialog_show();
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("member_id", member_id_user_);
            RequestHandler.getInstance().getRequestget_member_deletestatus_s3hybrid(Activity_Login.this, "http://api-host.example/api/get_member_deletestatus_s3hybrid", "get_member_deletestatus_s3hybrid", parameters, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> jsonObject) {
                    DataFinish(jsonObject);
                }

                @Override
                public void onFailure(HashMap<String, Object> jsonObject) {
                    DataFinish(jsonObject);
                }
            });

    }
    /**
     * Reads Status, Data and Name from the handler's map; Status must hold a Boolean. On success
     * for the delete-status request the raw data is stored in GlobalVar. A delete status of 2 then
     * shows the confirm dialog, while any other value goes straight to the agreement dialog.
     * Status false shows the network-error alert.
     */
    public void DataFinish(HashMap<String, Object> getdata) {
        Dialog_dismiss();

        Boolean Status = (Boolean)getdata.get("Status");
        String data = (String)getdata.get("Data");
        String name = (String)getdata.get("Name");

        if(Status){
            if (name.equals("get_member_deletestatus_s3hybrid")) {
                PSI_Debug.out(""+data);

                GlobalVar.setStatusDeletestatusS3hybrid(data);
                // The status is read back from GlobalVar after setStatusDeletestatusS3hybrid has
                // stored and parsed the reply.
                if(GlobalVar.getMemberDeletestatusS3hybrid().getResult_data().getDelete_status()==2){
                    DialogTwoButton_(0,getResources().getString(R.string.loginuser),
                            getResources().getString(R.string.youraccount),
                            getResources().getString(R.string.Cancel),
                            getResources().getString(R.string.confirm));

                }else {
                    RbtRegisterGuest();
                }
            }
        }else{
            Dialog.Alert(Activity_Login.this,"Network Error");
        }
    }

    /**
     * Builds a non-cancelable two-button dialog on the UI thread with the given title, message and
     * button labels. Cancel removes the first stored profile row, and confirm starts DeleteStatus.
     * An error in either action is printed, and the dialog still closes.
     */
    private void DialogTwoButton_(int index, String title, String massese,String title_cancel,String title_ok) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog dialog = new android.app.Dialog(Activity_Login.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_two_button_twotitle);
                TextView titiletxt = (TextView) dialog.findViewById(R.id.title);
                titiletxt.setText(title);
                TextView massmess = (TextView) dialog.findViewById(R.id.massmess);
                massmess.setText(massese);

                Button cancelbtn = (Button) dialog.findViewById(R.id.cancel);
                cancelbtn.setText(title_cancel);
                cancelbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            HashMap<String, String> Profile = profileUser.SelectAllData().get(0);
                            String code = Profile.get("Code");
                            profileUser.DeleteData(code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();}});

                Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
                okbtn.setText(title_ok);
                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            DeleteStatus();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }
    /**
     * Sends delete_status "1" for the member held in member_id_user_all, so it must run after
     * Rbtget_member_deletestatus_s3hybrid has set that id. Both outcomes go to SuccessdataSS.
     */
    private void DeleteStatus(){
        Dialog_show();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("member_id", member_id_user_all);
        parameters.put("delete_status", "1");
        RequestHandler.getInstance().getRequestget_member_deletestatus_s3hybrid(Activity_Login.this, "http://api-host.example/api/update_member_deletestatus_s3hybrid", "update_member_deletestatus_s3hybrid", parameters, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> jsonObject) {
                SuccessdataSS(jsonObject);
            }

            @Override
            public void onFailure(HashMap<String, Object> jsonObject) {
                SuccessdataSS(jsonObject);

            }
        });
    }
    /**
     * Closes the progress dialog in both branches. Only a successful reply named for the update
     * request continues to the agreement dialog; a failure leaves the user on the login screen
     * with no message.
     */
    private void SuccessdataSS(HashMap<String, Object> getdata) {
        Boolean Status = (Boolean)getdata.get("Status");
        String data = (String)getdata.get("Data");
        String name = (String)getdata.get("Name");
        if(Status){
            PSI_Debug.out(""+data);
            Dialog_dismiss();


            if (name.equals("update_member_deletestatus_s3hybrid")) {
                RbtRegisterGuest();
            }

        }else{
            Dialog_dismiss();
        }
    }
}
