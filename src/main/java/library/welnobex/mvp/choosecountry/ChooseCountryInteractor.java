/*
 * Loads the country list and per-country app settings through Volley requests, and copies the
 * results into the static GlobalDataModel and the Customer singleton. getCountries fetches the
 * landing data. Its handler picks the requested country, then calls loadAppinitCountrySpecficData,
 * whose handler fills the globals, sets currency formatting, stores addresses and notifies the
 * listener. loadCountrySpecificData is a separate path: it fires an address request and/or a
 * user-info request, and two flags hold back a single notification until both have answered. All
 * requests share one error listener, and every callback null-checks the listener, so after
 * unregister responses still update the globals but notify no one.
 */
package library.welnobex.mvp.choosecountry;

import JsonModels.AppInitResponse;
import JsonModels.Landing;
import JsonModels.Response.AppInitRM;
import JsonModels.Response.CustomerAddressInfoJsonResult;
import JsonModels.Response.FeatureFlags;
import JsonModels.Response.UserInfoResult;

import android.content.Context;

import buisnessmodels.Customer;
import buisnessmodels.WelnobexFormatter;
import tracking.WelnobexAdjust;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.City;
import datamodels.Country;

import java.util.ArrayList;
import java.util.Arrays;

import library.welnobex.com.talabatlib.CreateApiUrl;

import tracking.WelnobexAppBoy;

public class ChooseCountryInteractor implements IChooseCountryInteractor {


    /**
     * Overwritten by getCountries before its request is queued, and read back in the landing
     * response to choose the country.
     */
    int requestedCountryId = 1;
    private ChooseCountryListener listener;
    /**
     * These two flags are reset by loadCountrySpecificData and set by their response handlers;
     * requestCompleted needs both to be true.
     */
    private boolean addressReqestCompleted;
    private boolean userInfoRequestCompleted;
    private Context context;
    /**
     * Not cleared between calls, so if a later landing response has no matching id, this keeps the
     * previously chosen country (null on first use).
     */
    Country selectedCountry;

    public ChooseCountryInteractor(ChooseCountryListener listener,Context context) {
        this.context = context;
        this.listener = listener;
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {

            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {

                ArrayList address_list = new ArrayList<>();
                address_list.addAll(Arrays.asList(response.result.addresses));
                Customer mCustomer = Customer.getInstance();

                mCustomer.setCustomerAddress(address_list);

                mCustomer.setCustomerInfo(response.result.customer);

                Customer.getInstance().setSavedCreditCards(response.result.tokens);
                // The flag is set before requestCompleted so that this response can be the one
                // that completes the pair.
                addressReqestCompleted =true;

                if (response.result.tokens != null) {
                    if (response.result.tokens.length > 0) {
                        Customer.getInstance().setSavedCreditCards(response.result.tokens);
                    }
                }

                requestCompleted();
            }
        };
    }

