/*
 * Stands in for EasyLocationUtility (com.dmgdesignuk.locationutils), which no registry here
 * serves, on android.location.LocationManager. MainMenuS3 makes one, asks for location updates
 * while it is started and stops them, so only those members are here.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class EasyLocationUtility {

    private static final long INTERVAL = 30000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationRequestCallback callback;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationResult(location);
            }
        }
    };

    public EasyLocationUtility(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reports the device's location to the callback until stopLocationUpdates(): first the
     * newest location the device already knows, if any, then each new fix.
     */
    public void getCurrentLocationUpdates(final LocationRequestCallback callback) {
        if (this.callback != null) {
            callback.onFailedRequest("Location updates are already active");
            return;
        }
        Location newest = null;
        try {
            for (String provider : PROVIDERS) {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, INTERVAL, 0, listener, Looper.getMainLooper());
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                        newest = last;
                    }
                }
            }
        } catch (SecurityException e) {
            stopLocationUpdates();
            callback.onFailedRequest("Location permission not granted");
            return;
        }
        this.callback = callback;
        if (newest != null) {
            final Location first = newest;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(first);
                }
            });
        }
    }

    /** Removes the location updates this utility receives, if any. */
    public void stopLocationUpdates() {
        callback = null;
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
