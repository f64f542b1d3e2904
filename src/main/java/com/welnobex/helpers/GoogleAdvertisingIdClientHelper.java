package com.welnobex.helpers;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import tracking.AppTracker;

// The device's Google advertising id, asked of Google Play services once and kept in the preferences.
public class GoogleAdvertisingIdClientHelper {
    private static final String KEY = "google_advertising_id";
    private static GoogleAdvertisingIdClientHelper instance;

    public static GoogleAdvertisingIdClientHelper getInstance() {
        if (instance == null) {
            instance = new GoogleAdvertisingIdClientHelper();
        }
        return instance;
    }

    // the id kept from an earlier lookup, or ""
    public String googleAdvertId(Context context) {
        return context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).getString(KEY, "");
    }

    // Looks the id up in the background (Play services blocks); without Play services, or with ad tracking limited, none is kept.
    public void getAdvertisingId(final Context context) {
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null && !info.isLimitAdTrackingEnabled() && !WelnobexUtils.isNullOrEmpty(info.getId())) {
                    context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit().putString(KEY, info.getId()).apply();
                    AppTracker.setGoogleAdvertId(context, info.getId());
                } else if (info != null && info.isLimitAdTrackingEnabled()) {
                    context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit().remove(KEY).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
