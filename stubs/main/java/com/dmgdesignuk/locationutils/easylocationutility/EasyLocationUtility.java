/*
 * Stands in for EasyLocationUtility (com.dmgdesignuk.locationutils), which no registry here
 * serves, on android.location.LocationManager. MainMenuS3 only makes one and stops its updates,
 * so only those members are here.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class EasyLocationUtility {

    private final LocationManager locationManager;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }
    };

    public EasyLocationUtility(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Removes the location updates this utility receives, if any. */
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
