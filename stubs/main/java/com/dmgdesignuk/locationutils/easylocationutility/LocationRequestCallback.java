/*
 * Stands in for EasyLocationUtility's LocationRequestCallback (com.dmgdesignuk.locationutils), which
 * no registry here serves: how a location request reports its result.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.location.Location;

public interface LocationRequestCallback {

    void onLocationResult(Location location);

    void onFailedRequest(String result);
}
