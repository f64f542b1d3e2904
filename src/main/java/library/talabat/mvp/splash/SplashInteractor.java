/*
 * Runs the splash start-up work over Volley and RxJava and reports each outcome to an
 * ISplashCompletionListener. startLoadingSingleInitData queues the app-init request. Its response
 * listener copies the result into GlobalDataModel static fields, resolves the selected country and
 * city names and reads the update flags, and appInitRequestCompleted then picks the screen to
 * open. The migration methods request tokens, store them in GlobalDataModel.token and report back
 * a guid or null. The callbacks share the listener field and the flags set at call time, so each
 * entry method sets them before queuing its request; unregister clears the listener and disposes
 * the swap request.
 */
package library.talabat.mvp.splash;

import JsonModels.Request.otlobmigration.OtlobSwapTokenRequest;
import JsonModels.Response.AppInitRM;

import android.content.Context;

import buisnessmodels.WelnobexFormatter;
import tracking.WelnobexAdjust;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.City;
import datamodels.Country;
import datamodels.LoginRM;
import datamodels.Token;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import library.talabat.inlineadsengine.InLineAdsPresenter;

import service.ApiHandlerMigration;

public class SplashInteractor implements ISplashInteractor {
    private static final String TAG = SplashInteractor.class.getSimpleName();
    /**
     * The listener the Volley callbacks report to. Each entry method overwrites it, so with
     * overlapping calls the last caller receives every later Volley result; the null checks keep
     * responses that arrive after unregister from calling anything.
     */
    private ISplashCompletionListener iSplashCompletionListener;
    /**
     * Update state read from the init response by applicationUpdateMesssgae and passed unchanged
     * to onLoadingCompleted. The message keeps its old value, starting empty, when neither update
     * flag is set.
     */
    private boolean isForceUpdate = false;
    private boolean isNormalUpdate = false;
    private String forceUpdateString = "";
    /**
     * Set by startLoadingSingleInitData and read when its response arrives to choose the screen.
     */
    private boolean isUserLoggedIn = false;
    private boolean isFirstTimeUser = false;
    /**
     * Set to true only by initialiseCountryPreferences when the server gives no country; nothing
     * in this class sets it back to false.
     */
    private boolean countryNotDetected = false;
    /**
     * The guids sent for migration, kept so the success listeners can hand them back to the
     * caller.
     */
    private String guid = "";
    private String otlobGuid = "";
    /**
     * Kept for the response listener, which needs a context to start the inline ads request.
     */
    Context appContext;
    /**
     * True when the inline ads request was already made at load start, so the response listener
     * does not make it a second time.
     */
    boolean adsApiPreCalled = false;
    /**
     * The pending swap-token subscription, held so unregister can dispose it.
     */
    private Disposable swapTokenDisposable;


