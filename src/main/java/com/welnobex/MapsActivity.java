package com.welnobex;

import com.welnobex.helpers.WelnobexBase;

import library.talabat.mvp.IGlobalPresenter;

// TEMP placeholder (owner: home helper)
public class MapsActivity extends WelnobexBase {
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {
    }

    @Override
    public String getScreenName() {
        return "MapsActivity";
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthError() {
    }
}
