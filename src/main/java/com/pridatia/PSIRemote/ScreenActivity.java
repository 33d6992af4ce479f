/*
 * Runs Facebook login from a custom button and then asks the Graph API for the user's profile. The
 * order matters: the SDK is initialised before the layout with the LoginButton is inflated, and
 * the CallbackManager is created before registerCallback uses it. The custom button clicks the
 * LoginButton; the login result comes back through onActivityResult, which hands it to the
 * CallbackManager so the registered callback runs. On success, getUserDetails sends an
 * asynchronous /me request and logs the response and, when loaded, the profile's first and last
 * names.
 */
package com.pridatia.PSIRemote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.pridatia.cuttomview.HeaderActivity;

import java.util.Arrays;

import org.json.JSONObject;

public class ScreenActivity extends HeaderActivity {

    private CallbackManager callbackManager;
    private LoginButton loginButton;
    private static final String EMAIL = "email";
    /**
     * Shown code only ever sets this to "0", so the condition in onActivityResult holds for every
     * result.
     */
    private String check_return = "0";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(check_return.equals("0") || check_return.equals("-1") ){
            // Without this forwarding, the FacebookCallback registered in onCreate would never
            // receive the login result.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Initialises the SDK before setContentView inflates the LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView( R.layout.activity_login_facebook);
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton)findViewById(R.id.login_button);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if(isLoggedIn){
            PSI_Debug.out("isLoggedIn " + isLoggedIn);
        }else{
            PSI_Debug.out("isLoggedIn " + isLoggedIn);
        }

        Button btLogin = (Button) findViewById(R.id.btLoginFB);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_return ="0";
                // The custom button only resets check_return and triggers the LoginButton's own
                // click, so the login flow and callback are the LoginButton's.
                loginButton.performClick();
            }
        });


        // Asks only for the email read permission.
        loginButton.setReadPermissions(Arrays.asList(EMAIL));

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserDetails(loginResult);




            }
            @Override
            public void onCancel() {

            }
            @Override
            public void onError(FacebookException exception) {
                // Errors are only logged; cancel does nothing, so the screen stays as it was.
                PSI_Debug.out(exception.toString());
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    protected  void getUserDetails(LoginResult loginResult){
        GraphRequest data_request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        PSI_Debug.out("LoginActivity Response " + response.toString());
                        // Reads the SDK's cached current profile, not the JSON object passed in.
                        Profile profile = Profile.getCurrentProfile();
                        // The profile may not be loaded yet right after login
                        if(profile != null) {
                            PSI_Debug.out("firstname"+profile.getFirstName());
                            PSI_Debug.out("lastname"+profile.getLastName());
                        }




                    }
                });
        Bundle permission_param = new Bundle();
        // Requests these /me fields, including a 120 by 120 picture; the parameters must be set
        // before executeAsync.
        permission_param.putString("fields", "id,name, first_name, last_name, email,gender, birthday,picture.width(120).height(120)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();
    }


}
