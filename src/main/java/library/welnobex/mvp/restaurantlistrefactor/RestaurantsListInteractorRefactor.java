/*
 * Loads the restaurant list for the selected area and the menu data for one restaurant or grocery
 * branch, writes the results into static fields of GlobalDataModel, and reports to a
 * RestaurantListListenerRefactor. For the list, an RxJava zip pairs the polygon or vendors call
 * with the restaurants-info call, and optionally with a dark store entry call and a
 * recommendations call. It merges them into the info response, and onRestaurantsRecieved publishes
 * that response on the main thread. A restaurant menu is loaded with two parallel Volley requests
 * that share the menuReceived and infoReceived flags, so the listener is told only once both have
 * arrived. A grocery menu is loaded with a zip of two Retrofit-style observables instead.
 * unregister clears the listener and disposes the two Rx subscriptions.
 */
package library.welnobex.mvp.restaurantlistrefactor;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PriceTag;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import JsonModels.Request.RestaurantInfoRequest.RestaurantInfoRequestModel;
import JsonModels.Request.RestaurantReq;
import JsonModels.Response.Darkstores.DarkStoresEntryPointResponse;
import JsonModels.Response.InforMapAddressRM;
import JsonModels.Response.McdStoresRM;
import JsonModels.Response.McdStoresResponse;
import JsonModels.Response.MenuItemResponse;
import JsonModels.Response.SplitRestaurantApiResponse.SplitMenuRM;

import android.os.Build;

import buisnessmodels.ChoiceLoader;
import buisnessmodels.FilterEngine;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Filter;
import datamodels.GemTier;
import datamodels.GroceryInfoAndMenuResponseZipped;
import datamodels.QuickFilter;
import datamodels.Restaurant;
import datamodels.Swimlane;
import datamodels.WrapperRestaurantRecommendation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.com.talabatlib.RestuarntListResponse;
import library.welnobex.com.talabatlib.SwimlaneResponse;

import org.json.JSONException;
import org.json.JSONObject;

import service.ApiHandler;

/**
 * Interactor that runs the list and menu requests and turns their responses into global state plus
 * listener callbacks.
 */
public class RestaurantsListInteractorRefactor implements IRestaurantsListInteractorRefactor {

    /**
     * Set by the constructor and cleared by unregister. Most callbacks check it for null, so
     * responses that land after unregister update globals without notifying anyone.
     */
    RestaurantListListenerRefactor listener;
    /**
     * Subscription of the most recent getGroceryMenu(int) zip, disposed in unregister. Each call
     * overwrites this reference.
     */
    Disposable groceryDisposable;

    /**
     * Pairing flags for the two Volley menu callbacks. Both are reset to false before a load. The
     * callback that arrives first sets its own flag, and the second one sees that flag and fires
     * onMenuLoadingCompleted.
     */
    boolean menuReceived, infoReceived;
    /**
     * Index at which addDarkStoreToRestaurantList inserts the dark store entry into the restaurant
     * array.
     */
    private static final int DARKSTORE_POSITION = 5;

    private static final String TAG = RestaurantsListInteractorRefactor.class.getSimpleName();

    public RestaurantsListInteractorRefactor(RestaurantListListenerRefactor listener) {
        this.listener = listener;
    }