    private Response.Listener<AppInitRM> onAppinitCountrySpecifiedDataReceived() {
        return new Response.Listener<AppInitRM>() {

            @SuppressWarnings("deprecation")

            @Override
            public void onResponse(AppInitRM response) {
                // The country list is replaced before the lookups below, so names are resolved
                // against the fresh server data.
                GlobalDataModel.countries = response.result.countries;
                boolean IsSetCountry = false;
                boolean IsSetCity = false;

                if (GlobalDataModel.SelectedCountryId > 0)
                    IsSetCountry = true;

                if (GlobalDataModel.SelectedCityId > 0)
                    IsSetCity = true;


                // Names are looked up only for ids already chosen; a city name is set only when
                // the city belongs to the selected country.
                if (IsSetCountry) {
                    for (Country country : GlobalDataModel.countries) {
                        if (country.id == GlobalDataModel.SelectedCountryId) {
                            GlobalDataModel.SelectedCountryName = country.name;
                            if (IsSetCity) {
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



                // Runs before USERINFO.COUNTRY_ID is updated a few lines below, so its fallback
                // branch sees the country id held before this response.
                initialiseCountryPreferences();

                AppInitResponse AppData = response.result;
                GlobalDataModel.SF_ButtonId = AppData.sfButtonId;
                GlobalDataModel.chatUrl = AppData.sfUrl;
                GlobalDataModel.SF_OrgId = AppData.sfOrgId;
                GlobalDataModel.SF_DeploymentId = AppData.sfDeploymentId;
                GlobalDataModel.SF_LiveAgentPod = AppData.sfLiveAgentPod;
                GlobalDataModel.USERINFO.COUNTRY_ID = AppData.countryId;
                GlobalDataModel.APPPROPERTY.showAd = AppData.showBanner;
                GlobalDataModel.Apptimize.MapInFunnelEnabled = AppData.isMapFirstEnabled;
                GlobalDataModel.FunWithFlag.FunWithFlagEnableSFChat = AppData.isSalesForceEnabled;
                // featureFlags may be absent; the map-skip flag then keeps its previous value.
                FeatureFlags featureFlag = AppData.featureFlags;
                if (featureFlag != null) {
                    GlobalDataModel.FunWithFlag.IS_MAP_REMOVE_SKIP_OPITION = featureFlag.removeSkipFromMap;
                }


                GlobalDataModel.SUBSCRIPTION_MINIMUM_ORDER_AMOUNT = AppData.subscriptionMinimumOrderAmount;
                GlobalDataModel.APPPROPERTY.showRatingPopup = AppData.showRateApp;
                GlobalDataModel.APPPROPERTY.chatId = AppData.chatId;
                GlobalDataModel.APPPROPERTY.hasPreload = AppData.hasPreload;
                GlobalDataModel.APPPROPERTY.showMenuBanner = AppData.showMenuBanner;
                GlobalDataModel.APPPROPERTY.showBannerOnMinimise = AppData.alwaysShowBanner;
                GlobalDataModel.APPPROPERTY.appIndexingLevel = AppData.appIndexingLevel;
                GlobalDataModel.APPPROPERTY.googleApiDelay = AppData.googleApiDelay;
                GlobalDataModel.APPPROPERTY.homePageBannerDuration = AppData.homeBannerDuration;
                GlobalDataModel.APPPROPERTY.url = AppData.url;
                GlobalDataModel.APPPROPERTY.isGoGreen = AppData.isGoGreen;
                GlobalDataModel.APPPROPERTY.metersOfLocationAwareness = AppData.metersOfLocationAwareness;
                GlobalDataModel.APPPROPERTY.metersOfAddressLocationAwareness = AppData.metersOfAddressLocationAwareness;
                GlobalDataModel.APPPROPERTY.isRoutingAvailable = AppData.isRoutingAvailable;
                GlobalDataModel.APPPROPERTY.isAmexAvailable = AppData.isAmexAvailable;
                // The image base URL comes from the top level of the response, not from result.
                GlobalDataModel.imageBaseUrl = response.baseUrl;
                GlobalDataModel.hasGps = AppData.hasGps;
                GlobalDataModel.shareText = AppData.sharetext;
                GlobalDataModel.BIN.isBinCampAvailable = AppData.isBinCampAvail;
                GlobalDataModel.areas = AppData.areas;
                GlobalDataModel.homePageBanners = AppData.homePageBanner;
                GlobalDataModel.DASHBOARDDATA.disableMyOrdersFromPush = AppData.disableMyOrdersFromPush;
                GlobalDataModel.CHECKOUTDOTCOM.publicKey = AppData.publicKey;
                GlobalDataModel.CHECKOUTDOTCOM.checkoutRecurUrl = AppData.checkoutRecurUrl;
                GlobalDataModel.CHECKOUTDOTCOM.checkoutPayUrl = AppData.checkoutPayUrl;
                GlobalDataModel.VISACHECKOUT.vcaPublicKey = AppData.vcAKey;

                // Addresses, customer info and cards are stored the same way as in the address
                // handler, so this path alone fills the Customer singleton.
                ArrayList address_list = new ArrayList<>();
                address_list.addAll(Arrays.asList(response.result.addresses));
                Customer mCustomer = Customer.getInstance();

                mCustomer.setCustomerAddress(address_list);
                mCustomer.setCustomerInfo(response.result.customer);

                mCustomer.setSavedCreditCards(response.result.tokens);
                if (context != null) {
                    WelnobexAppBoy.subscriptionDetails(context,response.result.customer);
                }

                // Notifies directly instead of through requestCompleted, so the completion flags
                // play no part on this path.
                if (listener!=null) {
                    listener.onCountrySpecificDataLoaded();
                }
            }
        };
    }


    private Response.Listener<Landing> onCountriesLoaded() {
        return new Response.Listener<Landing>() {


            @Override
            public void onResponse(Landing response) {
                GlobalDataModel.countries = response.result.countries;
                for (Country country : GlobalDataModel.countries) {
                    // Matches on requestedCountryId, not on any previously selected id. For
                    // example, getCountries(3) selects the country whose id is 3 and writes it to
                    // GlobalDataModel and to the listener.
                    if (country.id == requestedCountryId) {
                        selectedCountry = country;
                        GlobalDataModel.SelectedCountryId = selectedCountry.id;
                        GlobalDataModel.SelectedCountryName = selectedCountry.name;
                        if (listener!=null) {
                            listener.saveSelectedCountry(selectedCountry, country.id, country.name);
                        }
                        break;
                    }
                }
                // Called even when no country matched. The request then uses whatever
                // SelectedCountryId already holds, since that method reads the global and not its
                // argument.
                loadAppinitCountrySpecficData(selectedCountry);


            }
        };
    }

    private Response.Listener<UserInfoResult> onUserInfoRecived() {
        return new Response.Listener<UserInfoResult>() {
            @Override
            public void onResponse(UserInfoResult v) {
                userInfoRequestCompleted =true;
                // These fields are also written by the app-init handler, so whichever response
                // arrives last decides their values.
                GlobalDataModel.APPPROPERTY.showAd = v.result.showBanner;
                GlobalDataModel.APPPROPERTY.showRatingPopup = v.result.showRateApp;
                GlobalDataModel.APPPROPERTY.chatId = v.result.chatId;
                GlobalDataModel.APPPROPERTY.hasPreload=v.result.hasPreload;
                GlobalDataModel.APPPROPERTY.showMenuBanner=v.result.showMenuBanner;
                GlobalDataModel.APPPROPERTY.showBannerOnMinimise=v.result.alwaysShowBanner;
                GlobalDataModel.APPPROPERTY.url = v.result.url;
                GlobalDataModel.APPPROPERTY.appIndexingLevel = v.result.appIndexingLevel;
                GlobalDataModel.APPPROPERTY.googleApiDelay = v.result.googleApiDelay;
                GlobalDataModel.JSON.sideMenuSectionLinks = v.result.linkmenusection;

                requestCompleted();
            }
        };
    }

    /**
     * Called by the address and user-info responses. The listener is notified once both
     * completion flags are set.
     */
    private void requestCompleted() {

        if (listener!=null && addressReqestCompleted && userInfoRequestCompleted) {
            listener.onCountrySpecificDataLoaded();
        }

    }

    @Override
    public void getCountries(int requestedCountryId) {
        // Stored before queueing so that onCountriesLoaded, which runs later, compares against
        // this id.
        this.requestedCountryId = requestedCountryId;
        WelnobexVolley.addToRequestQueue(new GsonRequest<Landing>(AppUrls.GETLANDINGPAGE, Landing.class
                , null, onCountriesLoaded(), onRequestError()));
    }

    /**
     * A country already chosen wins. Only when none is chosen, App is 1 and the server gave a
     * positive COUNTRY_ID, is that country adopted and saved through the listener. If no entry
     * matches, formatting and tracking values stay unchanged.
     */
    public void initialiseCountryPreferences() {
        Country country = null;
        if (GlobalDataModel.SelectedCountryId > 0 ) {
            for (Country c : GlobalDataModel.countries) {
                if (c.id == GlobalDataModel.SelectedCountryId)
                {
                    country = c;
                    break;
                }
            }
        }
        else if (GlobalDataModel.App == 1 && GlobalDataModel.USERINFO.COUNTRY_ID > 0) {
            for(Country c : GlobalDataModel.countries){
                if (c.id == GlobalDataModel.USERINFO.COUNTRY_ID) {
                    country = c;
                    GlobalDataModel.SelectedCountryId = c.id;
                    GlobalDataModel.SelectedCountryName = c.name;
                    if (listener != null) {
                        listener.saveCountryInPrefs(GlobalDataModel.SelectedCountryId, GlobalDataModel.SelectedCountryName);
                    }
                    break;
                }
            }
        }
        if (country != null) {
            WelnobexFormatter.getInstance().setFormat(country.currencySymbol, country.numOfDecimalPlaces);
            WelnobexAdjust.selectedCurrencyCode = country.currency;
            WelnobexAdjust.selectedCountryIso = country.iso;
        }

    }

    @Override
    public void loadAppinitCountrySpecficData(Country country) {
        context = context;
        // The request id is taken from the global that onCountriesLoaded sets just before calling
        // here; the country argument is not used.
        int countryId = GlobalDataModel.SelectedCountryId;

        WelnobexVolley.addToRequestQueue(new GsonRequest<AppInitRM>(AppUrls.GETAPPINFOV2+countryId, AppInitRM.class
                , null, onAppinitCountrySpecifiedDataReceived(), onRequestError()));
    }

    @Override
    public void loadCountrySpecificData(Country country) {
        addressReqestCompleted = false;
        // Starts false only when App is 1, because only then is a user-info request sent below.
        // Otherwise there is nothing to wait for.
        userInfoRequestCompleted = GlobalDataModel.App != 1;
        // For a guest no address request is sent, and the flag is set at once. If App is also not
        // 1, both flags start true, but requestCompleted is never called, so the listener gets no
        // notification from this method.
        if (Customer.getInstance().isLoggedIn())
        {

            int cityID = GlobalDataModel.SelectedCityId;
            if (GlobalDataModel.App == 1) {
                // When App is 1, the country id fills the {cityid} placeholder. For example,
                // SelectedCountryId 2 turns "{cityid}" into "2" in the address URL.
                cityID = GlobalDataModel.SelectedCountryId;
            }

            String url = CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES,new String[]{"{cityid}", "" + cityID });
            WelnobexVolley.addToRequestQueue(new GsonRequest<CustomerAddressInfoJsonResult>(
                    url, CustomerAddressInfoJsonResult.class, null,
                    onAddressReceived(), onRequestError()));

        } else {
            addressReqestCompleted = true;
        }

        if (GlobalDataModel.App == 1) {

            WelnobexVolley.addToRequestQueue(new GsonRequest<UserInfoResult>(AppUrls.GETAPPINFO+GlobalDataModel.SelectedCountryId, UserInfoResult.class
                    , null, onUserInfoRecived(), onRequestError()));
        }

    }

    /**
     * Server and network failures get their own callbacks. Auth failures and any other
     * VolleyError, such as a timeout or parse error, are reported as a data error.
     */
    public Response.ErrorListener onRequestError() {
        // All requests share this listener, so one failure reaches the listener no matter which
        // request failed. The completion flags are not touched, so a failed address or user-info
        // request keeps the pair incomplete.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    if (listener!=null) {
                        listener.onServerError(error);
                    }
                }

                else if (error instanceof NetworkError) {
                    if (listener!=null) {
                        listener.onNetworkError();
                    }
                }
                else if (error instanceof AuthFailureError) {
                    if (listener!=null) {
                        listener.onDataError();
                    }
                    // The token is cleared after the listener is told, so code run inside
                    // onDataError still sees the old token.
                    GlobalDataModel.token = null;
                } else {
                    error.printStackTrace();
                    if (listener!=null) {
                        listener.onDataError();
                    }
                }

            }
        };
    }

    @Override
    public void unregister() {
        // Only the callback target is dropped. Requests already queued still run and write their
        // results into the globals.
        this.listener = null;
    }
}
