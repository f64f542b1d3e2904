/*
 * A screen with a single retry button: each tap checks the connection through the base class and,
 * only when it is on, opens the landing screen and finishes this one so that back does not return
 * here. While offline a tap does nothing.
 */
package com.welnobex.helpers;

import android.content.Intent;
import android.os.Bundle;

import com.welnobex.LandingScreen;
import com.welnobex.R;

import library.talabat.mvp.IGlobalPresenter;

/**
 * Shown when the app starts without a connection; "Try again" starts the app afresh once it is online.
 */
public class NoNetworkActivity extends WelnobexBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        findViewById(R.id.no_network_retry).setOnClickListener(v -> {
            if (isInternetOn()) {
                startActivity(new Intent(this, LandingScreen.class));
                finish();
            }
        });
    }

    @Override
    public IGlobalPresenter getPresenter() {
        // There is no presenter, so destroyPresenter, which the base class calls in onDestroy, has
        // nothing to release.
        return null;
    }

    @Override
    public void destroyPresenter() {
    }

    @Override
    public String getScreenName() {
        return "No Network Screen";
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthError() {
    }
}
