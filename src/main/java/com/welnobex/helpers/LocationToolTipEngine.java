/*
 * Keeps one shared instance bound to the application context, so no activity is held.
 * getToolTipLocationData reads the freshest cached fix across the enabled providers into
 * GEO_CORDINATES.LOCATION_FROM_FROM_BEGINING without asking for a new fix.
 */
package com.welnobex.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

// The device location the restaurant list's location tool tip compares with the picked area.
public class LocationToolTipEngine {
    private static LocationToolTipEngine instance;
    private final Context context;

    private LocationToolTipEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationToolTipEngine getInstance(Context context) {
        // Only the first call's context is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new LocationToolTipEngine(context);
        }
        return instance;
    }

    // Keeps the device's last known location when the customer allowed locating; nothing otherwise.
    public void getToolTipLocationData() {
        // Either the fine or the coarse permission is enough; the method returns early only when
        // both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location location = null;
        // Only enabled providers are read, and the newest fix wins by time. For example, fixes
        // stamped 2000 and 5000 ms keep the one at 5000.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        // With no cached fix anywhere, the earlier value is left as it was, not cleared.
        if (location != null) {
            GlobalDataModel.GEO_CORDINATES.LOCATION_FROM_FROM_BEGINING = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }
}
