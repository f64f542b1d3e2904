/*
 * Implemented by WelnobexBase, whose data, network and server error handlers take down the loading
 * pop-up and then call onError.
 */
package com.welnobex.helpers;

import com.android.volley.VolleyError;

import library.talabat.mvp.IGlobalPresenter;

/**
 * What every screen offers its presenter.
 */
public interface Welnobex {
    IGlobalPresenter getPresenter();

    void destroyPresenter();

    String getScreenName();

    void onError();

    void onAuthError();

    void onDataError();

    void onNetworkError();

    void onServerError(VolleyError error);
}
