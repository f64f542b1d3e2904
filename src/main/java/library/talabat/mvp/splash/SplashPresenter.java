/*
 * Restores the saved country, city, area, language, login token, cart and home-map state from
 * shared preferences into GlobalDataModel and other singletons during construction, then drives
 * the splash start-up. startSplashScreen first checks for a pending token migration; if one is
 * found it asks the interactor to migrate, and each migration callback then starts the single
 * init-data load, otherwise the load starts at once. The interactor answers through the
 * ISplashCompletionListener callbacks, which store customer data or pass results, errors and
 * update prompts on to the view. A deep-link presenter registered beforehand takes the place of
 * the normal completion hand-off.
 */
package library.talabat.mvp.splash;

import JsonModels.AppInitResponse;
import JsonModels.Request.otlobmigration.OtlobSwapTokenRequest;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import buisnessmodels.Cart;
import buisnessmodels.Customer;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.OtlobMigrationHelper;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Address;
import datamodels.Area;
import datamodels.LoginRM;
import datamodels.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import library.talabat.mvp.homemap.HomeMapTemp;

import tracking.AppTracker;
import tracking.WelnobexAppBoy;
import tracking.deeplink.IDeepLinkPresenter;

public class SplashPresenter implements ISplashPresenter, ISplashCompletionListener
{
    /**
     * Used for its Context by almost every method; onDestroy sets it to null.
     */
    private SplashView splashView;
    private ISplashInteractor iSplashInteractor;
    private final static String TAG = "Splash Screen";
    /**
     * True when no country has been saved yet; passed to every init-data load.
     */
    private boolean isFirstTimeUser;
    /**
     * Starts from whether a saved token exists, may be changed by the migration callbacks, and is
     * passed to the init-data load.
     */
    private boolean isUserLoggedIn ;
    private IDeepLinkPresenter deepLinkPresenter;
    /**
     * Once set by deeplinkRedirection it stays true, so a later onLoadingCompleted sends the user
     * to the deep link instead of calling the view's onLoadingCompleted.
     */
    private boolean deeplinkRedirection = false;

    /**
     * Only the values 1 and 4 change GlobalDataModel.App; any other value leaves the current
     * global unchanged.
     */
    public SplashPresenter(SplashView splashView, int app)
    {
        this.splashView = splashView;
        if (app == 1)
        {
            GlobalDataModel.App = 1;
        }
        else if(app == 4)
        {
            GlobalDataModel.App = 4;
        }
        // This must run after splashView is assigned, because retriveSavedInfo calls
        // splashView.getContext() and splashView.initFWFSDK().
        retriveSavedInfo(splashView.getContext());
        iSplashInteractor = new SplashInteractor();
    }

    @Override
    public void startSplashScreen()
    {
        // This recomputes the flag with == 0, where retriveSavedInfo uses <= 0, so a saved country
        // id of -1 counts as first-time there but not here.
        isFirstTimeUser = GlobalDataModel.SelectedCountryId == 0;
        if (GlobalDataModel.App == 4)
        {
            // When App is 4, a non-null request means a swap token is waiting; the old token is
            // stored before the interactor is asked to migrate it.
            OtlobSwapTokenRequest otlobSwapTokenRequest = OtlobMigrationHelper.INSTANCE.isOtlobMigrationToWelnobexTokenAvailable(splashView.getContext());
            if (otlobSwapTokenRequest != null)
            {
                OtlobMigrationHelper.INSTANCE.saveOldTokenBeforeMigrateToWelnobex(splashView.getContext());
                iSplashInteractor.migrateOtLobSwapToken(this, otlobSwapTokenRequest, splashView.getContext());
            }
            else
            {
                iSplashInteractor.startLoadingSingleInitData(this, splashView.getContext(), false, false, isUserLoggedIn, isFirstTimeUser);
            }
        }
        else
        {
            // When App is not 4, a non-null LoginRM means saved credentials can be migrated;
            // migrateToken takes the password first and the user name second.
            LoginRM loginRM = Customer.isMigratableGUIDPresent(splashView.getContext());
            if (loginRM != null)
            {
                iSplashInteractor.migrateToken(this, loginRM.Password, loginRM.UserName);
            }
            else
            {
                iSplashInteractor.startLoadingSingleInitData(this,splashView.getContext(), false, false, isUserLoggedIn, isFirstTimeUser);
            }
        }
    }


