/*
 * Runs the home screen's network calls and hands each result to a HomeScreenListener. Most methods
 * build a GsonRequest, queue it on WelnobexVolley and pass a response listener and an error
 * listener from the factory methods here. Delivery-area and rate-reason lookups go through
 * ApiHandler with RxJava instead. Many results are written into static GlobalDataModel fields
 * before the listener is told, so the listener reads them from there. Some request methods keep
 * values in fields (coordinates, the map request, an area id, the join flags) for their callbacks
 * to read, so a second call before the first response replaces them.
 */
package library.welnobex.mvp.home;

import JsonModels.AreaPreoloadResponse;
import JsonModels.AreaResponseModel;
import JsonModels.DeliverableAddressRM;
import JsonModels.GeoAddressRequest;
import JsonModels.Landing;
import JsonModels.OrderDetailsRM;
import JsonModels.ReorderAreasResponse;
import JsonModels.ReorderWithBranchIdRequestModel;
import JsonModels.Request.DeliverAddressRequest;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import JsonModels.Request.OrderStatusRequestModel;
import JsonModels.Request.ReorderRequestWithLocation.ReorderWithLocationRequestModel;
import JsonModels.Request.RestaurantReq;
import JsonModels.Response.CuisinesResult;
import JsonModels.Response.DashboardOrderListRM;
import JsonModels.Response.GetStatusOnDashRM;
import JsonModels.Response.GoogleAreaRM;
import JsonModels.Response.InforMapAddressRM;
import JsonModels.Response.McdStoresRM;
import JsonModels.Response.RateOrderResponse;
import JsonModels.Response.ReorderRM;
import JsonModels.Response.rateOrders.RateReasonResponse;
import JsonModels.RestaurantListJM;

import buisnessmodels.Customer;
import buisnessmodels.FilterEngine;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;
import datamodels.Area;
import datamodels.City;
import datamodels.Country;
import datamodels.DashboardOrderList;
import datamodels.GemTier;
import datamodels.RateOrderReq;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.com.talabatlib.RestuarntListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import service.ApiHandler;

public class HomeInteractor implements IHomeInteractor {
    private static final String TAG="HomeInteractor";
    /**
     * Set by the constructor and cleared by unregister; every callback checks it for null because
     * a response can arrive after unregister.
     */
    private HomeScreenListener homeScreenListener;
    Disposable disposable;
    /**
     * Kept by fetchAddressBasedOnLatLng and handed back with the geo address result, so the
     * listener gets the coordinates that were actually queried.
     */
    private LatLng latLng;
    /**
     * These two flags join the restaurant and recommendation requests: whichever response arrives
     * first sets its own flag, and the second sees the other flag set and fires
     * onRestaurantListLoaded, so the listener is told once, after both.
     */
    boolean recommendationsLoaded;
    boolean restaurantsLoaded;
    /**
     * Cached from the restaurant response because the recommendation callback may finish last and
     * must report the same split value.
     */
    boolean areaSplitted;
    /**
     * Kept by getBranchIdForReorderCart so onInforReOrderBrachIdReceived can return its areaid
     * next to the branch id.
     */
    private InforMapRequest inforMapRequest;
    /**
     * Area id of the address sent by getBranchIdFromBlock, returned with the branch result in
     * onMcdBlockBranchReceived.
     */
    private int mcdBlockSelectedAreaId;
    /**
     * Holds the loadRateReasons subscription so unregister can dispose it and stop its consumers
     * from running.
     */
    Disposable rateReasonsDisposable;

    public HomeInteractor(HomeScreenListener homeScreenListener) {
        this.homeScreenListener = homeScreenListener;
    }

    /**
     * Stores the full country-wide area list in GlobalDataModel.areas with no city filter, unlike
     * onAreaRecieved.
     */
    private Response.Listener<AreaPreoloadResponse> onPreloadAreaRecieved() {
        return new Response.Listener<AreaPreoloadResponse>() {
            @Override
            public void onResponse(final AreaPreoloadResponse response) {
                GlobalDataModel.areas = response.result;
                if (homeScreenListener != null) {
                    homeScreenListener.onAreaPreloadCompleted();
                }
            }
        };
    }

