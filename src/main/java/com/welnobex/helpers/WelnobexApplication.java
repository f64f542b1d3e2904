package com.welnobex.helpers;

import android.app.Application;
import android.content.Context;

import com.welnobex.R;

public class WelnobexApplication extends Application {
    private static WelnobexApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUrls.setBaseUrl(getString(R.string.api_base_url));
        WelnobexVolley.getRequestQueue(this);
    }
}
