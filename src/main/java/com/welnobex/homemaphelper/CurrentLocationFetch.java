package com.welnobex.homemaphelper;

import android.app.Activity;
import android.content.Context;

// TEMP placeholder: the home helper's CurrentLocationFetch.
public class CurrentLocationFetch {
    public CurrentLocationFetch(Activity activity, CurrentLocationListener listener) {
    }

    public boolean userAllowedAllLocationPermissions(Context context) {
        return false;
    }

    public void initLocationRequest(Context context, int requestFrom) {
    }

    public void fetchCurrentLocation() {
    }
}