    /**
     * Chooses the screen name passed to onLoadingCompleted. initialiseCountryPreferences runs
     * first because it is what sets countryNotDetected. A first-time user gets Country Selection
     * Screen if no country was detected, and Home Screen otherwise. A returning user gets Ad
     * Screen when showAd (set from the response's showBanner just before) is true, and Home Screen
     * otherwise, whether logged in or not. Example: isFirstTimeUser false and showAd true give Ad
     * Screen with the current update flags and message.
     */
    private void appInitRequestCompleted() {
        initialiseCountryPreferences();
        if (isFirstTimeUser) {
            if (countryNotDetected) {
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Country Selection Screen",
                            isForceUpdate, isNormalUpdate, forceUpdateString);
                }
            } else {
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Home Screen",
                            isForceUpdate, isNormalUpdate, forceUpdateString);
                }
            }
        } else {
            if (isUserLoggedIn) {
                if (GlobalDataModel.APPPROPERTY.showAd) {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onLoadingCompleted("Ad Screen",
                                isForceUpdate, isNormalUpdate, forceUpdateString);
                    }
                } else {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onLoadingCompleted("Home Screen",
                                isForceUpdate, isNormalUpdate, forceUpdateString);
                    }
                }
            } else {
                if (GlobalDataModel.APPPROPERTY.showAd) {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onLoadingCompleted("Ad Screen",
                                isForceUpdate, isNormalUpdate, forceUpdateString);
                    }
                } else {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onLoadingCompleted("Home Screen",
                                isForceUpdate, isNormalUpdate, forceUpdateString);
                    }
                }
            }
        }
    }


    /**
     * Copies the force and normal update flags from dversion and takes the message only when one
     * of them is true. A null response or null dversion leaves all three values as they were.
     */
    private void applicationUpdateMesssgae(AppInitRM appInitRM) {
        if (appInitRM != null) {
            if (appInitRM.result.dversion != null) {
                isForceUpdate = appInitRM.result.dversion.isForceUpdate();
                isNormalUpdate = appInitRM.result.dversion.isUpdateAvailable();

                if (isForceUpdate || isNormalUpdate) {
                    forceUpdateString = appInitRM.result.dversion.getMessage();
                }
            }
        }
    }


    /**
     * Builds the success listener for the app-init request. A positive countryId takes the full
     * path: globals, address data, update flags and screen choice. Otherwise, with a listener
     * still attached, only the country list, names and update flags are set, and Country Selection
     * Screen is reported directly.
     */
    private Response.Listener<AppInitRM> onAppInitSingleResultReceived() {
        return new Response.Listener<AppInitRM>() {

            @Override
            public void onResponse(AppInitRM appInitRM) {
                if (appInitRM.result.countryId > 0) {
                    GlobalDataModel.countries = appInitRM.result.countries;
                    boolean countryFound = false;
                    boolean cityFound = false;
                    // Names are looked up only for ids already selected; an id of zero or less
                    // means none. Example: SelectedCountryId 3 and SelectedCityId 0 set the
                    // country name from the country with id 3 and leave the city name untouched.
                    if (GlobalDataModel.SelectedCountryId > 0) {
                        countryFound = true;
                    }
                    if (GlobalDataModel.SelectedCityId > 0) {
                        cityFound = true;
                    }
                    if (countryFound) {
                        for (Country country : GlobalDataModel.countries) {
                            if (country.id == GlobalDataModel.SelectedCountryId) {
                                GlobalDataModel.SelectedCountryName = country.name;
                                if (cityFound) {
                                    for (City city : country.cities) {
                                        if (city.id == GlobalDataModel.SelectedCityId) {
                                            GlobalDataModel.SelectedCityName = city.name;
                                            break;
                                        }
                                    }
                                    // This break sits inside the city branch, so with no selected
                                    // city the scan goes on past the match; with duplicate country
                                    // ids the last match's name is kept.
                                    break;
                                }
                            }
                        }
                    }
                    GlobalDataModel.SF_ButtonId = appInitRM.result.sfButtonId;
                    GlobalDataModel.chatUrl = appInitRM.result.sfUrl;
                    GlobalDataModel.SF_OrgId = appInitRM.result.sfOrgId;
                    GlobalDataModel.SF_DeploymentId = appInitRM.result.sfDeploymentId;
                    GlobalDataModel.SF_LiveAgentPod = appInitRM.result.sfLiveAgentPod;
                    // Stored before appInitRequestCompleted runs, since
                    // initialiseCountryPreferences falls back to this id when no country is
                    // selected yet.
                    GlobalDataModel.USERINFO.COUNTRY_ID = appInitRM.result.countryId;
                    GlobalDataModel.Apptimize.MapInFunnelEnabled = appInitRM.result.isMapFirstEnabled;
                    GlobalDataModel.FunWithFlag.FunWithFlagEnableSFChat = appInitRM.result.isSalesForceEnabled;

                    // When featureFlags is absent the map-skip flag keeps its previous value.
                    if(appInitRM.result.featureFlags != null){
                        GlobalDataModel.FunWithFlag.IS_MAP_REMOVE_SKIP_OPITION = appInitRM.result.featureFlags.removeSkipFromMap;
                    }

                    GlobalDataModel.SUBSCRIPTION_MINIMUM_ORDER_AMOUNT = appInitRM.result.subscriptionMinimumOrderAmount;
                    GlobalDataModel.APPPROPERTY.appIndexingLevel = appInitRM.result.appIndexingLevel;
                    GlobalDataModel.APPPROPERTY.googleApiDelay = appInitRM.result.googleApiDelay;
                    GlobalDataModel.APPPROPERTY.homePageBannerDuration = appInitRM.result.homeBannerDuration;
                    GlobalDataModel.APPPROPERTY.showAd = appInitRM.result.showBanner;
                    GlobalDataModel.APPPROPERTY.showRatingPopup = appInitRM.result.showRateApp;
                    GlobalDataModel.APPPROPERTY.chatId = appInitRM.result.chatId;
                    GlobalDataModel.APPPROPERTY.hasPreload = appInitRM.result.hasPreload;
                    GlobalDataModel.APPPROPERTY.showMenuBanner = appInitRM.result.showMenuBanner;
                    GlobalDataModel.APPPROPERTY.showBannerOnMinimise = appInitRM.result.alwaysShowBanner;
                    GlobalDataModel.APPPROPERTY.url = appInitRM.result.url;
                    GlobalDataModel.APPPROPERTY.isGoGreen = appInitRM.result.isGoGreen;
                    GlobalDataModel.APPPROPERTY.metersOfLocationAwareness = appInitRM.result.metersOfLocationAwareness;
                    GlobalDataModel.APPPROPERTY.metersOfAddressLocationAwareness = appInitRM.result.metersOfAddressLocationAwareness;
                    GlobalDataModel.APPPROPERTY.isAmexAvailable = appInitRM.result.isAmexAvailable;
                    GlobalDataModel.APPPROPERTY.isRoutingAvailable = appInitRM.result.isRoutingAvailable;
                    GlobalDataModel.imageBaseUrl = appInitRM.baseUrl;
                    GlobalDataModel.hasGps = appInitRM.result.hasGps;
                    GlobalDataModel.shareText = appInitRM.result.sharetext;
                    GlobalDataModel.DASHBOARDDATA.disableMyOrdersFromPush = appInitRM.result.disableMyOrdersFromPush;
                    GlobalDataModel.BIN.isBinCampAvailable = appInitRM.result.isBinCampAvail;
                    GlobalDataModel.areas = appInitRM.result.areas;
                    GlobalDataModel.homePageBanners = appInitRM.result.homePageBanner;
                    GlobalDataModel.CHECKOUTDOTCOM.publicKey = appInitRM.result.publicKey;
                    GlobalDataModel.CHECKOUTDOTCOM.checkoutRecurUrl = appInitRM.result.checkoutRecurUrl;
                    GlobalDataModel.CHECKOUTDOTCOM.checkoutPayUrl = appInitRM.result.checkoutPayUrl;
                    GlobalDataModel.VISACHECKOUT.vcaPublicKey = appInitRM.result.vcAKey;

                    // The address callback gets the whole result before the update flags are read
                    // and before the screen is reported.
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onCustomerAddressRecivedSingleRes(appInitRM.result);
                    }
                    applicationUpdateMesssgae(appInitRM);
                    appInitRequestCompleted();
                } else {
                    // Without a listener nothing in this branch runs, not even the country list
                    // update.
                    if (iSplashCompletionListener != null) {
                        GlobalDataModel.countries = appInitRM.result.countries;
                        boolean countryFound = false;
                        boolean cityFound = false;
                        if (GlobalDataModel.SelectedCountryId > 0) {
                            countryFound = true;
                        }
                        if (GlobalDataModel.SelectedCityId > 0) {
                            cityFound = true;
                        }
                        if (countryFound) {
                            for (Country country : GlobalDataModel.countries) {
                                if (country.id == GlobalDataModel.SelectedCountryId) {
                                    GlobalDataModel.SelectedCountryName = country.name;
                                    if (cityFound) {
                                        for (City city : country.cities) {
                                            if (city.id == GlobalDataModel.SelectedCityId) {
                                                GlobalDataModel.SelectedCityName = city.name;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        applicationUpdateMesssgae(appInitRM);
                        // The screen choice in appInitRequestCompleted is skipped here, so
                        // initialiseCountryPreferences does not run on this path.
                        iSplashCompletionListener.onLoadingCompleted("Country Selection Screen", isForceUpdate, isNormalUpdate, forceUpdateString);
                    }
                }

                // request inline ads now if they were not requested when loading started
                if(!adsApiPreCalled){
                    InLineAdsPresenter.getInstance(appContext).callBeApi();
                }

            }
        };
    }



    /**
     * Success listener for migrateOtLobToken: stores the token globally and reports the guid saved
     * by that call, not one taken from the response.
     */
    private Response.Listener<Token> onOtlobTokenResultRecieved() {
        return new Response.Listener<Token>() {

            @Override
            public void onResponse(Token token) {
                GlobalDataModel.token = token;
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onOtlobTokenMigrated(otlobGuid);
                }
            }
        };
    }


    /**
     * Works like the Otlob listener but reports through onTokenMigrated, with the guid saved by
     * migrateToken.
     */
    private Response.Listener<Token> onTokenResultRecieved() {
        return new Response.Listener<Token>() {

            @Override
            public void onResponse(Token token) {
                GlobalDataModel.token = token;
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onTokenMigrated(guid);
                }
            }
        };
    }


    /**
     * Finds the Country used to set currency formatting and tracking codes. With no selected
     * country and App equal to 1, it adopts the country whose id matches USERINFO.COUNTRY_ID,
     * makes it the selection and asks the listener to persist it. A COUNTRY_ID of zero or less
     * marks the country as not detected instead. With a selected country it just looks it up. If
     * no entry matches, or App is not 1, countryObject stays null and the formatter and tracking
     * values are left unchanged.
     */
    public void initialiseCountryPreferences() {
        Country countryObject = null;

        if (GlobalDataModel.SelectedCountryId <= 0) {
            if (GlobalDataModel.App == 1) {
                if (GlobalDataModel.USERINFO.COUNTRY_ID > 0) {
                    for (Country country : GlobalDataModel.countries) {
                        if (country.id == GlobalDataModel.USERINFO.COUNTRY_ID) {
                            GlobalDataModel.SelectedCountryId = country.id;
                            GlobalDataModel.SelectedCountryName = country.name;
                            countryObject = country;
                            if (iSplashCompletionListener != null) {
                                iSplashCompletionListener.saveCountryInPrefs(GlobalDataModel.SelectedCountryId, GlobalDataModel.SelectedCountryName);
                            }
                            break;
                        }
                    }
                } else {
                    countryNotDetected = true;
                }
            }
        } else {
            for (Country country : GlobalDataModel.countries) {
                if (country.id == GlobalDataModel.SelectedCountryId) {
                    countryObject = country;
                    break;
                }
            }
        }

        if (countryObject != null) {
            WelnobexFormatter.getInstance().setFormat(countryObject.currencySymbol, countryObject.numOfDecimalPlaces);
            WelnobexAdjust.selectedCurrencyCode = countryObject.currency;
            WelnobexAdjust.selectedCountryIso = countryObject.iso;
        }
    }

    /**
     * Swaps an existing Otlob token for a Welnobex one. The request runs on the io scheduler and
     * the result is delivered on the main thread. Success and failure both end in
     * onMigrateOtlobWelnobexTokenRecived, with a null token on failure. It calls the listener
     * passed in rather than the field; unregister disposes the pending request.
     */
    @Override
    public void migrateOtLobSwapToken(final ISplashCompletionListener completionListener,
                                      OtlobSwapTokenRequest request, final Context context) {

        appContext = context;
        iSplashCompletionListener = completionListener;
        swapTokenDisposable = ApiHandlerMigration.callApi()
                .migrateOtlobExistingToken(AppUrls.MIGARATE_OTLOB_TO_WELNOBEX_TOKEN,
                        request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Token>() {
                    @Override
                    public void onNext(Token token) {
                        // Only a non-null token is passed on here; the listener's null-token case
                        // comes from onError.
                        if (token != null) {
                            if (completionListener != null) {
                                completionListener.onMigrateOtlobWelnobexTokenRecived(token, context);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (completionListener != null) {
                            // The global token is cleared only when a listener is present.
                            GlobalDataModel.token = null;
                            completionListener.onMigrateOtlobWelnobexTokenRecived(null, context);
                        }
                    }

                    // Nothing is reported on completion, so a stream that completes without
                    // emitting a token reaches the listener through neither callback.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Requests a token with the password grant, using guid as the password and no user name. The
     * outcome arrives through onOtlobTokenMigrated: the guid on success, null on server, network,
     * timeout or auth errors.
     */
    @Override
    public void migrateOtLobToken(ISplashCompletionListener iSplashCompletionListener, String guid) {
        LoginRM loginRM = new LoginRM();
        loginRM.GrantType = "password";
        loginRM.Password = guid;
        // Stored for the success listener. A second call before the first response overwrites it,
        // and both responses then report the newer guid.
        this.otlobGuid = guid;

        this.iSplashCompletionListener = iSplashCompletionListener;
        WelnobexTokenRequest welnobexGsonRequest = new WelnobexTokenRequest(loginRM,
                true, onOtlobTokenResultRecieved(), onOtlobTokenError());
        WelnobexVolley.getRequestQueue().add(welnobexGsonRequest);
    }

    /**
     * Requests a token with the password grant, sending appVersion as the user name and guid as
     * the password. Success stores the token in GlobalDataModel.token and reports the guid through
     * onTokenMigrated. Server, network, timeout and auth errors report null, and auth errors also
     * clear the global token.
     */
    @Override
    public void migrateToken(ISplashCompletionListener iSplashCompletionListener, String guid, String appVersion) {
        LoginRM loginRM = new LoginRM();
        loginRM.GrantType = "password";
        loginRM.UserName = appVersion;
        loginRM.Password = guid;
        // Read by the success listener when the response arrives, so overlapping calls both report
        // the latest guid.
        this.guid = guid;

        this.iSplashCompletionListener = iSplashCompletionListener;
        WelnobexTokenRequest welnobexGsonRequest = new WelnobexTokenRequest(loginRM,
                true, onTokenResultRecieved(), onTokenError());
        WelnobexVolley.getRequestQueue().add(welnobexGsonRequest);
    }


    /**
     * Server, network, timeout and auth errors report null to the listener, and auth errors also
     * clear the global token. Other errors are only printed.
     */
    public Response.ErrorListener onOtlobTokenError() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {

                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onOtlobTokenMigrated(null);
                    }
                } else if (error instanceof NetworkError || error instanceof TimeoutError) {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onOtlobTokenMigrated(null);
                    }
                } else if (error instanceof AuthFailureError) {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onOtlobTokenMigrated(null);
                    }
                    // Cleared even when no listener is attached.
                    GlobalDataModel.token = null;
                } else {
                    error.printStackTrace();
                }
            }
        };
    }

    /**
     * Error listener for the app-init request. When a listener is attached, onDataLoadingFailed is
     * always sent first, then a callback for the error type. In Volley a TimeoutError is not a
     * NetworkError, so a timeout falls to the last branch and gets only the printed trace after
     * onDataLoadingFailed.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onDataLoadingFailed();
                }
                if (error instanceof ServerError) {

                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onServerError(error);
                    }
                } else if (error instanceof NetworkError) {
                    if (iSplashCompletionListener != null) {
                        if (iSplashCompletionListener != null) {
                            iSplashCompletionListener.onNetworkError();
                        }
                    }
                } else if (error instanceof AuthFailureError) {
                    if (iSplashCompletionListener != null) {
                        // networkResponse can be null, and the catch then drops the resulting
                        // exception so onAuthFailure and onDataError still run. Example: an auth
                        // failure with the geo-block status code sends onDataLoadingFailed,
                        // onServerError, onAuthFailure and onDataError, in that order.
                        try {
                            if (error.networkResponse.statusCode == GlobalConstants.serverErrorCode.GEO_BLOCK_ERROR_CODE) {
                                iSplashCompletionListener.onServerError(error);
                            }
                        } catch (Exception ex) {

                        }
                        iSplashCompletionListener.onAuthFailure();
                        iSplashCompletionListener.onDataError();
                    }
                    // The global token is cleared on auth failure whether or not a listener is
                    // attached.
                    GlobalDataModel.token = null;
                } else {
                    error.printStackTrace();
                }
            }
        };
    }

    /**
     * Error listener for migrateToken, shaped like onOtlobTokenError but reporting through
     * onTokenMigrated. Server, network, timeout and auth errors report null, and auth errors also
     * clear the global token; other errors are only printed.
     */
    public Response.ErrorListener onTokenError() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {

                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onTokenMigrated(null);
                    }
                } else if (error instanceof NetworkError || error instanceof TimeoutError) {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onTokenMigrated(null);
                    }
                } else if (error instanceof AuthFailureError) {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onTokenMigrated(null);
                    }
                    GlobalDataModel.token = null;
                } else {
                    error.printStackTrace();
                }
            }
        };
    }


    /**
     * Queues the app-init request. The listener and user flags are stored first because the
     * response listener reads them when it runs.
     */
    @Override
    public void startLoadingSingleInitData(ISplashCompletionListener iSplashCompletionListener, Context context, boolean applyInlineAds, boolean showAd, boolean isUserLoggedIn, boolean isFirstTimeUser) {
        this.iSplashCompletionListener = iSplashCompletionListener;
        this.isUserLoggedIn = isUserLoggedIn;
        this.isFirstTimeUser = isFirstTimeUser;
        this.appContext = context;

        // With a country already selected, the inline ads request goes out now and adsApiPreCalled
        // stops the response from repeating it; otherwise it waits for the response.
        if (GlobalDataModel.SelectedCountryId > 0) {
            adsApiPreCalled = true;
            InLineAdsPresenter.getInstance(context).callBeApi();
        }

        // The selected country id is appended to the base URL as it stands, so SelectedCountryId 4
        // appends 4, and with none selected the value is 0 or below. The countryId in the response
        // then decides which path the listener takes.
        String url = AppUrls.GETAPPINFOV2 + GlobalDataModel.SelectedCountryId;
        GsonRequest<AppInitRM> appInitJsonRequest = new GsonRequest<>(url, AppInitRM.class, null,
                onAppInitSingleResultReceived(), onRequestError());
        WelnobexVolley.addToRequestQueue(appInitJsonRequest);
    }

    @Override
    public void unregister() {
        // The Volley callbacks check this field, so later responses reach no listener. The Otlob
        // swap request is disposed so its callback no longer fires.
        iSplashCompletionListener = null;
        if (swapTokenDisposable != null && !swapTokenDisposable.isDisposed()) {
            swapTokenDisposable.dispose();
        }
    }
}
