/* Stand-in for the Zopim chat SDK's floating chat widget service (it draws nothing). */
package com.zopim.android.sdk.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChatWidgetService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
