/*
 * Sends HTTP requests for the app through one shared RequestHandler and reports each outcome to a
 * RequestListener as a HashMap with the keys Status, Data, Name and Error. Most methods build a
 * fresh AsyncHttpClient and store it in the shared httpClientList field. They then add the headers
 * their service expects, optionally wrap a map as a JSON body, and send to the address returned by
 * ServerSetting.url. Replies are turned into UTF-8 strings, and three methods Base64-decode them
 * first, while one method builds a query URL and sends it with OkHttp instead. Because each call
 * replaces httpClientList, cancelAPI only reaches the client of the most recent AsyncHttpClient
 * call.
 */
package com.pridatia.PSIRemote.API;

import Services.GlobalVar;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote.PSI_Debug;
import com.pridatia.PSIRemote.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds no per-request state beyond the last client it built; each request method returns at once
 * and delivers its result later through a listener callback.
 */
public class RequestHandler {
    /**
     * Stays null until getInstance is first called.
     */
    private static RequestHandler instance;

    /**
     * Each request method except API_TikTok overwrites this with a new client, so a client from an
     * earlier call is no longer reachable from here once another request starts. The default
     * client created here is only used if cancelAPI runs before any request.
     */
    private AsyncHttpClient httpClientList = new AsyncHttpClient();

    /**
     * Private so the only instance comes from getInstance.
     */
    private  RequestHandler()
    {

    }

    /**
     * Creates the handler on the first call and returns that same object afterwards, so every
     * caller shares one httpClientList field.
     */
    public static RequestHandler getInstance()
    {
        if(instance == null)
        {
            instance = new RequestHandler();
        }
        return instance;
    }


    /**
     * Cancels requests that the current httpClientList started with this same Context. The false
     * argument lets requests already running finish instead of interrupting their threads.
     * Requests sent by a client that a later call has replaced are not reached.
     */
    public void cancelAPI(Context  context) {
        try {
            httpClientList.cancelRequests(context, false);
        } catch (Exception e) {
            // A failure while cancelling is only logged, so the caller gets no signal about
            // whether the cancel worked.
            PSI_Debug.out("CANCEL REQUEST Error " );
        }
    }



