/*
 * Stands in for the LINE SDK's LineLoginResult (com.linecorp.linesdk.auth), which no registry
 * here serves: how a LINE sign-in ended and, on success, the user's profile.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {

    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;

    public LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The signed-in user; null unless the sign-in succeeded. */
    public LineProfile getLineProfile() {
        return lineProfile;
    }
}
