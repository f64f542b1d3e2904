/*
 * Callbacks for the splash flow, covering the init load, token migration, update prompts, customer
 * address data and country persistence. The server, network, auth and data error callbacks that
 * SplashInteractor also calls are inherited.
 */
package library.talabat.mvp.splash;

import JsonModels.AppInitResponse;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.content.Context;

import datamodels.Token;

import library.talabat.mvp.IGlobalListener;

public interface ISplashCompletionListener extends IGlobalListener {
    void onDataLoadingFailed();

    void onTokenMigrated(String guid);

    void onOtlobTokenMigrated(String guid);

    /**
     * SplashInteractor passes Country Selection Screen, Home Screen or Ad Screen as
     * screenToDisplay, and its stored update message as forceUpdateViewModel.
     */
    void onLoadingCompleted(String screenToDisplay, boolean isForceUpdate, boolean isNormalUpdate, String forceUpdateViewModel);

    void onForceUpdatePopup(String viewModelJson);

    void showNormalUpdate(String title, String message);

    void onCustomerAddressRecieved(CustomerAddressInfoJsonResult result);

    void onCustomerAddressRecivedSingleRes(AppInitResponse result);

    void saveCountryInPrefs(int id, String name);

    void onMigrateOtlobWelnobexTokenRecived(Token token, Context context);
}
