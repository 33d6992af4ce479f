/*
 * Stands in for the LINE SDK's LineLoginApi (com.linecorp.linesdk.auth), which no registry here
 * serves. LINE sign-in is not rebuilt: the login intent goes to whoever answers its action (the
 * LINE app's part, played by the host), and the result comes back through the activity result.
 *
 * Request  (getLoginIntent): action "com.linecorp.linesdk.auth.LOGIN", extras
 *   "line_channel_id" (String) and "line_scopes" (String, scope codes joined by spaces, e.g. "profile").
 * Answer   (the result Intent read by getLoginResultFromIntent), extras:
 *   "line_status"       (String) a LineApiResponseCode name: SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR,
 *                       SERVER_ERROR, NETWORK_ERROR or INTERNAL_ERROR; missing means CANCEL;
 *   "line_user_id", "line_display_name", "line_picture_url" (String) the profile, read on SUCCESS only.
 * No result Intent at all (null) reads as INTERNAL_ERROR, as in the SDK.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

public class LineLoginApi {

    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        StringBuilder scopes = new StringBuilder();
        if (params.getScopes() != null) {
            for (Scope scope : params.getScopes()) {
                scopes.append(scopes.length() > 0 ? " " : "").append(scope.getCode());
            }
        }
        return new Intent(ACTION_LOGIN)
                .putExtra("line_channel_id", channelId)
                .putExtra("line_scopes", scopes.toString());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null);
        }
        String status = intent.getStringExtra("line_status");
        LineApiResponseCode code;
        try {
            code = status == null ? LineApiResponseCode.CANCEL : LineApiResponseCode.valueOf(status);
        } catch (IllegalArgumentException e) {
            code = LineApiResponseCode.INTERNAL_ERROR;
        }
        if (code != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(code, null);
        }
        String picture = intent.getStringExtra("line_picture_url");
        return new LineLoginResult(code, new LineProfile(intent.getStringExtra("line_user_id"),
                intent.getStringExtra("line_display_name"), picture == null ? null : Uri.parse(picture)));
    }
}