    /**
     * Clears the cart and its saved cart address only when the cart has items and its restaurant
     * id is one of the four ids in GlobalDataModel.MCD_RES_IDS; any exception from the cart calls
     * is ignored.
     */
    private void clearCartMcdResUpdate()
    {
        Cart cart = Cart.getInstance();
        try {
            if (cart.hasItems() && cart.getRestaurant() != null && cart.getRestaurant().id > 0) {
                if (cart.getRestaurant().id == GlobalDataModel.MCD_RES_IDS.McdKsaRes1 || cart.getRestaurant().id == GlobalDataModel.MCD_RES_IDS.McdKsaRes2 || cart.getRestaurant().id == GlobalDataModel.MCD_RES_IDS.McdBhRes || cart.getRestaurant().id == GlobalDataModel.MCD_RES_IDS.McdUaeRes) {
                    cart.clearCart(splashView.getContext());
                    cart.clearMcdCartAddressCartInPrefs(splashView.getContext());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Resets the saved location when the stored area id is no longer in GlobalDataModel.areas. It
     * exits early when no area is saved (id <= 0) or the area list is null or empty. Example:
     * saved AREA 57 with loaded areas 12 and 30 makes areaIsNotHidden return false, so resetPrefe
     * runs.
     */
    private void clearPrefAreaHidden(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),Context.MODE_PRIVATE);
        int areaId = sharedPreferences.getInt("AREA", 0);
        String customerId = sharedPreferences.getString("profileId","");
        customerId = sharedPreferences.getString("profileId", "");
        if (areaId <=0)
            return;
        if((GlobalDataModel.areas ==null || GlobalDataModel.areas.length <=0))
            return;
        boolean flag = areaIsNotHidden(areaId);
        if(!flag)
        {
            resetPrefe(context,customerId);
        }
    }


    /**
     * Linear scan that returns true as soon as an area with the same id is found, and false for an
     * id that is not in the list.
     */
    private boolean areaIsNotHidden(int areaId) {
        for (Area area : GlobalDataModel.areas) {
            if (areaId == area.id) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the in-memory selection and the matching preference keys to the same blank values, 0
     * for ids and "" for names, so the two stay consistent. profileId is blanked only when one was
     * stored. The home-map preferences are then reset and any non-empty cart is cleared.
     */
    private void resetPrefe(Context context,String customerId) {
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedCityName = "";
        GlobalDataModel.SelectedAreaName = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("CITY_NAME", "");
        edit.putString("AREA_NAME", GlobalDataModel.SelectedAreaName);
        edit.putInt("CITY", GlobalDataModel.SelectedCityId);
        edit.putInt("AREA", GlobalDataModel.SelectedAreaId);
        if (!WelnobexUtils.isNullOrEmpty(customerId)) {
            edit.putString("profileId", "");
        }
        // apply() writes the changes in the background.
        edit.apply();
        HomeMapTemp.INSTANCE.resetPref(context);
        Cart cart = Cart.getInstance();
        try {
            if (cart.hasItems() && cart.getRestaurant() != null) {
                cart.clearCart(splashView.getContext());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns null for a null or empty string; otherwise the JSON is parsed into an Address with
     * Gson.
     */
    private Address getTempAddress(String temp) {
        Address response = null;
        if (!WelnobexUtils.isNullOrEmpty(temp)) {
            Gson gson = new Gson();
            response = gson.fromJson(temp, Address.class);
        }
        return response;
    }


    /**
     * Reads every saved value with a default of 0 or "", so a fresh install leaves the selection
     * empty.
     */
    private void retriveSavedInfo(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),Context.MODE_PRIVATE);
        GlobalDataModel.SelectedCountryId = sharedPreferences.getInt("COUNTRY", 0);
        GlobalDataModel.SelectedCountryName = sharedPreferences.getString("COUNTRY_NAME", "");
        GlobalDataModel.SelectedCityId = sharedPreferences.getInt("CITY", 0);
        GlobalDataModel.SelectedAreaId = sharedPreferences.getInt("AREA", 0);
        GlobalDataModel.SelectedCityName = sharedPreferences.getString("CITY_NAME", "");
        GlobalDataModel.SelectedAreaName = sharedPreferences.getString("AREA_NAME", "");
        String xx = "retriveSavedInfo: Country Name" + GlobalDataModel.SelectedCountryName;
        xx = "retriveSavedInfo: Country Id" + GlobalDataModel.SelectedCountryId;
        xx = "retriveSavedInfo: City Id" + GlobalDataModel.SelectedCityId;
        xx = "retriveSavedInfo: City Name" + GlobalDataModel.SelectedCityName;
        xx = "retriveSavedInfo: Area Id" + GlobalDataModel.SelectedAreaId;
        xx = "retriveSavedInfo: Area Name " + GlobalDataModel.SelectedAreaName;
        // "o" is the default used when no LOCALE is stored. In that case the device language,
        // cleaned by getCleanLanguage, is saved. Otherwise changeLocale is applied only when the
        // saved language differs from the cleaned device language.
        GlobalDataModel.SelectedLanguage = sharedPreferences.getString("LOCALE","o");
		String s = "retrieve saved info : " + GlobalDataModel.SelectedLanguage;
        boolean isFlag = GlobalDataModel.SelectedLanguage.equals("o");
        xx = "" + isFlag;
        if(isFlag)
        {
            GlobalDataModel.SelectedLanguage = WelnobexUtils.getCleanLanguage(Locale.getDefault().getLanguage());
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("LOCALE", GlobalDataModel.SelectedLanguage);
            editor.apply();
        }
        else
        {
            if(!GlobalDataModel.SelectedLanguage.equals(WelnobexUtils.getCleanLanguage(Locale.getDefault().getLanguage())))
            {
                changeLocale(splashView.getContext(), GlobalDataModel.SelectedLanguage);
            }
        }
        // A country id of 0 or below marks a first-time user.
        isFirstTimeUser =  GlobalDataModel.SelectedCountryId <=0;
        // Loads the saved token, and its result decides the logged-in state that is passed to the
        // init-data load.
        isUserLoggedIn =Customer.retriveToken(context);
        Cart.getSavedCart(context);

        Cart.getSavedMcdCartAddress(context);
        sharedPreferences.getString("COUNTRY_NAME", "");
        HomeMapTemp.INSTANCE.setPrefLocation(sharedPreferences.getString("homeMapPrefLocation", ""));
        // The zoom falls back to 14 when none is saved.
        HomeMapTemp.INSTANCE.setPrefZoom(sharedPreferences.getFloat("homeMapPreZoom", 14));
        HomeMapTemp.INSTANCE.setPrefAreaId(sharedPreferences.getInt("homeMapPreAreaId", 0));
        HomeMapTemp.INSTANCE.setStreetName(sharedPreferences.getString("homeMapPreStreetName", ""));
        HomeMapTemp.INSTANCE.setHomeMapRedirect(sharedPreferences.getBoolean("home_map_redirect", false), splashView.getContext());
        // The saved address JSON becomes null when it is empty, through getTempAddress.
        HomeMapTemp.INSTANCE.setTempAddress(getTempAddress(sharedPreferences.getString("homeMapAddress", "")));

        splashView.initFWFSDK();
        // The email is passed to the view only for a logged-in user whose customer info has a
        // non-empty email.
        if(isUserLoggedIn  && Customer.getInstance() != null && Customer.getInstance().getCustomerInfo() != null )
        {
             if(!WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().email)) {
                 splashView.setApptimizePioltEmail(Customer.getInstance().getCustomerInfo().email);
             }

        }
    }

    /**
     * Stores is_first_install as false; it runs at the start of every onLoadingCompleted, whatever
     * the update result.
     */
    private void setIsFirstInstall()
    {

        SharedPreferences sharedPreferences =splashView.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_first_install", false);
        editor.apply();
    }
    /**
     * A forced update stops the flow at the popup. Otherwise the SDK is set up again, the
     * normal-update popup is given its flag, initialisation is reported, and the data goes either
     * to the view or to the registered deep link.
     */
    @Override
    public void onLoadingCompleted(String data, boolean updateavialble, boolean normalUpdate, String updateMessage)
    {

        setIsFirstInstall();
        if (updateavialble)
        {
            splashView.onForceUpdatePopup(updateMessage);
        }
        else
        {
            splashView.initFWFSDK();
            splashView.onNormalUpdatePopup(normalUpdate, updateMessage);
            splashView.onDataInitialisationCompleted();
            if(!deeplinkRedirection) {
                splashView.onLoadingCompleted(data);
            }
            else
            {
                deepLinkPresenter.redirectToDeepLink();
            }
        }
    }

    /**
     * This only takes effect if it is called before onLoadingCompleted.
     */
    @Override
    public void deeplinkRedirection(IDeepLinkPresenter deepLinkPresenter)
    {
        deeplinkRedirection = true;
        this.deepLinkPresenter = deepLinkPresenter;
    }

    /**
     * Copies the addresses array into a list and stores it, together with the customer info, on
     * the Customer singleton.
     */
    @Override
    public void onCustomerAddressRecieved(CustomerAddressInfoJsonResult customerADressInfoJsonResult)
    {
        ArrayList<Address> customerAddressList = new ArrayList<>();
        customerAddressList.addAll(Arrays.asList(customerADressInfoJsonResult.result.addresses));
        Customer customer = Customer.getInstance();
        customer.setCustomerAddress(splashView.getContext(), customerAddressList);
        customer.setCustomerInfo(customerADressInfoJsonResult.result.customer);

    }

    /**
     * Like onCustomerAddressRecieved, but it reads from the single init response and also stores
     * the saved card tokens; subscription details are sent only when the view still supplies a
     * Context.
     */
    @Override
    public void onCustomerAddressRecivedSingleRes(
            AppInitResponse customerADressInfoJsonResult) {
        ArrayList<Address> customerAddressList = new ArrayList<>();
        customerAddressList.addAll(Arrays
                .asList(customerADressInfoJsonResult.addresses));
        Customer customer = Customer.getInstance();
        customer.setCustomerAddress(splashView.getContext(),
                customerAddressList);
        customer.setCustomerInfo(customerADressInfoJsonResult.customer);
        customer.setSavedCreditCards(customerADressInfoJsonResult.tokens);
        if (splashView.getContext() != null) {
            WelnobexAppBoy.subscriptionDetails(splashView.getContext(),
                    customerADressInfoJsonResult.customer);
        }

    }

    @Override
    public void onDataError()
    {
        splashView.onDataError();
    }

    @Override
    public void onNetworkError()
    {
        splashView.onNetworkError();
    }

    @Override
    public void onDataLoadingFailed()
    {

    }

    @Override
    public void onServerError(VolleyError error)
    {
        splashView.onServerError(error);
    }

    @Override
    public void onAuthFailure()
    {

    }

    /**
     * Unregisters the interactor before dropping the reference to it.
     */
    @Override
    public void onDestroy()
    {
        splashView = null;
        if(iSplashInteractor != null)
        {
            iSplashInteractor.unregister();
        }
        iSplashInteractor = null;
    }

    @Override
    public void showNormalUpdate(String version, String updateMessage)
    {
        splashView.showNormalUpdate(version, updateMessage);
    }

    /**
     * Persists the chosen country under the same COUNTRY and COUNTRY_NAME keys that
     * retriveSavedInfo reads, then reports the selection to AppTracker.
     */
    @Override
    public void saveCountryInPrefs(int countryId, String countryName)
    {
        SharedPreferences sharedPreferences = splashView.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("COUNTRY", countryId);
        editor.putString("COUNTRY_NAME", countryName);
        editor.apply();
        AppTracker.onCountrySelected(splashView.getContext());
    }

    @Override
    public void onForceUpdatePopup(String url) {
        splashView.onForceUpdatePopup(url);
    }

    /**
     * Only "ar-KW" maps to the Arabic (Kuwait) locale; any other string gets the en-US locale but
     * is kept as SelectedLanguage. Example: "en" sets Locale en_US and SelectedLanguage "en". The
     * layout direction is set only on API 17 and later, where setLayoutDirection exists. The
     * argument is saved exactly as it was given.
     */
    public static void changeLocale(Context context,String country)
    {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        Locale locale;
        if(country.equals("ar-KW"))
        {
            locale= new Locale("ar", "KW");
            GlobalDataModel.SelectedLanguage = "ar-KW";
        }
        else
        {
            locale = new Locale("en", "US");
            GlobalDataModel.SelectedLanguage = country;
        }
        conf.locale = locale;
        if(Build.VERSION.SDK_INT>=17) {
            conf.setLayoutDirection(locale);
        }
        resources.updateConfiguration(conf, dm);
        Customer.setSavedLanguage(context, country);
    }

    /**
     * A null or empty response keeps the logged-in state restored at start-up; the init-data load
     * starts in either case.
     */
    @Override
    public void onTokenMigrated(String response)
    {
        if(!WelnobexUtils.isNullOrEmpty(response))
        {
            Customer.saveTokenWithGuid(splashView.getContext() ,response);
            isUserLoggedIn  = true;
        }
        iSplashInteractor.startLoadingSingleInitData(this, splashView.getContext(), false, false, isUserLoggedIn, isFirstTimeUser);
    }


    /**
     * A token with a non-empty access_token becomes the global token, is saved, and marks the user
     * as logged in. A null token or an empty access_token clears the migration state and continues
     * logged out. This callback uses the Context it is given, not the view's.
     */
    @Override
    public void onMigrateOtlobWelnobexTokenRecived(Token tokenResponse,Context context)
    {
        if(tokenResponse != null)
        {
            if(!WelnobexUtils.isNullOrEmpty(tokenResponse.access_token))
            {
                GlobalDataModel.token = tokenResponse;
                OtlobMigrationHelper.INSTANCE.saveOtlobMigratedtoWelnobex(context, tokenResponse );
                isUserLoggedIn = true;
            }
            else
            {
               OtlobMigrationHelper.INSTANCE.clearTokenProceed(context);
                isUserLoggedIn = false ;
            }
        }
        else
        {
            OtlobMigrationHelper.INSTANCE.clearTokenProceed(context);
            isUserLoggedIn = false ;
        }
        iSplashInteractor.startLoadingSingleInitData(this, context,false,false,isUserLoggedIn,isFirstTimeUser);
    }

    /**
     * Same flow as onTokenMigrated, but the token is stored through OtlobSaveTokenWithGuid.
     */
    @Override
    public void onOtlobTokenMigrated(String response)
    {
        if(!WelnobexUtils.isNullOrEmpty(response))
        {
            Customer.OtlobSaveTokenWithGuid(splashView.getContext(),response);
            isUserLoggedIn = true;
        }
        iSplashInteractor.startLoadingSingleInitData(this,splashView.getContext(), false, false, isUserLoggedIn, isFirstTimeUser);
    }

}
