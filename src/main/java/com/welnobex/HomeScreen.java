package com.welnobex;

import com.welnobex.helpers.WelnobexBase;

import library.talabat.mvp.IGlobalPresenter;

// TEMP placeholder: the home helper owns HomeScreen.
public class HomeScreen extends WelnobexBase {
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {
    }

    @Override
    public String getScreenName() {
        return "Home Screen";
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthError() {
    }
}
