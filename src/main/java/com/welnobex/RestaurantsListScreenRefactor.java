package com.welnobex;

import com.welnobex.helpers.WelnobexBase;

import library.talabat.mvp.IGlobalPresenter;

// TEMP placeholder: the lists helper's RestaurantsListScreenRefactor replaces it.
public class RestaurantsListScreenRefactor extends WelnobexBase {
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {
    }

    @Override
    public String getScreenName() {
        return "Restaurant List Screen";
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthError() {
    }
}