    /**
     * Sends a plain GET with no extra headers and reports the body through listener.onSuccess
     * whether the request succeeded or failed; only the Status key tells the two apart.
     */
    public void getRequest(Context context, String postUrl, final String requestName, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        // A new map for each call, filled by one of the callbacks below and then handed to the
        // listener, so concurrent requests do not write into the same map.
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        // The three-argument constructor sets the HTTP port to 80 and the HTTPS port to 443; the
        // false flag keeps the library's default SSL handling.
        httpClientList = new AsyncHttpClient(false, 80, 443);
        // Lets the library URL-encode the address before sending, for example turning a space in a
        // query value into %20.
        httpClientList.setURLEncodingEnabled(true);
        // The value is in milliseconds: 120000 ms is 120 seconds, applied to both connecting and
        // waiting for the reply.
        httpClientList.setTimeout(120000);
        // Passing the Context ties the request to that caller, which is what cancelAPI(context)
        // later matches on.
        httpClientList.get(context, ServerSetting.url(postUrl), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String html = null;
                try {
                    // UTF-8 is a charset every Java platform must provide, so this catch is not
                    // expected to run; if it did, Data would stay null.
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // On success Error is an empty string rather than absent, so listeners can read
                // the same four keys whichever way the call went.
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            // The library also calls this when no response arrived at all, such as on a timeout,
            // and then passes a null body.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The raw reply body is kept under Data even on failure, so callers can still show
                // server detail alongside the generic message.
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                // The message comes from the app's string resources, so its text follows the
                // device language.
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Failures also go through onSuccess, with Status false; callers must branch on
                // Status, not on which listener method ran.
                listener.onSuccess(resultDatalistExtrasList);
            }

        });
    }


    /**
     * POSTs sin_map as JSON with three credential headers read from the VOD string resources plus
     * a function header. funtion_name is also returned under Name so the listener can match the
     * reply to its request.
     */
    public void postRequest_VOD(Context context, String postUrl, HashMap<String, Object> sin_map, String funtion_name, final RequestListener listener) {
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        // Serializes the map's entries as a JSON object; for example a map holding id=5 becomes
        // the body {"id":5}.
        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {

            // If building the entity throws, the exception is only printed and postBody stays
            // null.
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built with the explicit ports 80 and 443, as in getRequest, and then given the same URL
        // encoding and 120-second timeout.
        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        // The header values come from string resources, so changing them means editing resources
        // rather than this class.
        httpClientList.addHeader("username", context.getString(R.string.username_Vod));
        httpClientList.addHeader("password", context.getString(R.string.password_Vod));
        httpClientList.addHeader("secretkey", context.getString(R.string.secretkey_Vod));
        httpClientList.addHeader("function", funtion_name);//  Function Name
        // The application/json argument becomes the request's Content-Type for the JSON entity.
        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The raw reply is logged before the map is filled, so it appears in the log even
                // if the listener then fails.
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", funtion_name);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", funtion_name);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // As in the other methods of this kind, a failure is delivered through onSuccess
                // with Status false.
                listener.onSuccess(resultDatalistExtrasList);

            }
        });
    }


    /**
     * Same flow as postRequest_VOD, but it uses the no-argument client constructor and a second
     * set of credential resources named username_, password_ and secretkey_.
     */
    public void postRequest_remort(Context context, String postUrl, HashMap<String, Object> sin_map, String funtion_name, final RequestListener listener) {
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The no-argument constructor is used here instead of the explicit ports; the timeout and
        // encoding settings below match the VOD call.
        httpClientList = new AsyncHttpClient();
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        httpClientList.addHeader("username", context.getString(R.string.username_));
        httpClientList.addHeader("password", context.getString(R.string.password_));
        httpClientList.addHeader("secretkey", context.getString(R.string.secretkey_));
        // The same name is returned under Name in the result map.
        httpClientList.addHeader("function", funtion_name);//  Function Name


        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Logged on success only; the failure path below stores the body without logging
                // it.
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", funtion_name);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                // Starts as an empty string, and the catch below takes any Exception, so a null
                // body (no response received) leaves Data as "" instead of ending the callback.
                String html = "";
                try {
                    html = new String(response, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", funtion_name);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // A failed call still reaches listener.onSuccess, with Status false and the
                // resource error text.
                listener.onSuccess(resultDatalistExtrasList);

            }
        });
    }


    /**
     * POSTs sin_map as JSON like postRequest_VOD, but its three credential headers are string
     * literals written in this method rather than resources. Its parameter order also puts
     * function_name before the map.
     */
    public void portRequest_VOD_MV(Context context, String postUrl, final String function_name, HashMap<String, Object> sin_map, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the no-argument constructor, like postRequest_remort.
        httpClientList = new AsyncHttpClient();
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        // These header values are fixed in code and do not follow the resource sets used by the
        // other POST methods.
        httpClientList.addHeader("username", "VOD_USERNAME_PLACEHOLDER");
        httpClientList.addHeader("password", "VOD_PASSWORD_PLACEHOLDER");
        httpClientList.addHeader("secretkey", "VOD_SECRET_KEY_PLACEHOLDER");

        httpClientList.addHeader("function", function_name);//  Function Name
        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Both paths log the decoded body before filling the map.
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", function_name);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", function_name);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Failure is reported through onSuccess with Status false, like the success path
                // but with the Error text filled in.
                listener.onSuccess(resultDatalistExtrasList);
            }
        });
    }

    /**
     * A GET like getRequest that also sends a function header carrying requestName; the same value
     * is returned under Name.
     */
    public void getRequestDLTV(Context context, String postUrl, final String requestName, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        // Same client setup as getRequest: ports 80 and 443 and a 120-second timeout.
        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);

        httpClientList.addHeader("function", requestName);//  Function Name

        // No RequestParams are passed, so any query has to be part of postUrl already.
        httpClientList.get(context, ServerSetting.url(postUrl), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Callers see success and failure through the same onSuccess callback and must
                // check Status.
                listener.onSuccess(resultDatalistExtrasList);
            }
        });
    }

    /**
     * POSTs sin_map as JSON, authenticated by a single x-api-key header; no function header is
     * sent, and requestName only labels the result.
     */
    public void porttrueapiservice(Context context, String postUrl, String requestName, HashMap<String, Object> sin_map, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        // The key is a literal in this method; dooneeConnext sends the same literal value.
        httpClientList.addHeader("x-api-key", "API_KEY_PLACEHOLDER");
        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The reply is treated as plain UTF-8 text here, with no Base64 step.
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Like most methods here, a failure still arrives through onSuccess with Status
                // false.
                listener.onSuccess(resultDatalistExtrasList);

            }
        });
    }


    /**
     * A GET with a shorter timeout that, unlike getRequest, also handles failures that carry no
     * body.
     */
    public void getRequestJson(Context context, String postUrl, final String requestName, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        // 50000 ms is 50 seconds, well under the 120 seconds that most methods in this class use.
        httpClientList.setTimeout(50000);
        httpClientList.get(context, ServerSetting.url(postUrl), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only a fixed marker is logged on success, not the body.
                PSI_Debug.out("onSuccess");
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                // Concatenating the header array and body array prints their type-and-hash text,
                // not their contents, so only the error's text is readable in this log line.
                PSI_Debug.out(headers + "onFailure " + response + "  " + error);
                // No response body, e.g. when the connection could not be made
                if (response==null){
                    // Reports the no-body case with the fixed Data text "isConnected failed",
                    // which lets a caller tell a missing connection apart from an error reply that
                    // had a body.
                    resultDatalistExtrasList.put("Status", false);
                    resultDatalistExtrasList.put("Data", "isConnected failed");
                    resultDatalistExtrasList.put("Name", requestName);
                    resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                    listener.onSuccess(resultDatalistExtrasList);
                    // Returning here skips the UTF-8 decoding below, which needs a non-null byte
                    // array.
                    return;
                }

                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A failure with a body stores that body as text, alongside the same resource
                // error message as the no-body case.
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                listener.onSuccess(resultDatalistExtrasList);

            }


        });
    }


    /**
     * POSTs sin_map as JSON with a bearer token read from GlobalVar, then Base64-decodes the reply
     * before passing it on. Unlike most methods here, failures go to listener.onFailure.
     */
    public void porttrueapiserviceNextTV(Context context, String postUrl, String requestName, HashMap<String, Object> sin_map, final RequestListener listener) {
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to empty so the Authorization header is still sent when no token can be read.
        String NEXTTV_getTokenNextTV = "";
        try {
            // Any break in this chain, such as no stored token object yet, is caught and printed.
            // The request then goes out with the empty token, so the header reads "Bearer " with
            // nothing after it.
            NEXTTV_getTokenNextTV   =   GlobalVar.getTokenNextTV().getRes_data().getToken();
        } catch (Exception e){
            e.printStackTrace();
        }
        // A fresh client on ports 80 and 443 with the usual 120-second timeout.
        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        httpClientList.setAuthenticationPreemptive(true);
        // The header is built once per call, so a token stored after this point only applies to
        // the next request.
        httpClientList.addHeader("Authorization", "Bearer "+ NEXTTV_getTokenNextTV);

        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                PSI_Debug.out(" onSuccess ");
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The response body is Base64-encoded
                String encodedString = html;
                // Decodes with the platform Base64 codec; for example a body of aGk= becomes the
                // two bytes of hi.
                byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
                // The decoded bytes are read as UTF-8, so multibyte text carried inside the Base64
                // comes out intact.
                String utf8EncodedString = new String(decodedBytes, StandardCharsets.UTF_8);

                // Data holds the decoded text, not the raw Base64 reply.
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", utf8EncodedString);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String encodedString = html;
                // The failure body goes through the same Base64 decoding as a success body before
                // it is logged and stored.
                byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
                String utf8EncodedString = new String(decodedBytes, StandardCharsets.UTF_8);

                PSI_Debug.out("onFailure" + utf8EncodedString);
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", utf8EncodedString);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Routed to onFailure, so a listener used with this method must handle both
                // callbacks.
                listener.onFailure(resultDatalistExtrasList);
            }
        });
    }


    /**
     * POSTs sin_map as JSON with the x-api-key header. Success bodies are Base64-decoded, while
     * failure bodies are passed on as plain UTF-8 text through listener.onFailure.
     */
    public void dooneeConnext(Context context, String postUrl, String requestName, HashMap<String, Object> sin_map, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();

        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Same client settings as porttrueapiserviceNextTV, but it authenticates with the API key
        // header instead of a bearer token.
        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        httpClientList.setAuthenticationPreemptive(true);
        httpClientList.addHeader("x-api-key", "API_KEY_PLACEHOLDER");

        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                PSI_Debug.out(" onSuccess ");
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The response body is Base64-encoded
                String encodedString = html;
                // The success path decodes Base64 exactly as porttrueapiserviceNextTV does.
                byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
                String utf8EncodedString = new String(decodedBytes, StandardCharsets.UTF_8);

                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", utf8EncodedString);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                resultDatalistExtrasList.put("Status", false);
                // Unlike the success path, Data here is the raw text with no Base64 decoding.
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Failures use onFailure here, as in the two bearer-token methods.
                listener.onFailure(resultDatalistExtrasList);
            }
        });
    }


    /**
     * Same shape as porttrueapiserviceNextTV, but the bearer token comes from the stored DooNee
     * login result and both reply paths are Base64-decoded.
     */
    public void DooNeeGetData(Context context, String postUrl, String requestName, HashMap<String, Object> sin_map, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();

        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        httpClientList.setAuthenticationPreemptive(true);
        // String concatenation turns whatever getRes_data returns into text, so a null value gives
        // "Bearer null". This line has no try, so getLoginDooNee_M() must return a non-null object
        // before this method is called, or the call fails here before any request is sent.
        httpClientList.addHeader("Authorization", "Bearer "+ GlobalVar.getLoginDooNee_M().getRes_data());

        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                PSI_Debug.out(" onSuccess ");
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The response body is Base64-encoded
                String encodedString = html;
                // Decoded from Base64 and then read as UTF-8, the same as in the other two
                // decoding methods.
                byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
                String utf8EncodedString = new String(decodedBytes, StandardCharsets.UTF_8);

                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", utf8EncodedString);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String encodedString = html;
                // Failure bodies are also decoded here, unlike in dooneeConnext.
                byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
                String utf8EncodedString = new String(decodedBytes, StandardCharsets.UTF_8);

                PSI_Debug.out("onFailure" + utf8EncodedString);
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", utf8EncodedString);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // The decoded failure text reaches the listener through onFailure.
                listener.onFailure(resultDatalistExtrasList);
            }
        });
    }

    /**
     * A GET with caller-supplied RequestParams, which the library appends to the URL as a query
     * string; for example params a=1 and b=2 give ?a=1&b=2.
     */
    public  void  getRequestTictok(Context context, String postUrl, final String requestName, RequestParams requestParams, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();

        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        // Sends a Cookie header whose value is a single space.
        httpClientList.addHeader("Cookie", " ");



        // This overload passes requestParams, unlike the other GET methods here, which send only
        // the URL.
        httpClientList.get(context, ServerSetting.url(postUrl), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Starts as empty rather than null, but it is overwritten as soon as decoding
                // succeeds.
                String html = "";
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PSI_Debug.out("onSuccess" + html);
                // This line and the next print the array references, not the header values or the
                // body bytes.
                PSI_Debug.out("onSuccess" + headers);
                PSI_Debug.out("onSuccess" + response);
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Failure goes through onSuccess with Status false, as in getRequest.
                listener.onSuccess(resultDatalistExtrasList);

            }
        });
    }


    /**
     * Builds a fixed query and sends it with OkHttp rather than AsyncHttpClient. It never touches
     * httpClientList, so cancelAPI cannot stop this call.
     */
    public void API_TikTok(Context context, final String requestName, final RequestListener listener) {
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();


        String base_url = "https://m.tiktok.com/api/recommend/item_list";
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, so
        // ServerSetting.url must return an absolute URL here or newBuilder fails.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServerSetting.url(base_url)).newBuilder();
        // Each addQueryParameter call appends one name=value pair in order and percent-encodes it;
        // pairs with empty values are still sent, as name= with nothing after.
        urlBuilder.addQueryParameter("aid", "1988");
        urlBuilder.addQueryParameter("app_name", "tiktok_web");
        urlBuilder.addQueryParameter("referer", "");
        urlBuilder.addQueryParameter("root_referer", "");
        urlBuilder.addQueryParameter("user_agent", "Mozilla%252F5.0%2B%28iPhone%253B%2BCPU%2BiPhone%2BOS%2B12_2%2Blike%2BMac%2BOS%2BX%29%2BAppleWebKit%252F605.1.15%2B%28KHTML%2C%2Blike%2BGecko%29%2BVersion%252F13.0%2BMobile%252F15E148%2BSafari%252F604.1");
        urlBuilder.addQueryParameter("cookie_enabled", "true");
        urlBuilder.addQueryParameter("screen_width", "1920");
        urlBuilder.addQueryParameter("screen_height", "1080");
        urlBuilder.addQueryParameter("browser_language", "");
        urlBuilder.addQueryParameter("browser_platform", "");
        urlBuilder.addQueryParameter("browser_name", "");
        urlBuilder.addQueryParameter("browser_version", "");
        urlBuilder.addQueryParameter("browser_online", "true");
        urlBuilder.addQueryParameter("ac", "4g");
        urlBuilder.addQueryParameter("timezone_name", "");
        urlBuilder.addQueryParameter("appId", "1233");
        urlBuilder.addQueryParameter("appType", "m");
        urlBuilder.addQueryParameter("isAndroid", "False");
        urlBuilder.addQueryParameter("isMobile", "False");
        urlBuilder.addQueryParameter("isIOS", "False");
        urlBuilder.addQueryParameter("OS", "windows");
        urlBuilder.addQueryParameter("count", "30");
        urlBuilder.addQueryParameter("id", "1");
        urlBuilder.addQueryParameter("secUid", "");
        urlBuilder.addQueryParameter("sourceType", "12");
        urlBuilder.addQueryParameter("itemID", "1");
        urlBuilder.addQueryParameter("insertedItemID", "");
        urlBuilder.addQueryParameter("region", "US");
        urlBuilder.addQueryParameter("priority_region", "US");
        urlBuilder.addQueryParameter("language", "en");
        // The built string carries every parameter above in the order it was added.
        String url = urlBuilder.build().toString();


        // 600 seconds each for connecting, writing and reading, five times the 120-second timeout
        // of the AsyncHttpClient methods.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .build();

        // The cookie value is read from File_Confix_Data.UpdateCookie when the request is built,
        // so a later change to it only affects later calls.
        Request request = new Request.Builder().url(url).addHeader("Cookie", File_Confix_Data.UpdateCookie).build();

        Call call = client.newCall(request);

        // enqueue returns at once, and OkHttp runs both callbacks on its own background threads,
        // so a listener that updates views has to switch back to the main thread itself.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Network errors, cancellations and timeouts arrive here with no HTTP response;
                // they are still delivered through onSuccess with Status false and Data set to the
                // fixed text onFailure.
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", "onFailure");
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                listener.onSuccess(resultDatalistExtrasList);
                // The listener has already received its map by this point, so cancelling does not
                // change the reported result.
                call.cancel();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so a 4xx or 5xx reply also ends up
                // with Status true; body().string() reads the whole body into memory and closes
                // it.
                String html = response.body().string();
                PSI_Debug.out(String.valueOf(html));
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Error", "");
                resultDatalistExtrasList.put("Name", requestName);
                listener.onSuccess(resultDatalistExtrasList);

            }
        });


    }


    /**
     * Same as getRequestJson except that the client uses the no-argument constructor; the
     * 50-second timeout and the null-body handling are the same.
     */
    public void getRequestJsonScrip(Context context, String postUrl, final String requestName, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        // No explicit ports are given here, unlike getRequestJson.
        httpClientList = new AsyncHttpClient();
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(50000);
        httpClientList.get(context, ServerSetting.url(postUrl), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only a fixed marker is logged, not the body.
                PSI_Debug.out("onSuccess");
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                PSI_Debug.out(headers + "onFailure " + response + "  " + error);
                // No response body, e.g. when the connection could not be made
                if (response==null){
                    // The same no-body guard as getRequestJson: Data becomes "isConnected failed"
                    // and the method returns before decoding.
                    resultDatalistExtrasList.put("Status", false);
                    resultDatalistExtrasList.put("Data", "isConnected failed");
                    resultDatalistExtrasList.put("Name", requestName);
                    resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                    listener.onSuccess(resultDatalistExtrasList);
                    return;
                }

                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A failure with a body keeps that body under Data, with the resource error text
                // under Error.
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", requestName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                listener.onSuccess(resultDatalistExtrasList);

            }


        });
    }


    /**
     * Same request as postRequest_remort, using the username_, password_ and secretkey_ resources
     * and a function header. Here both callbacks catch any Exception, so a missing body leaves
     * Data null instead of ending the callback.
     */
    public void getRequestget_member_deletestatus_s3hybrid(Context context, String postUrl, String functionName, HashMap<String, Object> sin_map, final RequestListener listener) {
        PSI_Debug.out(postUrl);
        final HashMap<String, Object> resultDatalistExtrasList = new HashMap<String, Object>();
        JSONObject jsonobject = new JSONObject(sin_map);
        StringEntity postBody = null;
        try {
            postBody = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the no-argument constructor with the 120-second timeout, matching
        // postRequest_remort.
        httpClientList = new AsyncHttpClient();
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(120000);
        httpClientList.addHeader("username", context.getString(R.string.username_));
        httpClientList.addHeader("password", context.getString(R.string.password_));
        httpClientList.addHeader("secretkey", context.getString(R.string.secretkey_));
        httpClientList.addHeader("function", functionName);//  Function Name

        httpClientList.post(context, ServerSetting.url(postUrl), postBody, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged on both paths before the map is filled.
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", true);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", functionName);
                resultDatalistExtrasList.put("Error", "");
                listener.onSuccess(resultDatalistExtrasList);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                String html = null;
                try {
                    html = new String(response, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PSI_Debug.out(html);
                resultDatalistExtrasList.put("Status", false);
                resultDatalistExtrasList.put("Data", html);
                resultDatalistExtrasList.put("Name", functionName);
                resultDatalistExtrasList.put("Error", context.getString(R.string.Connection_Error));
                // Like most methods here, a failed call still reaches the listener through
                // onSuccess with Status false.
                listener.onSuccess(resultDatalistExtrasList);

            }
        });
    }

}
