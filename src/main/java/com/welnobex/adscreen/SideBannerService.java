package com.welnobex.adscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Loads the side menu's banner of the selected country. The ad server has no banner to give here, so the service stops
 * as soon as it has started.
 */
public class SideBannerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