    private Response.Listener<DashboardOrderListRM> onOrderListRecieved() {
        return new Response.Listener<DashboardOrderListRM>() {
            @Override
            public void onResponse(final DashboardOrderListRM response) {
                if (homeScreenListener != null) {
                    homeScreenListener.onOrdersListRecieved(response);
                }
            }
        };
    }

    /**
     * Order-list failures get their own listener that always reports onOrdersListErrorResponse,
     * whatever the error type, instead of the type routing in onRequestError.
     */
    private Response.ErrorListener onOrderRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (homeScreenListener != null) {
                    homeScreenListener.onOrdersListErrorResponse();
                }
                error.printStackTrace();
            }
        };
    }

    private Response.Listener<GetStatusOnDashRM> onStatusReceived() {
        return new Response.Listener<GetStatusOnDashRM>() {
            @Override
            public void onResponse(final GetStatusOnDashRM response) {
                if (homeScreenListener != null) {
                    // The server timestamp is passed along with the statuses.
                    homeScreenListener.onUpdatedStatusReceived(response.result,response.timestamp);
                }
            }
        };
    }

    private Response.Listener<CuisinesResult> onCuisinesLoaded() {
        return new Response.Listener<CuisinesResult>() {
            @Override
            public void onResponse(final CuisinesResult response) {
                // Stored before notifying, so the listener reads the cuisines from
                // GlobalDataModel.homeCuisines.
                GlobalDataModel.homeCuisines = response.result;
                if (homeScreenListener != null) {
                    homeScreenListener.onCuisineLodingCompleted();
                }
            }
        };
    }

    /**
     * When a city is selected (SelectedCityId > 0), only that city's areas are kept. With
     * SelectedCityId 3 and areas whose cityIds are 3, 3 and 5, GlobalDataModel.areas ends up with
     * the two city-3 areas. With no city selected, the whole list is stored.
     */
    private Response.Listener<AreaResponseModel> onAreaRecieved() {
        return new Response.Listener<AreaResponseModel>() {
            @Override
            public void onResponse(final AreaResponseModel response) {
                ArrayList<Area> areasAL = new ArrayList<>();
                if (GlobalDataModel.SelectedCityId > 0) {
                    for (Area area : response.result.area) {
                        if (area.cityId == GlobalDataModel.SelectedCityId) areasAL.add(area);
                    }
                    // Copies the filtered list into an array of the same size, index by index,
                    // because GlobalDataModel.areas holds an Area array.
                    Area[] areas = new Area[areasAL.size()];
                    int startingIndex = 0;
                    while (startingIndex < areasAL.size()) {
                        areas[startingIndex] = areasAL.get(startingIndex);
                        startingIndex++;
                    }
                    GlobalDataModel.areas = areas;
                } else {
                    GlobalDataModel.areas = response.result.area;
                }
                if (homeScreenListener != null) {
                    homeScreenListener.onAreaLoadingCompleted();
                }
            }
        };
    }

    private Response.Listener<ReorderRM> onCartRecieved() {
        return new Response.Listener<ReorderRM>() {
            @Override
            public void onResponse(final ReorderRM response) {
                if (homeScreenListener != null) {
                    // The free-delivery data is stored only inside the null check, so after
                    // unregister neither the global nor the listener is updated.
                    GlobalDataModel.JSON.tgoFreeDeliveryResponse = response.result.tgoFreeDeliveryResponse;
                    homeScreenListener.onReorderItemRecieved(response.result);
                }
            }
        };
    }

    private Response.Listener<ReorderAreasResponse> onReorderAreasRecieved() {
        return new Response.Listener<ReorderAreasResponse>() {
            @Override
            public void onResponse(final ReorderAreasResponse response) {
                if (homeScreenListener != null) {
                    homeScreenListener.onReorderAreasRecieved(response.result);
                }
            }
        };
    }

    private Response.Listener<RateOrderResponse> onRateOrderRecieved() {
        return new Response.Listener<RateOrderResponse>() {
            @Override
            public void onResponse(final RateOrderResponse response) {
                if (homeScreenListener != null) {
                    homeScreenListener.onRateOrderDataRecieved(response.result);
                }
            }
        };
    }


    private Response.Listener<GoogleAreaRM> onGoogleAreaReceived() {
        return new Response.Listener<GoogleAreaRM>() {

            @Override
            public void onResponse(final GoogleAreaRM response) {
                if (homeScreenListener != null) {
                    // The listener gets the message, address and area from the result, with null
                    // as the fourth argument.
                    homeScreenListener.gpsToAddressResult(response.result.msg, response.result.address, response.result.area,null);
                }
            }
        };
    }

    private Response.Listener<GeoAddressRequest> onGeoAddressRecieved() {
        return new Response.Listener<GeoAddressRequest>() {
            @Override
            public void onResponse(final GeoAddressRequest response) {
                if (homeScreenListener != null) {
                    // A null response ends the call with no callback. A response without a result
                    // reports onReverseGeoAddressError.
                    if(response!=null) {
                        if (response.result != null) {
                            homeScreenListener.onGeoAddressReceieved(response.result, latLng);
                        } else homeScreenListener.onReverseGeoAddressError();
                    }
                }

            }
        };
    }

    /**
     * Writes the restaurant result into the globals and notifies right away. It skips the
     * recommendation join and does not update areaSplitted.
     */
    private void onRestaurantsRecieved(final RestuarntListResponse response) {
        RestaurantListJM result = response.result;
        GlobalDataModel.restaurants = result.restaurants;
        GlobalDataModel.isTGOPresent = result.isTgoResAvailableBasedArea;
        GlobalDataModel.GEMCONSTANTS.isGemAvailable = result.isGemArea;
        final GemTier[] gemTiers = result.gemTiers;
        // Only the first gem tier is kept, and only when the array is non-empty and that entry is
        // non-null; otherwise the earlier GemTiers value stays.
        if (gemTiers != null && gemTiers.length > 0 && gemTiers[0] != null) {
            GlobalDataModel.GEMCONSTANTS.GemTiers = gemTiers[0];
        }
        if (homeScreenListener != null) {
            homeScreenListener.onRestaurantListLoaded(response.result.isAreaSplitted);
        }
    }

    private Response.Listener<RestuarntListResponse> onRestaurantsRecieved() {
        return new Response.Listener<RestuarntListResponse>() {

            @Override
            public void onResponse(final RestuarntListResponse response) {

                // Stored first so a recommendation callback that arrives later can report the same
                // value.
                areaSplitted=response.result.isAreaSplitted;
                GlobalDataModel.restaurants = response.result.restaurants;
                GlobalDataModel.isTGOPresent=response.result.isTgoResAvailableBasedArea;
                GlobalDataModel.GEMCONSTANTS.isGemAvailable=response.result.isGemArea;
                final GemTier[] gemTiers = response.result.gemTiers;
                if (gemTiers != null && gemTiers.length > 0 && gemTiers[0] != null) {
                    GlobalDataModel.GEMCONSTANTS.GemTiers = gemTiers[0];
                }
                // recommendationsLoaded is already true when the customer is logged out or when
                // the recommendation call has finished (successfully or not). Then this response
                // completes the join; otherwise it leaves restaurantsLoaded for the recommendation
                // side to see.
                if (recommendationsLoaded) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onRestaurantListLoaded(response.result.isAreaSplitted);
                    }
                } else {
                    restaurantsLoaded = true;
                }
            }
        };
    }

    /**
     * The response body is not read; only its arrival counts toward the join with the restaurant
     * list.
     */
    private Response.Listener<RestuarntListResponse> onRecommendationRestaurantsRecieved() {
        return new Response.Listener<RestuarntListResponse>() {

            @Override
            public void onResponse(final RestuarntListResponse response) {
                if (restaurantsLoaded) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onRestaurantListLoaded(areaSplitted);
                    }
                } else {
                    recommendationsLoaded = true;
                }
            }
        };
    }

    /**
     * Maps Volley error types to listener callbacks. In Volley, NoConnectionError is a
     * NetworkError, so it lands in onNetworkError. TimeoutError and ParseError print a stack trace
     * and are reported as a network error too.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Server errors pass the error object on, while authentication failures are
                // reported as onDataError.
                if (error instanceof ServerError) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onServerError(error);
                    }
                } else if (error instanceof NetworkError) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onNetworkError();
                    }
                } else if (error instanceof AuthFailureError) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onDataError();
                    }
                } else {
                    error.printStackTrace();
                    if (homeScreenListener != null) {
                        homeScreenListener.onNetworkError();
                    }
                }
            }
        };
    }

    /**
     * Error listener for address-from-coordinates lookups. It always calls
     * onReverseGeoAddressError first and then applies the same type routing as onRequestError, so
     * the listener gets two callbacks for one failure.
     */
    public Response.ErrorListener onCurrenLocationRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (homeScreenListener != null) {
                    homeScreenListener.onReverseGeoAddressError();
                }
                if (error instanceof ServerError) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onServerError(error);
                    }
                } else if (error instanceof NetworkError) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onNetworkError();
                    }
                } else if (error instanceof AuthFailureError) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onDataError();
                    }
                } else {
                    error.printStackTrace();
                    if (homeScreenListener != null) {
                        homeScreenListener.onNetworkError();
                    }
                }
            }
        };
    }

    /**
     * A failed recommendation call counts as finished, so it never stops the restaurant list from
     * being reported; it uses the same join as onRecommendationRestaurantsRecieved.
     */
    public Response.ErrorListener onRecommendationError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (restaurantsLoaded) {
                    if (homeScreenListener != null) {
                        homeScreenListener.onRestaurantListLoaded(areaSplitted);
                    }
                } else {
                    recommendationsLoaded = true;
                }
            }
        };
    }


    @Override
    public void loadCuisines() {
        // The selected country id is appended straight onto the cuisines URL.
        GsonRequest gsonRequest = new GsonRequest<>(AppUrls.GETCUISINES + GlobalDataModel.SelectedCountryId, CuisinesResult.class, null, onCuisinesLoaded(),
                onRequestError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    @Override
    public void loadAreasForCountry(int countryId) {
        // The URL ends in GlobalDataModel.SelectedCountryId, and the result replaces
        // GlobalDataModel.areas through onPreloadAreaRecieved.
        GsonRequest newRequest = new GsonRequest<>(
                AppUrls.GETCOUNTRYAREAS + GlobalDataModel.SelectedCountryId, AreaPreoloadResponse.class, null, onPreloadAreaRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(newRequest);
    }

    @Override
    public void loadAreas(final int cityId) {
        // The URL ends in country then city, so SelectedCountryId 1 with cityId 4 gives GETAREAS +
        // "1/4".
        GsonRequest areaRequest = new GsonRequest<>(AppUrls.GETAREAS + GlobalDataModel.SelectedCountryId + "/" + cityId, AreaResponseModel.class, null, onAreaRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(areaRequest);
    }

    @Override
    public void rateOrder(final String encryptedOrderId) {

        // The {encryptedOrderId} placeholder in the RATEORDER template is replaced with the given
        // id.
        final GsonRequest gsonRequest = new GsonRequest<>(CreateApiUrl.createWithParameters(AppUrls.RATEORDER, new String[]{"{encryptedOrderId}", encryptedOrderId}), RateOrderResponse.class, null, onRateOrderRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    @Override
    public void gpsToAddress(final double latitude, final double longitude) {
        // Each placeholder/value pair fills the template; the doubles become strings by
        // concatenation, so latitude 29.5 is sent as "29.5".
        final GsonRequest gsonRequest = new GsonRequest<>(
                CreateApiUrl.createWithParameters(AppUrls.GETAREAFROMCODINATES,
                        new String[]{"{latitude}", "" + latitude, "{longitude}", "" + longitude, "{countryid}", "" + GlobalDataModel.SelectedCountryId}), GoogleAreaRM.class,
                null, onGoogleAreaReceived(), onRequestError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    @Override
    public void getCountries() {
        String url;
        url = AppUrls.GETLANDINGPAGE;
        final GsonRequest gsonRequest = new GsonRequest<>(url, Landing.class, null, onCountriesLoaded(), onRequestError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * Stores the country list and then looks up display names for the selected country and city.
     * If no id matches, SelectedCountryName and SelectedCityName keep their earlier values.
     */
    private Response.Listener<Landing> onCountriesLoaded() {
        return new Response.Listener<Landing>() {
            @Override
            public void onResponse(final Landing response) {
                GlobalDataModel.countries = response.result.countries;
                final boolean isCountrySelected = GlobalDataModel.SelectedCountryId > 0;
                final boolean isCitySelected = GlobalDataModel.SelectedCityId > 0;
                Country selectedCountry;
                if (isCountrySelected) {
                    for (final Country country : GlobalDataModel.countries) {
                        if (country.id == GlobalDataModel.SelectedCountryId) {
                            selectedCountry = country;
                            GlobalDataModel.SelectedCountryName = selectedCountry.name;
                            if (isCitySelected) {
                                City selectedCity;
                                for (final City city : selectedCountry.cities) {
                                    if (city.id == GlobalDataModel.SelectedCityId) {
                                        selectedCity = city;
                                        GlobalDataModel.SelectedCityName = selectedCity.name;
                                        break;
                                    }
                                }
                                // This break runs only when a city is selected; when none is, the
                                // outer loop keeps scanning the remaining countries after the
                                // match.
                                break;
                            }
                        }
                    }
                }
                if (homeScreenListener != null) {
                    homeScreenListener.onCountriesLoaded();
                }
            }
        };
    }


    @Override
    public void getRestaurants(final int cityId, final int areaId, final int countryId) {
        // Resets restaurant and gem state before the request so values from the previous area are
        // gone when the new list arrives.
        restaurantsLoaded = false;
        GlobalDataModel.GEMCONSTANTS.isGemAvailable = false;
        GlobalDataModel.SELECTED.restaurant = null;
        if (GlobalDataModel.App == 2 || GlobalDataModel.App == 3) {
            FilterEngine.resetFilter();
        }
        RestaurantReq restaurantReq = new RestaurantReq(areaId,cityId,GlobalDataModel.SelectedCountryId);
        // The request body uses GlobalDataModel.SelectedCountryId, not the countryId argument.
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,AppUrls.GETRESTANTS, RestuarntListResponse.class, null,  restaurantReq.getJsonBody(), onRestaurantsRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
        final Customer customer = Customer.getInstance();
        // For a logged-out customer no recommendation request is sent and recommendationsLoaded is
        // set true, so the restaurant response alone notifies the listener.
        if (customer != null && customer.isLoggedIn()) {
            recommendationsLoaded = false;
            getRecommendationRestaurants(cityId, areaId, countryId);
        } else {
            recommendationsLoaded = true;
        }
    }

    /**
     * Sends the recommendation request with the same area, city and country body as the restaurant
     * request. When called on its own, without getRestaurants, the join relies on whatever the
     * flags already hold.
     */
    public void getRecommendationRestaurants(final int cityId, final int areaId, final int countryId) {
        RestaurantReq recommendationReq = new RestaurantReq(areaId,cityId,GlobalDataModel.SelectedCountryId);
        final GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, AppUrls.GET_RECOMMENTAION_RESTAURANTS, RestuarntListResponse.class, null, recommendationReq.getJsonBody(), onRecommendationRestaurantsRecieved(), onRecommendationError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    @Override
    public void getReorderAreas(final String orderId) {
        final GsonRequest gsonRequest = new GsonRequest<>(CreateApiUrl.createWithParameters(AppUrls.REORDERARES, new String[]{"{orderid}", orderId}), ReorderAreasResponse.class, null, onReorderAreasRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    @Override
    public void getReorderCart(String orderId, int locationChange) {
        // The body comes entirely from the globals (selected area, API coordinates, selected
        // country), with the numeric ids sent as strings. The orderId goes only into the URL and
        // locationChange is not used here.
        ReorderWithLocationRequestModel reorderWithLocationRequestModel =
            new ReorderWithLocationRequestModel(GlobalDataModel.SelectedAreaId + "",
                GlobalDataModel.LATLONGFORAPI.getLatitude(),
                GlobalDataModel.LATLONGFORAPI.getLongitude(),
                GlobalDataModel.SelectedCountryId + "");

        Gson gson = new Gson();
        // Gson turns the model into a string and JSONObject parses it back, because GsonRequest
        // takes a JSONObject body. If parsing fails, jsonObject stays null and the request is
        // still sent.
        String jsonRequest = gson.toJson(reorderWithLocationRequestModel);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, CreateApiUrl.createWithParameters(AppUrls.REORDER_ITEMS_WITH_LOCATION, new String[]{"{orderid}", orderId}), ReorderRM.class, null, jsonObject, onCartRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * Loads the reorder cart for the given branch and area.
     * @param orderId
     * @param areaId
     * @param branchId
     */
    @Override
    public void getGrlReorderCart(
        final String orderId, final int areaId, final int branchId) {
     // Uses the same REORDER_ITEMS_WITH_LOCATION endpoint as getReorderCart, but the body carries
     // branch and area ids instead of coordinates. The result reaches the listener through
     // onCartRecieved in the same way.
     ReorderWithBranchIdRequestModel reorderWithBranchIdRequestModel =
         new ReorderWithBranchIdRequestModel(branchId+"",
             areaId+"",
             GlobalDataModel.SelectedCountryId+"");

     Gson gson = new Gson();
     String jsonRequest = gson.toJson(reorderWithBranchIdRequestModel);
     JSONObject jsonObject = null;
     try {
        jsonObject = new JSONObject(jsonRequest);
     } catch (JSONException e) {
        e.printStackTrace();
     }
     final GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
         CreateApiUrl.createWithParameters(AppUrls.REORDER_ITEMS_WITH_LOCATION,new String[]{"{orderid}",orderId}),
         ReorderRM.class, null, jsonObject, onCartRecieved(), onRequestError());
     WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * Resolves the branch id for the address in the given request.
     * @param inforMapRequest
     */
    @Override
    public void getBranchIdForReorderCart(
        final InforMapRequest inforMapRequest) {
     // Kept before sending so the response callback can read the request's areaid.
     this.inforMapRequest = inforMapRequest;
      JSONObject jsonObject = null;
      try {
        jsonObject = new JSONObject(inforMapRequest.getJson());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      final GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
          AppUrls.INFORMAP_ADDRESS_CONVERT_BRANCH_ID, InforMapAddressRM.class, null, jsonObject, onInforReOrderBrachIdReceived(), onRequestError());
      WelnobexVolley.addToRequestQueue(gsonRequest);
    }

    private Response.Listener<InforMapAddressRM>  onInforReOrderBrachIdReceived() {
      return new Response.Listener<InforMapAddressRM>() {
        @Override
        public void onResponse(final InforMapAddressRM response) {
          // Only a null response counts as failure here; transport errors go to onRequestError and
          // never reach grlBranchIdfailed.
          if (response != null) { //GRL RESPONSE SUCCESS
            if (homeScreenListener != null) {
              homeScreenListener
                  .grlBranchIdReceived(inforMapRequest.areaid, response.result.welnobexResBranchId);
            }
          } else {//GRL RESPONSE FAILURE
            if (homeScreenListener != null) {
              homeScreenListener.grlBranchIdfailed();
            }
          }
        }
      };
    }

  @Override
  public void getUserInfo() {
  }

  @Override
  public void getOrderList() {
    // The selected country id fills the {countryid} placeholder of the dashboard order-list URL.
    String ordersList = CreateApiUrl.createWithParameters(AppUrls.DASHBOARDORDERLIST,
        new String[]{"{countryid}", GlobalDataModel.SelectedCountryId + ""});
    final GsonRequest gsonRequest = new GsonRequest<>(ordersList, DashboardOrderListRM.class, null, onOrderListRecieved(),
        onOrderRequestError());
    WelnobexVolley.addToRequestQueue(gsonRequest);
  }

  @Override
  public void getOrderStatus(final DashboardOrderList[] orderList) throws JSONException {
    final OrderStatusRequestModel orderStatusRequestModel = new OrderStatusRequestModel();
    final ArrayList<String> orderIDs = new ArrayList<>();
    // Encrypted ids keep the order of orderList; an empty array sends an empty id list.
    for (int i = 0; i < orderList.length; i++) {
      orderIDs.add(orderList[i].encryptedOrderId);
    }
    orderStatusRequestModel.setOrderIds(orderIDs);
    final Gson gson = new Gson();
    final String jsonBody = gson.toJson(orderStatusRequestModel);
    // Unlike the reorder methods, a JSONException here is not caught and goes to the caller.
    final JSONObject jsonst = new JSONObject(jsonBody);
    final GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, AppUrls.DASHBOARD_ORDER_STATUS_REFRESH, GetStatusOnDashRM.class, null, jsonst, onStatusReceived(), onRequestError());
    // Queued with addToRequestQueueForRefresh instead of addToRequestQueue.
    WelnobexVolley.addToRequestQueueForRefresh(gsonRequest);
  }

  @Override
  public void fetchAddressBasedOnLatLng(final LatLng latLng) {
    final GsonRequest gsonRequest;
    this.latLng = latLng;
    // consumeNewMicroService chooses between the two address endpoints; both use the same
    // placeholders and response type.
    String url = GlobalDataModel.consumeNewMicroService() ? AppUrls.GETGOOGLE_ADDRESS_MICROSERVICE : AppUrls.GETGOOGLEADDRESSV2;

    gsonRequest = new GsonRequest<>(CreateApiUrl.createWithParameters(url,
        new String[]{"{latitude}", latLng.latitude + "", "{longitude}", latLng.longitude + "", "{countryid}", GlobalDataModel.SelectedCountryId + ""}),
        GeoAddressRequest.class, null, onGeoAddressRecieved(), onCurrenLocationRequestError());
    WelnobexVolley.addToRequestQueue(gsonRequest);

  }


  @Override
  public void getAddressBasedDeliveryArea(final DeliverAddressRequest deliverAddressRequest) {
    // The call runs on the io scheduler and its callbacks on the main thread. The subscription is
    // not kept in a field, so unregister does not dispose it, and each callback checks the
    // listener itself.
    ApiHandler.callApi().getResDeliverableAddress(AppUrls.GET_ADDRESS_BASED_DELIVERY_AREA,
        deliverAddressRequest).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).
        subscribe(
            new DisposableObserver<DeliverableAddressRM>() {
              @Override
              public void onComplete() {

              }

              @Override
              public void onError(final Throwable throwable) {
                if (homeScreenListener != null) {
                  homeScreenListener.onResponseError();
                }
              }

              @Override
              public void onNext(final DeliverableAddressRM deliverableAddressRM) {
                // Nothing happens when the response, its result or the listener is null. For a
                // non-empty address list, the addresses are cached on the Customer singleton and
                // then sent to the listener.
                if (deliverableAddressRM!=null && deliverableAddressRM.result!=null && homeScreenListener!=null) {
                  if (deliverableAddressRM.result.addresses!=null && deliverableAddressRM.result.addresses.length>0) {
                    Customer.getInstance()
                        .setCustomerDeliverableAddressBasedRes(
                            deliverableAddressRM.result.addresses);
                    if (homeScreenListener != null) {
                      homeScreenListener.onResBasedDeliverAddressLoaded(deliverableAddressRM.result.addresses);
                    }
                  }
                  // Called whenever a result and listener exist, even when the address list is
                  // empty or null.
                  homeScreenListener.onResCompleted();
                }
              }
            });
  }


  @Override
  public void getOrderDetails(final String orderId) {
    // The order id fills the {transactionId} placeholder.
    final GsonRequest gsonRequest = new GsonRequest<>(CreateApiUrl.createWithParameters(AppUrls.ORDERDETAILSTALABAT,
        new String[]{"{transactionId}", orderId}), OrderDetailsRM.class, null, onOrderDetailsResultRecieved(), onRequestError());
    WelnobexVolley.addToRequestQueue(gsonRequest);
  }

  private Response.Listener<OrderDetailsRM> onOrderDetailsResultRecieved() {
    return new Response.Listener<OrderDetailsRM>() {
      @Override
      public void onResponse(final OrderDetailsRM response) {
        if (homeScreenListener != null) {
          // A response without a result is reported as onDataError.
          if (response.result != null) {
            homeScreenListener.onOrderDetailsRecieved(response.result);
          } else {
            homeScreenListener.onDataError();
          }
        }
      }
    };
  }

  @Override
  public void unregister() {
    // The listener is cleared first, so any later Volley callback finds it null and does nothing.
    // The two Rx subscriptions held in fields are then disposed if still active.
    homeScreenListener = null;
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    if (rateReasonsDisposable != null && !rateReasonsDisposable.isDisposed()) {
      rateReasonsDisposable.dispose();
    }
  }

  @Override
  public void getBranchIdFromBlock(McdBranchRequest request) {
    // request.address is cast to Address to read its area id for the callback, so it must hold an
    // Address.
    mcdBlockSelectedAreaId = ((Address)request.address).areaId;
    String url = "";
    // A block-menu country uses the Bahrain endpoint. A lat-lng country uses the KSA or Jordan
    // endpoint for country id 2 or 8. In every other case url keeps its initial empty value.
    if(GlobalDataModel.isMcdBlockMenuEnabledCountry())
      url = AppUrls.MCD_BAHRAIN_GET_BRANCH_ID;
    else if (GlobalDataModel.isMcdLatLngEnabledCountry()) {
      if (GlobalDataModel.SelectedCountryId == 2) {
        url = AppUrls.MCD_KSA_GET_BRANCH_ID;
      } else if (GlobalDataModel.SelectedCountryId == 8) {
        url = AppUrls.MCD_JORDAN_GET_BRANCH_ID;
      }
    }
    try{
      // Here a JSONException is caught around the whole build, so when the body cannot be parsed
      // no request is sent at all.
      final String jsonRequest = new Gson().toJson(request);
      final JSONObject jsonObject = new JSONObject(jsonRequest);
      final GsonRequest gsonRequest = new GsonRequest(Request.Method.POST,
          CreateApiUrl.createWithParameters(url,new String[]{"{countryId}", GlobalDataModel.SelectedCountryId+""}),
          McdStoresRM.class, null, jsonObject, onMcdBlockBranchReceived(), onRequestError());
      WelnobexVolley.addToRequestQueue(gsonRequest);
    }catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private Response.Listener<McdStoresRM> onMcdBlockBranchReceived() {
    return new Response.Listener<McdStoresRM>() {
      @Override
      public void onResponse(final McdStoresRM response) {
        // A null response and a null result both end in mcdBranchFailed. Success returns the area
        // id stored when the request was made.
        if (homeScreenListener == null) return;
        if(response != null){
          if(response.result!=null){
            homeScreenListener.mcdBranchReceived(mcdBlockSelectedAreaId,response.result);
          }else {
            homeScreenListener.mcdBranchFailed();
          }
        }else {
          homeScreenListener.mcdBranchFailed();
        }
      }
    };
  }

  @Override
  public void loadRateReasons(final String encryptedOrderId, final RateOrderReq rateOrderReq, final float rating) {
    // The URL is built by joining RATE_BASE_URL, the rating path and the order id. The call runs
    // on a new thread and its callbacks on the main thread.
    rateReasonsDisposable = ApiHandler.getInstance().getServices()
        .getRatingReason(AppUrls.RATE_BASE_URL + "/api/rating/" + encryptedOrderId + "/basicinfo")
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<RateReasonResponse>() {
          @Override
          public void accept(final RateReasonResponse rateReasonResponse) throws Exception {
            // A null response or one flagged with an error produces no callback at all. On
            // success, rateOrderReq and rating are passed back unchanged so the listener has them
            // when the reasons arrive.
            if (rateReasonResponse != null && !rateReasonResponse.isHasError()) {
              if (homeScreenListener != null) {
                homeScreenListener.onRateReasonResponse(
                    rateReasonResponse.getResult().getRatingReasons()
                        .getVendorReasons(), rateReasonResponse.getResult()
                        .getRatingReasons().getDeliveryReasons(), rateOrderReq, rating);
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(final Throwable throwable) throws Exception {
            // Any failure in the stream is reported as onRateReasonFail, with no routing by error
            // type.
            if (homeScreenListener != null)
            {
              homeScreenListener.onRateReasonFail();
            }
          }
        });
  }
}
