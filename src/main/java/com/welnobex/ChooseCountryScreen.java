package com.welnobex;

import com.welnobex.helpers.WelnobexBase;

import library.talabat.mvp.IGlobalPresenter;

// TEMP placeholder: the start helper's ChooseCountryScreen replaces it.
public class ChooseCountryScreen extends WelnobexBase {
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {
    }

    @Override
    public String getScreenName() {
        return "Country Selection Screen";
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthError() {
    }
}