    /**
     * Starts the list load without recommendations. It clears cached selection and swimlane
     * globals first, so values from a previous area are not shown while the new response is
     * pending.
     */
    private void getRestaurantWithNewApi(boolean hasPolygon, String streetName, String cityName) {

        GlobalDataModel.GEMCONSTANTS.isGemAvailable = false;
        GlobalDataModel.SELECTED.restaurant = null;
        GlobalDataModel.recommendationSwimlane = null;

        GlobalDataModel.reorderSwimlane = null;
        GlobalDataModel.reorderOpenRestaurants = null;
        GlobalDataModel.recommendationOpenRestaurants = null;
        GlobalDataModel.adsWrappers = null;

        // For App values 2 and 3 only, the filter engine is also reset before the new list
        // arrives.
        if(GlobalDataModel.App == 2 || GlobalDataModel.App == 3) {
            FilterEngine.resetFilter();
        }

        RestaurantReq req = new RestaurantReq(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCityId, GlobalDataModel.SelectedCountryId);
        // The streetName and cityName strings are stored as the request's latitude and longitude.
        req.setLatitude(streetName);
        req.setLongitude(cityName);
        req.isMultipleSL = GlobalDataModel.Apptimize.ReOrderABTestEnabled;

        // The dark store variant runs only when the feature flag is on and the device is on API 21
        // (Lollipop) or newer. Otherwise the two-source zip below is used.
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // hasPolygon picks the polygon endpoint, otherwise the vendors v2 endpoint. Both emit
            // a RestuarntListResponse, so the zip below works with either.
            Observable<RestuarntListResponse> polygonRestaurants = hasPolygon ?
                    getRestaurantsPolygonApi ( streetName,  cityName)
                    :
                    getVendorsApi ( streetName,  cityName);

            // zip emits only once every source has produced an item. A failure in the list or info
            // call fails the whole load and reaches onNetworkError. The dark store call is mapped
            // to an empty response on error, so it can never block the list.
            restaurantsDisposable = Observable
                    .zip(polygonRestaurants,
                            getRestaurantsInfoApi(streetName, cityName),
                            getDarkStoresInfo ( streetName , cityName ) .onErrorReturnItem ( new DarkStoresEntryPointResponse() ),
                            new Function3<RestuarntListResponse, RestuarntListResponse,  DarkStoresEntryPointResponse,  RestuarntListResponse>() {
                                @Override
                                public RestuarntListResponse apply(RestuarntListResponse restuarntListResponse1, RestuarntListResponse restuarntListResponse2, DarkStoresEntryPointResponse darkStoresEntryPointResponse) throws Exception {
                                    // The info response (second argument) is kept as the result.
                                    // Only showCollections, the restaurant array and
                                    // activePolygonEvent are taken from the list response.
                                    restuarntListResponse2.result.showCollections = restuarntListResponse1.result.showCollections;
                                    restuarntListResponse2.result.restaurants = restuarntListResponse1.result.restaurants;
                                    restuarntListResponse2.result.activePolygonEvent = restuarntListResponse1.result.activePolygonEvent;
                                    // A dark store entry is inserted only when that call returned
                                    // a result. The empty fallback response skips this step.
                                    if ( darkStoresEntryPointResponse != null && darkStoresEntryPointResponse . getResult () != null )
                                    {
                                        restuarntListResponse2.result.restaurants = addDarkStoreToRestaurantList ( restuarntListResponse2.result.restaurants, darkStoresEntryPointResponse . getResult () );
                                    }
                                    return restuarntListResponse2;
                                }
                            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RestuarntListResponse>() {
                        @Override
                        public void accept(RestuarntListResponse restuarntListResponse) {
                            onRestaurantsRecieved(restuarntListResponse);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any error from the zipped list or info calls is reported as a
                            // network error, whatever its kind.
                            listener.onNetworkError();
                        }
                    });
        } else {

            // Fallback without the dark store call: the same merge of list fields into the info
            // response, with two sources instead of three.
            Observable<RestuarntListResponse> polygonRestaurants = hasPolygon ?
                    getRestaurantsPolygonApi ( streetName,  cityName)
                    :
                    getVendorsApi ( streetName,  cityName);

            restaurantsDisposable = Observable
                    .zip(polygonRestaurants,
                            getRestaurantsInfoApi(streetName, cityName),
                            new BiFunction<RestuarntListResponse, RestuarntListResponse, RestuarntListResponse>() {
                                @Override
                                public RestuarntListResponse apply(RestuarntListResponse restuarntListResponse1, RestuarntListResponse restuarntListResponse2) throws Exception {
                                    restuarntListResponse2.result.showCollections = restuarntListResponse1.result.showCollections;
                                    restuarntListResponse2.result.restaurants = restuarntListResponse1.result.restaurants;
                                    restuarntListResponse2.result.activePolygonEvent = restuarntListResponse1.result.activePolygonEvent;
                                    return restuarntListResponse2;
                                }
                            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RestuarntListResponse>() {
                        @Override
                        public void accept(RestuarntListResponse restuarntListResponse) {
                            onRestaurantsRecieved(restuarntListResponse);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            listener.onNetworkError();
                        }
                    });
        }

    }

    /**
     * Builds the Volley success callback for the branch-id lookup. A null response is reported as
     * grlBranchIdFailed. Request errors go through onRequestError instead.
     */
    private Response.Listener<InforMapAddressRM> onInforBranchReceived() {
        return new Response.Listener<InforMapAddressRM>() {
            @Override
            public void onResponse(InforMapAddressRM response) {

                if(response != null)
                {
                    listener.grlBranchIdReceived(response.result);
                }
                else {
                    listener.grlBranchIdFailed();
                }
            }
        };
    }

    /**
     * Builds the success callback for the branch lookup. It fails through mcdBranchFailed when
     * either the response or its result is null.
     */
    private Response.Listener<McdStoresRM> onMcdBlockBranchReceived() {
        return new Response.Listener<McdStoresRM>() {
            @Override
            public void onResponse(McdStoresRM response) {

                if(response != null && response.result != null)
                {
                    listener.mcdBranchReceived(response.result);
                }
                else {
                    listener.mcdBranchFailed();
                }
            }
        };
    }

    /**
     * area, city and country are not passed on. The request builders read SelectedAreaId,
     * SelectedCityId and SelectedCountryId from GlobalDataModel instead.
     */
    @Override
    public void getRestaurants(boolean hasPolygon, int area, int city, int country, String streetName, String cityName) {
        getRestaurantWithNewApi(hasPolygon,streetName,cityName);

    }

    /**
     * Same flow as getRestaurantWithNewApi, with a recommendations call zipped in. The result is
     * wrapped so both responses reach the main thread together.
     */
    @Override
    public void getRestaurantsAndRecommendation(boolean hasPolygon, int area, int city, int country, String streetName, String cityName) {


        // The same global reset as the list-only path, done before any request starts, so stale
        // swimlanes cannot survive a failed or empty load.
        GlobalDataModel.GEMCONSTANTS.isGemAvailable = false;
        GlobalDataModel.SELECTED.restaurant = null;

        GlobalDataModel.adsWrappers = null;

        GlobalDataModel.recommendationSwimlane = null;
        GlobalDataModel.recommendationOpenRestaurants = null;
        GlobalDataModel.reorderSwimlane = null;
        GlobalDataModel.reorderOpenRestaurants = null;


        if(GlobalDataModel.App == 2 || GlobalDataModel.App == 3) {
            FilterEngine.resetFilter();
        }

        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Observable<RestuarntListResponse> polygonRestaurants = hasPolygon ?
                    getRestaurantsPolygonApi ( streetName,  cityName)
                    :
                    getVendorsApi ( streetName,  cityName);

            restaurantsDisposable = Observable
                    .zip(polygonRestaurants,
                            getRestaurantsInfoApi(streetName, cityName),
                            getRecommendationRestaurants(area, city, country),
                            getDarkStoresInfo(streetName, cityName).onErrorReturnItem(new DarkStoresEntryPointResponse()),
                            new Function4<RestuarntListResponse, RestuarntListResponse, SwimlaneResponse, DarkStoresEntryPointResponse, WrapperRestaurantRecommendation>() {
                                @Override
                                public WrapperRestaurantRecommendation apply(RestuarntListResponse restuarntListResponse1, RestuarntListResponse restuarntListResponse2, SwimlaneResponse swimlaneResponse, DarkStoresEntryPointResponse darkStoresEntryPointResponse) throws Exception {
                                    WrapperRestaurantRecommendation wrapper = new WrapperRestaurantRecommendation();

                                    restuarntListResponse2.result.showCollections = restuarntListResponse1.result.showCollections;
                                    restuarntListResponse2.result.restaurants = restuarntListResponse1.result.restaurants;
                                    restuarntListResponse2.result.activePolygonEvent = restuarntListResponse1.result.activePolygonEvent;
                                    if (darkStoresEntryPointResponse != null && darkStoresEntryPointResponse.getResult() != null) {
                                        restuarntListResponse2.result.restaurants = addDarkStoreToRestaurantList(restuarntListResponse2.result.restaurants, darkStoresEntryPointResponse.getResult());
                                    }
                                    wrapper.setRestuarntListResponse(restuarntListResponse2);
                                    wrapper.setRecommendationResponse(swimlaneResponse);
                                    return wrapper;
                                }
                            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WrapperRestaurantRecommendation>() {
                        @Override
                        public void accept(WrapperRestaurantRecommendation wrapperRestaurantRecommendation) {
                            // Recommendations are processed first, so the swimlane globals are
                            // already set when onRestaurantsRecieved calls onRestaurantListLoaded.
                            onRecommendationRestaurantsRecieved(wrapperRestaurantRecommendation.getRecommendationResponse());
                            onRestaurantsRecieved(wrapperRestaurantRecommendation.getRestuarntListResponse());

                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Reached only when the list or info call fails, since the
                            // recommendation and dark store sources replace their own errors with
                            // empty responses.
                            throwable.printStackTrace();
                            listener.onNetworkError();
                        }

                    });
        } else {
            Observable<RestuarntListResponse> polygonRestaurants = hasPolygon ?
                    getRestaurantsPolygonApi ( streetName,  cityName)
                    :
                    getVendorsApi ( streetName,  cityName);

            // Fallback without the dark store source: list, info and recommendations are zipped
            // into the same wrapper.
            restaurantsDisposable = Observable
                    .zip(polygonRestaurants,
                            getRestaurantsInfoApi(streetName, cityName),
                            getRecommendationRestaurants(area, city, country),
                            new Function3<RestuarntListResponse, RestuarntListResponse, SwimlaneResponse, WrapperRestaurantRecommendation>() {
                                @Override
                                public WrapperRestaurantRecommendation apply(RestuarntListResponse restuarntListResponse1, RestuarntListResponse restuarntListResponse2, SwimlaneResponse swimlaneResponse) throws Exception {
                                    WrapperRestaurantRecommendation wrapper = new WrapperRestaurantRecommendation();

                                    restuarntListResponse2.result.showCollections = restuarntListResponse1.result.showCollections;
                                    restuarntListResponse2.result.restaurants = restuarntListResponse1.result.restaurants;
                                    restuarntListResponse2.result.activePolygonEvent = restuarntListResponse1.result.activePolygonEvent;
                                    wrapper.setRestuarntListResponse(restuarntListResponse2);
                                    wrapper.setRecommendationResponse(swimlaneResponse);
                                    return wrapper;
                                }
                            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WrapperRestaurantRecommendation>() {
                        @Override
                        public void accept(WrapperRestaurantRecommendation wrapperRestaurantRecommendation) {
                            onRecommendationRestaurantsRecieved(wrapperRestaurantRecommendation.getRecommendationResponse());
                            onRestaurantsRecieved(wrapperRestaurantRecommendation.getRestuarntListResponse());

                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            listener.onNetworkError();
                        }

                    });
        }
    }

    /**
     * Publishes a merged list response into GlobalDataModel and then notifies the listener. It
     * keeps only the filters and collections that at least one restaurant actually uses.
     */
    private void onRestaurantsRecieved(RestuarntListResponse response) {

        GlobalDataModel.restaurants = response.result.restaurants;
        GlobalDataModel.imageBaseUrl = response.baseUrl;
        GlobalDataModel.isTGOPresent = response.result.isTgoResAvailableBasedArea;
        GlobalDataModel.GEMCONSTANTS.isGemAvailable = response.result.isGemArea;
        GlobalDataModel.cuisines = response.result.cuisines;
        GlobalDataModel.shouldShowCollections = response.result.showCollections;

        // Example: filters A, B and C with restaurants whose filter ids are {A} and {A,C} gives
        // [A, C]. The break stops after the first match, so each filter is added at most once and
        // the original order is kept.
        ArrayList<Filter> filters = new ArrayList<>();
        // When either the filters or the restaurants are null, the loop is skipped and the global
        // becomes an empty list, not null.
        if(response.result.filters != null && response.result.restaurants != null) {
            for (Filter filter : response.result.filters) {
                for (Restaurant restaurant : response.result.restaurants) {
                    if(restaurant.getFiltersId().contains(filter.getId())) {
                        filters.add(filter);
                        break;
                    }
                }
            }
        }

        ArrayList<QuickFilter> quickFilters = new ArrayList<>();

        if(response.result.collections != null && response.result.restaurants != null) {
            for (QuickFilter quickFilter : response.result.collections) {
                for (Restaurant restaurant : response.result.restaurants) {
                    // Collections are matched against the same getFiltersId() list as the filters,
                    // so a collection survives only if its id appears among some restaurant's
                    // filter ids.
                    if(restaurant.getFiltersId().contains(quickFilter.getId())) {
                        quickFilters.add(quickFilter);
                        break;
                    }
                }
            }
        }

        GlobalDataModel.filters = filters;
        GlobalDataModel.collections = quickFilters;

        // Only the first gem tier is stored. When the array is null, empty or starts with null,
        // the previous GemTiers value is left unchanged.
        GemTier[] gemTiers = response.result.gemTiers;

        if(gemTiers != null && gemTiers.length > 0 && gemTiers[0] != null) {
            GlobalDataModel.GEMCONSTANTS.GemTiers = gemTiers[0];
        }

        // After unregister the globals above are still written, but priceTagCount is not updated
        // and no callback fires.
        if(listener != null) {
            if(response.result.priceTag!=null)
            {
                // priceTagCount is overwritten only when the response carries a price tag.
                // Otherwise the earlier count stays.
                GlobalDataModel.priceTagCount = response.result.priceTag.prticeTagCount;
            }
            listener.onRestaurantListLoaded(response.result.isAreaSplitted, response.result.activePolygonEvent);
        }
    }

    /**
     * Stores recommendation swimlanes in one of two forms, chosen by the dynamic swimlanes flag.
     * With the flag on, the whole list goes to GlobalDataModel.swimlanes. With it off, the first
     * two lanes go to fixed recommendation and reorder slots.
     */
    private void onRecommendationRestaurantsRecieved(SwimlaneResponse response) {

        if ( GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes )
        {
            // An empty or missing lane list leaves GlobalDataModel.swimlanes as it was. The empty
            // fallback from a timed-out call therefore does not clear it.
            if(response != null && response.getResult() != null && response.getResult().getSwimLanes() != null
                    && response.getResult().getSwimLanes().size() >0){
                GlobalDataModel.swimlanes = response.getResult().getSwimLanes();
            }
        }
        else {
            if(response != null && response.getResult()!=null && response.getResult().getSwimLanes()!=null){
                if(response.getResult().getSwimLanes().size() >0){

                    // Lane 0 is treated as the recommendation lane. Each of its restaurants is
                    // flagged, and onInfoRecieved later copies that flag onto the selected
                    // restaurant.
                    GlobalDataModel.recommendationSwimlane = (Swimlane) response.getResult().getSwimLanes().get(0);
                    if(GlobalDataModel.recommendationSwimlane.getRestaurants()!=null) {
                        for(Restaurant restaurant:GlobalDataModel.recommendationSwimlane.getRestaurants()){
                            restaurant.setRecommendation(true);
                        }

                    }
                }
                else{
                    GlobalDataModel.recommendationSwimlane = null;
                    GlobalDataModel.recommendationOpenRestaurants = null;
                }
                // Example: a list of one lane fills recommendationSwimlane and clears both reorder
                // globals. Two or more lanes also fill reorderSwimlane from index 1, and any
                // further lanes are ignored.
                if(response.getResult().getSwimLanes().size() > 1){
                    GlobalDataModel.reorderSwimlane = (Swimlane) response.getResult().getSwimLanes().get(1);
                }
                else
                {
                    GlobalDataModel.reorderSwimlane = null;
                    GlobalDataModel.reorderOpenRestaurants = null;
                }


            }
        }
    }


    /**
     * Holds the latest list-load subscription from either getRestaurants path. Each new load
     * overwrites it, and unregister disposes it.
     */
    Disposable restaurantsDisposable;

    /**
     * Posts the request's JSON to the branch-id conversion URL through Volley. If the JSON does
     * not parse, the exception is printed, jsonObject stays null and that null is still passed as
     * the body.
     */
    @Override
    public void getBranchIdFromGrl(InforMapRequest infoMapRequest) {
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(infoMapRequest.getJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest gsonRequest= new GsonRequest(Request.Method.POST, AppUrls.INFORMAP_ADDRESS_CONVERT_BRANCH_ID,
                InforMapAddressRM.class,  null,
                jsonObject, onInforBranchReceived(), onRequestError());
                WelnobexVolley.addToRequestQueue(gsonRequest);

    }

    /**
     * Chooses the branch endpoint from the country settings. Block-menu countries use the Bahrain
     * URL. For lat/lng countries, country id 2 uses the KSA URL and 8 the Jordan URL. Any other
     * case leaves mcdEndPoint as its initial value.
     */
    @Override
    public void getBranchIdFromBlockorLatLang(McdBranchRequest mcdBranchRequest) {
        String mcdEndPoint="";
        if(GlobalDataModel.isMcdBlockMenuEnabledCountry())
        {
            mcdEndPoint = AppUrls.MCD_BAHRAIN_GET_BRANCH_ID;
        }else if(GlobalDataModel.isMcdLatLngEnabledCountry())
        {
            if(GlobalDataModel.SelectedCountryId == 2)
            {
                mcdEndPoint = AppUrls.MCD_KSA_GET_BRANCH_ID;
            }else if(GlobalDataModel.SelectedCountryId == 8)
            {
                mcdEndPoint = AppUrls.MCD_JORDAN_GET_BRANCH_ID;
            }
        }
        // createWithParameters takes placeholder/value pairs. Here "{countryId}" is filled with
        // the selected country id.
        String filledUrl= CreateApiUrl.createWithParameters(mcdEndPoint,new String[]{"{countryId}",GlobalDataModel.SelectedCountryId+""});
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            // The request object is serialized with Gson and parsed back into a JSONObject,
            // because GsonRequest takes its body as a JSONObject. On a parse failure nothing is
            // queued and no callback runs.
            String json = gson.toJson(mcdBranchRequest);
            jsonObject=new JSONObject(json);
            GsonRequest<McdStoresRM> gsonRequest=new GsonRequest<McdStoresRM>(Request.Method.POST,filledUrl, McdStoresRM.class,null,jsonObject,onMcdBlockBranchReceived(),onRequestError());

            WelnobexVolley.addToRequestQueue(gsonRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Starts a restaurant menu load. The pairing flags and menu globals are reset before either
     * request is queued, so flags left over from an earlier load cannot trigger an early
     * completion.
     */
    @Override
    public void getRestaurantMenu(Restaurant restaurant) {
        menuReceived = false;
        infoReceived = false;
        GlobalDataModel.MENU.priceOnSelectionItemAvailable = false;
        GlobalDataModel.MENU.MenuCalledOnce = false;
        // Both Volley callbacks write into this fresh model. The menu callback fills menu, and the
        // info callback fills the remaining fields.
        GlobalDataModel.JSON.menuItemsResponseModel = new MenuItemsResponseModel();
        // doNotLoad is set and any running ChoiceLoader is stopped before the new requests go out.
        GlobalDataModel.MENU.doNotLoad = true;
        if (ChoiceLoader.getInstance() != null)
            ChoiceLoader.stopChoiceLoader();
        // The two requests are independent and may finish in either order. The flags in their
        // callbacks handle both orders.
        getRestaurantMenuOnly(restaurant);
        getRestaurantInfoOnly(restaurant);

    }

    /**
     * POSTs area, latitude, longitude and country to the info endpoint, with the branch id placed
     * into the URL. The response goes to onInfoRecieved, and errors go to onRequestError.
     */
    public void getRestaurantInfoOnly(Restaurant restaurant) {
        RestaurantInfoRequestModel restaurantInfoRequestModel = new RestaurantInfoRequestModel(GlobalDataModel.SelectedAreaId + ""
                , GlobalDataModel.LATLONGFORAPI.getLatitude(), GlobalDataModel.LATLONGFORAPI.getLongitude(), GlobalDataModel.SelectedCountryId + "");

        JSONObject jsonObject = null;
        try {
            // On a JSONException the request is still queued, with a null body.
            String json = new Gson().toJson(restaurantInfoRequestModel);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WelnobexVolley.addToRequestQueue(new GsonRequest(Request.Method.POST, CreateApiUrl.createWithParameters(AppUrls.SPLIT_RESTAURANT_INFO_WITH_LOCATION, new String[]{"{branchId}", restaurant.getBranchId() + ""}),
                MenuItemResponse.class, null, jsonObject, onInfoRecieved(), onRequestError()));
    }

    @Override
    public void getGroceryMenu(Restaurant restaurant) {
        // Delegates using the public branchId field of the restaurant.
        getGroceryMenu(restaurant.branchId);

    }

    /**
     * Grocery counterpart of getRestaurantMenu. It resets the same globals, but loads info and
     * menu through an RxJava zip rather than two Volley callbacks.
     */
    public void getGroceryMenu(int branchId) {
        menuReceived = false;
        infoReceived = false;
        GlobalDataModel.MENU.priceOnSelectionItemAvailable = false;
        GlobalDataModel.MENU.MenuCalledOnce = false;
        GlobalDataModel.JSON.menuItemsResponseModel = new MenuItemsResponseModel();
        GlobalDataModel.MENU.doNotLoad = true;
        if (ChoiceLoader.getInstance() != null)
            ChoiceLoader.stopChoiceLoader();


        // Both calls must succeed before anything is published. Either failure goes to the error
        // consumer, and no partial menu is stored.
        groceryDisposable = Observable
                .zip(getGroceryInfoRetrofit(branchId),
                        getGroceryMenuRetrofit(branchId),
                        new BiFunction<MenuItemResponse, SplitMenuRM, GroceryInfoAndMenuResponseZipped>() {
                            @Override
                            public GroceryInfoAndMenuResponseZipped apply(MenuItemResponse generalInfoResponse, SplitMenuRM splitMenuRM) throws Exception {
                                return new GroceryInfoAndMenuResponseZipped(generalInfoResponse, splitMenuRM);
                            }
                        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroceryInfoAndMenuResponseZipped>() {
                    @Override
                    public void accept(GroceryInfoAndMenuResponseZipped groceryInfoAndMenuResponseZipped) throws Exception {
                        // Copies the info fields into the fresh global model. Unlike
                        // onInfoRecieved, itemDisplayed is not carried over from the previously
                        // selected restaurant.
                        MenuItemsResponseModel itemsResponseModel = groceryInfoAndMenuResponseZipped.getMenuItemResponse().result;

                        GlobalDataModel.JSON.menuItemsResponseModel.warnings = itemsResponseModel.warnings;
                        GlobalDataModel.JSON.menuItemsResponseModel.deliveryAreas = itemsResponseModel.deliveryAreas;
                        GlobalDataModel.JSON.menuItemsResponseModel.promotions = itemsResponseModel.promotions;
                        GlobalDataModel.JSON.menuItemsResponseModel.restaurant = itemsResponseModel.restaurant;

                        GlobalDataModel.JSON.menuItemsResponseModel.upsellingItems = itemsResponseModel.upsellingItems;
                        GlobalDataModel.JSON.menuItemsResponseModel.heroImage = itemsResponseModel.heroImage;
                        GlobalDataModel.JSON.tgoFreeDeliveryResponse = itemsResponseModel.tgoFreeDeliveryResponse;

                        // The new restaurant object inherits the recommendation flag and list
                        // positions from the restaurant selected in the list before it replaces
                        // that selection.
                        if (GlobalDataModel.SELECTED.restaurant != null) {
                            itemsResponseModel.restaurant.setRecommendation(GlobalDataModel.SELECTED.restaurant.isRecommendation());
                            itemsResponseModel.restaurant.itemPosition = GlobalDataModel.SELECTED.restaurant.itemPosition;
                            itemsResponseModel.restaurant.swimlanePosition = GlobalDataModel.SELECTED.restaurant.swimlanePosition;
                        }
                        GlobalDataModel.SELECTED.restaurant = itemsResponseModel.restaurant;

                        // The flags are set after this point, even though the zip has already
                        // delivered both parts, so they end in the same state as after a
                        // Volley-paired load.
                        infoReceived = true;

                        GlobalDataModel.JSON.menuItemsResponseModel.menu =  groceryInfoAndMenuResponseZipped.getSplitMenuRM().result.menu;
                        menuReceived = true;

                        if (listener != null) {
                            listener.onGroceryMenuLoadingCompleted(GlobalDataModel.JSON.menuItemsResponseModel);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // The error is classed by its message. Any localized message containing
                        // "http", in any case, is treated as a server error, and everything else,
                        // including a null message, as a network error.
                        if (throwable.getLocalizedMessage() != null && throwable.getLocalizedMessage().toLowerCase().contains("http"))
                            listener.onServerError();
                        else

                            listener.onNetworkError();
                    }
                });
    }

    /**
     * Queues the split-menu request for the restaurant's branch id. The response is handled by
     * onMenuReceived.
     */
    public void getRestaurantMenuOnly(Restaurant restaurant) {
        WelnobexVolley.addToRequestQueue(new GsonRequest(CreateApiUrl.createWithParameters(AppUrls.SPLIT_RESTAURANT_MENU, new String[]{"{branchId}", restaurant.getBranchId() + ""}),
                SplitMenuRM.class, null, onMenuReceived(), onRequestError()));
    }

    /**
     * Info half of the Volley menu pairing. It fills the shared model and replaces the selected
     * restaurant.
     */
    private Response.Listener<MenuItemResponse> onInfoRecieved() {
        return new Response.Listener<MenuItemResponse>() {
            @Override
            public void onResponse(MenuItemResponse response) {
                GlobalDataModel.JSON.menuItemsResponseModel.warnings = response.result.warnings;
                GlobalDataModel.JSON.menuItemsResponseModel.deliveryAreas = response.result.deliveryAreas;
                GlobalDataModel.JSON.menuItemsResponseModel.promotions = response.result.promotions;
                GlobalDataModel.JSON.menuItemsResponseModel.restaurant = response.result.restaurant;

                GlobalDataModel.JSON.menuItemsResponseModel.upsellingItems = response.result.upsellingItems;
                GlobalDataModel.JSON.menuItemsResponseModel.heroImage = response.result.heroImage;
                GlobalDataModel.JSON.tgoFreeDeliveryResponse = response.result.tgoFreeDeliveryResponse;

                // Recommendation flag, item position, swimlane position and itemDisplayed are
                // copied from the restaurant chosen in the list, so they survive the replacement
                // below.
                if (GlobalDataModel.SELECTED.restaurant != null) {
                    response.result.restaurant.setRecommendation(GlobalDataModel.SELECTED.restaurant.isRecommendation());
                    response.result.restaurant.itemPosition = GlobalDataModel.SELECTED.restaurant.itemPosition;
                    response.result.restaurant.swimlanePosition = GlobalDataModel.SELECTED.restaurant.swimlanePosition;
                    response.result.restaurant.itemDisplayed = GlobalDataModel.SELECTED.restaurant.itemDisplayed;
                }
                GlobalDataModel.SELECTED.restaurant = response.result.restaurant;

                // When the menu already arrived, this is the second response and completes the
                // load. Otherwise infoReceived tells onMenuReceived to finish it.
                if (menuReceived) {
                    if (listener != null) {
                        listener.onMenuLoadingCompleted(GlobalDataModel.JSON.menuItemsResponseModel);
                    }
                } else {
                    infoReceived = true;

                }

            }
        };
    }

    /**
     * Menu half of the pairing. The menu is stored first, so the model is complete whichever
     * callback fires the listener.
     */
    private Response.Listener<SplitMenuRM> onMenuReceived() {
        return new Response.Listener<SplitMenuRM>() {
            @Override
            public void onResponse(SplitMenuRM response) {
                GlobalDataModel.JSON.menuItemsResponseModel.menu = response.result.menu;
                // When the info has not arrived yet, menuReceived is set so onInfoRecieved
                // completes the load instead.
                if (infoReceived) {
                    if (listener != null) {
                        listener.onMenuLoadingCompleted(GlobalDataModel.JSON.menuItemsResponseModel);
                    }
                } else {
                    menuReceived = true;
                }
            }
        };
    }

    /**
     * Intentionally empty. Nothing is cancelled on pause, and cleanup happens in unregister.
     */
    @Override
    public void onPause() {
    }

    /**
     * The listener is cleared before disposing, and Volley requests already queued are not
     * cancelled. Their callbacks still write globals, and those that check for a null listener
     * skip notifying it.
     */
    @Override
    public void unregister() {
        listener = null;
        if (restaurantsDisposable != null && !restaurantsDisposable.isDisposed()) {
            restaurantsDisposable.dispose();
        }
        if (groceryDisposable != null && !groceryDisposable.isDisposed()) {
            groceryDisposable.dispose();
        }
    }


    /**
     * Builds the URL by appending streetName, "/" and cityName as path segments to VENDORS_URL.
     */
    private Observable<RestuarntListResponse> getRestaurantsPolygonApi(String streetName, String cityName) {
        return ApiHandler.getInstance().getServices()
                .getPolygonRestaurants(AppUrls.VENDORS_URL + streetName + "/" + cityName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POSTs a RestaurantReq built from the selected area, city and country ids, with the two
     * strings as latitude and longitude. Its response is the base that the list zips merge into.
     */
    private Observable<RestuarntListResponse> getRestaurantsInfoApi(String streetName, String cityName) {

        RestaurantReq req = new RestaurantReq(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCityId, GlobalDataModel.SelectedCountryId);
        req.setLatitude(streetName);
        req.setLongitude(cityName);
        return ApiHandler.getInstance().getServices()
                .getRestaurantsInfo(AppUrls.GETRESTANTS_INFO,req)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Same request body as getRestaurantsInfoApi, sent to the v2 restaurants endpoint. Used when
     * there is no polygon.
     */
    private Observable<RestuarntListResponse> getVendorsApi(String streetName, String cityName) {
        RestaurantReq req = new RestaurantReq(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCityId, GlobalDataModel.SelectedCountryId);
        req.setLatitude(streetName);
        req.setLongitude(cityName);
        return ApiHandler.getInstance().getServices().getNewRestaurantsApi(AppUrls.GETRESTANTS_V2, req)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The areaId, cityId and countryId parameters are not used, and the request reads the global
     * selected ids. isMultipleSL comes from CAN_SHOW_MULTIBLE_SWIMLANE.
     */
    private Observable<SwimlaneResponse> getRecommendationRestaurants(int areaId, int cityId, int countryId) {
        RestaurantReq req = new RestaurantReq(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCityId, GlobalDataModel.SelectedCountryId);
        req.isMultipleSL = GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE;
        // The timeout applies before onErrorReturn, so a response slower than 4 seconds becomes an
        // empty SwimlaneResponse rather than an error.
        return ApiHandler.getInstance().getServices().getRecommendationRestaurants(AppUrls.GET_RECOMMENTAION_RESTAURANTS,req)
                .timeout(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Function<Throwable, SwimlaneResponse>() {
                    @Override
                    public SwimlaneResponse apply(Throwable throwable) throws Exception {
                        //returns empty swimlane response on error from api
                        throwable.printStackTrace();
                        return new SwimlaneResponse();
                    }
                });

    }


    /**
     * Overload that takes the branch id from a Restaurant. getGroceryMenu uses the int overload.
     */
    public Observable<SplitMenuRM> getGroceryMenuRetrofit(Restaurant restaurant) {
        return ApiHandler.callApi()
                .getGroceryMenu(CreateApiUrl.createWithParameters(AppUrls.SPLIT_GROCERY_MENU, new String[]{"{branchId}", restaurant.getBranchId() + ""}))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same location-bearing info request as getRestaurantInfoOnly, but as an observable
     * for zipping.
     */
    private Observable<MenuItemResponse> getGroceryInfoRetrofit(Restaurant restaurant) {
        RestaurantInfoRequestModel restaurantInfoRequestModel = new RestaurantInfoRequestModel(GlobalDataModel.SelectedAreaId + ""
                , GlobalDataModel.LATLONGFORAPI.getLatitude(), GlobalDataModel.LATLONGFORAPI.getLongitude(), GlobalDataModel.SelectedCountryId + "");

        return ApiHandler.callApi().getGroceryInfoWithLocation(CreateApiUrl.createWithParameters(AppUrls.SPLIT_RESTAURANT_INFO_WITH_LOCATION, new String[]{"{branchId}", restaurant.getBranchId() + ""}), restaurantInfoRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The int overload used by getGroceryMenu. It fills "{branchId}" in the grocery menu URL.
     */
    public Observable<SplitMenuRM> getGroceryMenuRetrofit(int branchId) {
        return ApiHandler.callApi()
                .getGroceryMenu(CreateApiUrl.createWithParameters(AppUrls.SPLIT_GROCERY_MENU, new String[]{"{branchId}", branchId + ""}))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The int overload used by getGroceryMenu. It sends the area, latitude, longitude and country
     * body to the info endpoint for that branch.
     */
    private Observable<MenuItemResponse> getGroceryInfoRetrofit(int branchId) {
        RestaurantInfoRequestModel restaurantInfoRequestModel = new RestaurantInfoRequestModel(GlobalDataModel.SelectedAreaId + ""
                , GlobalDataModel.LATLONGFORAPI.getLatitude(), GlobalDataModel.LATLONGFORAPI.getLongitude(), GlobalDataModel.SelectedCountryId + "");

        return ApiHandler.callApi().getGroceryInfoWithLocation(CreateApiUrl.createWithParameters(AppUrls.SPLIT_RESTAURANT_INFO_WITH_LOCATION, new String[]{"{branchId}", branchId + ""}), restaurantInfoRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fills the three URL placeholders in pairs: "{areaId}" with the selected area id,
     * "{latitude}" with streetName and "{longitude}" with cityName. The list loads wrap this call
     * in onErrorReturnItem so its failures stay local.
     */
    public Observable<DarkStoresEntryPointResponse> getDarkStoresInfo ( String streetName, String cityName )
    {
        int areaId = GlobalDataModel.SelectedAreaId;
        return ApiHandler.getInstance()
                .getServices()
                .getDarkStoresInfo ( CreateApiUrl.createWithParameters ( AppUrls.DARKSTORES_URL, new String[]{"{areaId}" , areaId + "" , "{latitude}" , streetName + "" , "{longitude}" , cityName + "" } ) )
                .subscribeOn ( Schedulers.newThread() )
                .observeOn ( AndroidSchedulers.mainThread() );
    }

    /**
     * Maps Volley error types to listener calls. ServerError, NetworkError (including its
     * subclasses) and AuthFailureError are forwarded. Any other VolleyError, such as a timeout or
     * parse error, is logged and reported as a network error.
     */
    public Response.ErrorListener onRequestError() {
        // A new listener object is built on each call. Every branch checks for a null listener, so
        // errors arriving after unregister are dropped.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    if(listener != null)
                        listener.onServerError(error);
                } else if (error instanceof NetworkError) {
                    if(listener != null)
                        listener.onNetworkError();
                } else if (error instanceof AuthFailureError) {
                    if(listener != null)
                        listener.onDataError();
                } else {
                    error.printStackTrace();
                    if(listener != null)
                        listener.onNetworkError();
                }
            }
        };
    }

    /**
     * Returns a new array one longer than the input, with the dark store at index min(length,
     * DARKSTORE_POSITION). Example: 8 restaurants give len 5, so indices 0-4 are copied, the dark
     * store goes to 5, and old items 5-7 move to 6-8. With 3 restaurants it is appended at index
     * 3. With null input it is the only element.
     */
    private Restaurant[] addDarkStoreToRestaurantList ( Restaurant[] restaurants, Restaurant darkStore )
    {
        // A null array is treated as empty, so the method always returns at least the dark store
        // entry.
        if (restaurants == null) restaurants = new Restaurant[0];
        int len = restaurants.length < DARKSTORE_POSITION ? restaurants.length : DARKSTORE_POSITION;
        Restaurant[] outRestaurants = new Restaurant[restaurants.length+1];
        for ( int i = 0 ; i < len ; i++)
        {
            outRestaurants[i] = restaurants[i];
        }
        outRestaurants[len] = darkStore;
        // The remaining items shift up by one, which keeps their order after the inserted entry.
        for ( int i = len ; i < restaurants.length ; i++)
        {
            outRestaurants[i+1] = restaurants[i];
        }

        return outRestaurants;
    }
}
