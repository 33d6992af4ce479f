/*
 * Stands in for the OneSignal push SDK (com.onesignal, v4 API), which no registry here serves.
 * Push is not rebuilt: the prompt does nothing, and the device state gives this install a
 * stable id (made once per process).
 */
package com.onesignal;

import java.util.UUID;

public class OneSignal {

    private static final OSDeviceState deviceState = new OSDeviceState(UUID.randomUUID().toString());

    public static void promptForPushNotifications() {
    }

    public static OSDeviceState getDeviceState() {
        return deviceState;
    }
}
