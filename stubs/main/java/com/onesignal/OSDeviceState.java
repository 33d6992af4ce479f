/*
 * Stands in for OneSignal's OSDeviceState (com.onesignal, v4 API), which no registry here
 * serves: the push id of this install.
 */
package com.onesignal;

public class OSDeviceState {

    private final String userId;

    OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
