/*
 * initLocationRequest records why the fix is wanted and gets the LocationManager.
 * fetchCurrentLocation must follow it, and it returns without any callback while the manager is
 * unset or either location permission is missing. The fetch asks the best enabled fine-accuracy
 * provider for one update on the main thread, and it replaces any request still pending.
 * onLocation then sorts the fix by accuracy. For an accurate fix it writes the position to the
 * GlobalDataModel.HOME_SCREEN_MAP field that requestFrom selects, then calls the matching listener
 * method. The locationListener field also serves as the pending-request flag that
 * isLoactionReequestInitied reads.
 */
package com.welnobex.homemaphelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.maputils.CurrentLocHelper;

/**
 * Fetches the device's current location once, for the home map or for the saved addresses, and keeps
 * the fix where that screen reads it.
 */
public class CurrentLocationFetch {
    // a fix within this many metres counts as accurate
    private static final float ACCURATE_METERS = 100f;

    private final Activity activity;
    private final CurrentLocationListener listener;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Stays 0 until initLocationRequest sets it, and 0 matches neither CurrentLocHelper value, so
     * a fix is then reported but stored nowhere.
     */
    private int requestFrom;

    public CurrentLocationFetch(Activity activity, CurrentLocationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Both fine and coarse must be granted; either one alone counts as not allowed.
     */
    public boolean userAllowedAllLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // requestFrom: CurrentLocHelper.IS_FROM_SAVED_LOC or IS_FROM_INIT_CL_BG
    public void initLocationRequest(Context context, int requestFrom) {
        this.requestFrom = requestFrom;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True only from a fetch's request until its fix arrives or stopLocationUpdates runs, not
     * merely after initLocationRequest.
     */
    public boolean isLoactionReequestInitied() {
        return locationListener != null;
    }

    public void fetchCurrentLocation() {
        if (locationManager == null || !userAllowedAllLocationPermissions(activity)) {
            return;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // With enabledOnly true this is null when no enabled provider fits; that case is reported
        // as a null position, not accurate, with accuracy 0.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            listener.onCurrentLocationReceived(null, false, 0f);
            return;
        }
        // Drops an earlier pending request so at most one listener is registered at a time.
        stopLocationUpdates();
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Clears the field before handling the fix, so isLoactionReequestInitied already
                // reads false while the listener runs.
                stopLocationUpdates();
                onLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // One-shot request; the callback runs on the main thread whatever thread called this.
        locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
    }

    public void stopLocationUpdates() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
    }

    private void onLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Example: an accuracy of 150 m exceeds 100, so only the low-accuracy callback runs and
        // nothing is stored; 40 m passes. A fix with no accuracy also passes.
        if (location.hasAccuracy() && location.getAccuracy() > ACCURATE_METERS) {
            listener.onCurrentLocationReceivedWithLowAccuracy(latLng, location.getAccuracy());
            return;
        }
        listener.onCurrentLocationReceived(latLng, true, location.getAccuracy());
        // IS_FROM_SAVED_LOC (2) feeds the home map field, IS_FROM_INIT_CL_BG (1) the address
        // field; any other value gets only the callback above.
        if (requestFrom == CurrentLocHelper.INSTANCE.getIS_FROM_SAVED_LOC()) {
            GlobalDataModel.HOME_SCREEN_MAP.FUSED_LOCATION_FROM_HOME = latLng;
            listener.mapCurrentLocReceived(latLng);
        } else if (requestFrom == CurrentLocHelper.INSTANCE.getIS_FROM_INIT_CL_BG()) {
            GlobalDataModel.HOME_SCREEN_MAP.ADDRESS_FUSED_LOCATON = latLng;
            listener.deliverToCLRecived(latLng);
        }
    }
}
