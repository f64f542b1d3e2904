package com.welnobex.helpers;

import android.app.Application;

import com.welnobex.R;

public class WelnobexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUrls.setBaseUrl(getString(R.string.api_base_url));
        WelnobexVolley.getRequestQueue(this);
    }
}
