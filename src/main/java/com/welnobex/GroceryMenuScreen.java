package com.welnobex;

import com.welnobex.helpers.WelnobexBase;

import library.talabat.mvp.IGlobalPresenter;

// TEMP placeholder (owner: groceries helper)
public class GroceryMenuScreen extends WelnobexBase {
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {
    }

    @Override
    public String getScreenName() {
        return "GroceryMenuScreen";
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthError() {
    }
}
