/*
 * Keeps the home screen's choices in shared GlobalDataModel fields and the app preferences, and
 * turns the view's taps into requests on a HomeInteractor that it builds with itself as the
 * HomeScreenListener. Every answer comes back through the listener methods here and is passed on
 * to HomeView. A few fields carry state from a request to its answer: the two open-when-loaded
 * flags, the reorder fields that reorder fills before the area, branch and cart steps read them,
 * and orderListRequested, which stops onResume from asking twice for the order list. The listener
 * methods read homeView, so they expect to run before onDestroy sets it to null.
 */
package library.talabat.mvp.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import JsonModels.GeoAddressRequest;
import JsonModels.Request.McdBranchRequest;
import JsonModels.Response.DashboardOrderListRM;
import JsonModels.Response.McdStoresResponse;
import JsonModels.Response.ReorderRM;
import JsonModels.Response.rateOrders.RateReason;
import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.FilterEngine;
import datamodels.Address;
import datamodels.Area;
import datamodels.City;
import datamodels.CartMenuItem;
import datamodels.Country;
import datamodels.Cuisine;
import datamodels.CustomerInfo;
import datamodels.DashboardOrderList;
import datamodels.DeliveryArea;
import datamodels.OrderDetails;
import datamodels.RateOrderReq;
import library.welnobex.mvp.home.HomeInteractor;
import library.welnobex.mvp.home.HomeScreenListener;
import library.welnobex.mvp.home.IHomeInteractor;
import tracking.AppTracker;

/**
 * Presenter of the home screen: the selected country, area and cuisine, the search for restaurants,
 * the signed-in customer's recent orders (status, rating, receipt, reorder) and locating the customer.
 */
public class HomePresenter implements IHomePresenter, HomeScreenListener {
    /**
     * Preference key written once the showcase is dismissed; setUpViews shows the showcase only
     * while it is still false and the country has the map package.
     */
    private static final String SHOWCASE_SHOWN = "home_showcase_shown";

    /**
     * Set by the constructor and set to null by onDestroy; the methods below read it without
     * checking.
     */
    private HomeView homeView;
    private IHomeInteractor homeInteractor;
    // the page to open once the data it lists has loaded
    private boolean openAreaPageWhenLoaded;
    /**
     * Set by onCuisineButtonClicked when no cuisines are cached, cleared by
     * onCuisineLodingCompleted when it opens the page.
     */
    private boolean openCuisinePageWhenLoaded;
    // the order being reordered
    private String reorderOrderId;
    private int reorderRestaurantId;
    private String reorderRestaurantName;
    private boolean reorderGlrEnabled;
    /**
     * A cart for another restaurant, held while showCartClearAlert asks the customer;
     * proceedReorderClearingCart fills the cart from it and sets it back to null.
     */
    private ReorderRM.Result pendingReorderCart;
    // the recent orders have been asked for and have not come yet
    private boolean orderListRequested;

    public HomePresenter(HomeView homeView) {
        this.homeView = homeView;
        // The interactor gets this presenter as its listener, so all of its answers land in the
        // callbacks of this class.
        homeInteractor = new HomeInteractor(this);
    }

    @Override
    public void setUpViews() {
        // Fills the view from the shared choices; the cuisine label is empty while no FilterEngine
        // exists yet.
        homeView.setSelectedCountry(GlobalDataModel.SelectedCountryId, false);
        homeView.setAreaName(GlobalDataModel.SelectedAreaName, false);
        FilterEngine filter = GlobalDataModel.filterEngine;
        homeView.setCusineName(filter != null ? filter.getSelectedCuisineNames() : "");
        showCustomer();
        // Areas are asked for only when none are cached and a country is chosen, so with country
        // id 0 nothing is requested here.
        if (GlobalDataModel.areas == null && GlobalDataModel.SelectedCountryId > 0) {
            homeInteractor.loadAreasForCountry(GlobalDataModel.SelectedCountryId);
        }
        if (GlobalDataModel.isMapPackageEnabledCountry() && !preferences().getBoolean(SHOWCASE_SHOWN, false)) {
            homeView.showShowCaseView(0);
        }
    }

    /**
     * A signed-in customer gets the first name, when it is non-empty, and a new order-list
     * request; a guest gets the signed-out view with the sign-in button shown.
     */
    private void showCustomer() {
        if (Customer.getInstance().isLoggedIn()) {
            CustomerInfo info = Customer.getInstance().getCustomerInfo();
            if (info != null && !WelnobexUtils.isNullOrEmpty(info.firstName)) {
                homeView.setCustomerName(info.firstName);
            }
            manageDashboardOrderList();
        } else {
            homeView.setNotLoggedinView();
            homeView.setLoginVisibility(true);
        }
    }

    // Back on the screen: a customer who has just signed in (or out) sees their orders (or the sign-in prompt).
    @Override
    public void onResume() {
        if (Customer.getInstance().isLoggedIn()) {
            // Asks again only when no list has arrived and none is on its way, so resuming while a
            // request is pending sends no second one.
            if (!GlobalDataModel.DASHBOARDDATA.orderListReceived && !orderListRequested) {
                showCustomer();
            }
        } else {
            // Signing out drops the cached orders, so the next signed-in customer fetches a new
            // list instead of seeing this one.
            GlobalDataModel.DASHBOARDDATA.orderListReceived = false;
            GlobalDataModel.DASHBOARDDATA.orderInfo = null;
            homeView.setNotLoggedinView();
            homeView.setLoginVisibility(true);
        }
    }

    @Override
    public void onDestroy() {
        homeInteractor.unregister();
        homeView = null;
    }

    /**
     * Opens the app's private preference file through the view's context, so the view must still
     * be set.
     */
    private SharedPreferences preferences() {
        return homeView.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
    }

    // ---- country, city, area, cuisine

    @Override
    public void onCountrySelected(Country country, Context context) {
        // A new country makes everything tied to the old one stale: city and area go to 0 with
        // empty names, and the cached areas, cuisines and restaurants are dropped so that they are
        // fetched again.
        GlobalDataModel.SelectedCountryId = country.id;
        GlobalDataModel.SelectedCountryName = country.name;
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedCityName = "";
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = "";
        GlobalDataModel.areas = null;
        GlobalDataModel.homeCuisines = null;
        GlobalDataModel.restaurants = null;
        // The same reset is written to the preferences through the passed context, so the next
        // start restores the new country with no city or area.
        context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit()
                .putInt("COUNTRY", country.id).putString("COUNTRY_NAME", country.name)
                .putInt("CITY", 0).putString("CITY_NAME", "")
                .putInt("AREA", 0).putString("AREA_NAME", "").apply();
        homeView.setSelectedCountry(country.id, false);
        homeView.setAreaName("", false);
        // Loads the new country's areas; showCustomer then redoes the customer part, which for a
        // signed-in customer sends a new order-list request.
        homeInteractor.loadAreasForCountry(country.id);
        showCustomer();
    }

    @Override
    public void onCitySelected(int cityId, String cityName) {
        homeView.setCityName(cityName);
        // The popup shows while the city's areas load; the answer reaches onAreaLoadingCompleted,
        // which forwards it to the view.
        homeView.startLodingPopup();
        homeInteractor.loadAreas(cityId);
    }

    @Override
    public void onAreaButtonClicked() {
        // Without the map-in-funnel flag and with no areas cached, the page opens only after the
        // areas arrive: the flag set here makes onAreaPreloadCompleted navigate. With the map flag
        // on, or with areas cached, the page opens at once.
        if (!GlobalDataModel.Apptimize.MapInFunnelEnabled && GlobalDataModel.areas == null) {
            openAreaPageWhenLoaded = true;
            homeView.startLodingPopup();
            homeInteractor.loadAreasForCountry(GlobalDataModel.SelectedCountryId);
        } else {
            homeView.navigateToAreaPage();
        }
    }

    // On the map-first flow a customer with saved addresses picks one of them; anyone else picks a point on the map.
    @Override
    public void selectedAreaDropDown() {
        Customer customer = Customer.getInstance();
        if (customer.isLoggedIn() && customer.hasAddresses()) {
            homeView.redirectoChooseSavedAddressScreen(customer.getSelectedCustomerAddress());
        } else {
            // Passes true for ignoreToGetCenterOfArea when an area with an id above 0 is already
            // selected, and an empty address text.
            homeView.redirectoHomeMapScreen(GlobalDataModel.SelectedAreaId > 0, "");
        }
    }

    @Override
    public void onAreaSelected(int areaId, String areaName) {
        GlobalDataModel.SelectedAreaId = areaId;
        GlobalDataModel.SelectedAreaName = areaName;
        // Any area change drops the cached restaurant list, since it belongs to the previous area.
        GlobalDataModel.restaurants = null;
        // Only a real area (id above 0) is stored, together with the current city, so selecting id
        // 0 changes memory but leaves the stored choice as it was.
        if (areaId > 0) {
            preferences().edit()
                    .putInt("AREA", areaId).putString("AREA_NAME", areaName)
                    .putInt("CITY", GlobalDataModel.SelectedCityId).putString("CITY_NAME", GlobalDataModel.SelectedCityName).apply();
        }
        Address address = Customer.getInstance().isLoggedIn() ? Customer.getInstance().getSelectedCustomerAddress() : null;
        // When the signed-in customer's selected address lies in this area, the label becomes the
        // profile name with the area in brackets, e.g. profile Home in area X shows as Home (X),
        // and the second argument is true; the message label always gets the plain area name.
        if (address != null && address.areaId == areaId) {
            homeView.setAreaName(address.profileName + " (" + address.areaName + ")", true);
        } else {
            homeView.setAreaName(areaName, false);
        }
        homeView.setAreaNameforMessage(areaName);
    }

    @Override
    public void onCuisineButtonClicked() {
        if (GlobalDataModel.homeCuisines == null) {
            openCuisinePageWhenLoaded = true;
            homeView.startLodingPopup();
            homeInteractor.loadCuisines();
        } else {
            homeView.navigateToCuisinePage();
        }
    }

    @Override
    public void onCuisineSelected(String cuisineName, int cuisineId) {
        // The filter engine is created on first use so that selectCuisine has an object to act on.
        if (GlobalDataModel.filterEngine == null) {
            GlobalDataModel.filterEngine = new FilterEngine();
        }
        // An id above 0 selects that single cuisine through a new Cuisine holding just id and
        // name; 0 or below takes the reset branch.
        if (cuisineId > 0) {
            Cuisine cuisine = new Cuisine();
            cuisine.id = cuisineId;
            cuisine.name = cuisineName;
            GlobalDataModel.filterEngine.selectCuisine(cuisine);
            homeView.setCusineName(cuisineName);
        } else {
            // "all cuisines"
            FilterEngine.resetFilter(true);
            homeView.setCusineName("");
        }
    }

    @Override
    public void findRestaurant() {
        // With no area (id 0 or below) the search stops: the map flow shows its warning, the other
        // flow reports validation error 2. Only with an area does the popup start and the request
        // go out, ending in onRestaurantListLoaded.
        if (GlobalDataModel.SelectedAreaId <= 0) {
            if (GlobalDataModel.Apptimize.MapInFunnelEnabled) {
                homeView.showSelectAreaWarning();
            } else {
                homeView.onValidationError(2);
            }
            return;
        }
        homeView.trackFindResBtnType();
        homeView.startLodingPopup();
        homeInteractor.getRestaurants(GlobalDataModel.SelectedCityId, GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCountryId);
    }

    @Override
    public void changeLanguage(Context context) {
        // Toggles between the two locales: ar-KW becomes en-US, and anything else, an unset
        // language included, becomes ar-KW.
        String language = "ar-KW".equals(GlobalDataModel.SelectedLanguage) ? "en-US" : "ar-KW";
        GlobalDataModel.SelectedLanguage = language;
        Customer.setSavedLanguage(context, language);
        WelnobexUtils.changeLocale(context, language);
        // names and cuisines come in the new language
        GlobalDataModel.homeCuisines = null;
        homeView.reloadViewForLocaleChange();
    }

    @Override
    public void showCaseViewDismissed(int level) {
        // The level is not read; any dismissal marks the showcase as seen for good.
        preferences().edit().putBoolean(SHOWCASE_SHOWN, true).apply();
    }

    @Override
    public void onAreaPreloadCompleted() {
        // Navigates only when onAreaButtonClicked asked for it; area loads started by setUpViews
        // or onCountrySelected leave the flag false and change nothing on screen.
        if (openAreaPageWhenLoaded) {
            openAreaPageWhenLoaded = false;
            homeView.stopLodingPopup();
            homeView.navigateToAreaPage();
        }
    }

    @Override
    public void onAreaLoadingCompleted() {
        homeView.onAreaLoadingCompleted();
    }

    @Override
    public void onCuisineLodingCompleted() {
        // Same as for areas: only a load started by onCuisineButtonClicked opens the page.
        if (openCuisinePageWhenLoaded) {
            openCuisinePageWhenLoaded = false;
            homeView.stopLodingPopup();
            homeView.navigateToCuisinePage();
        }
    }

    @Override
    public void onCountriesLoaded() {
        homeView.setSelectedCountry(GlobalDataModel.SelectedCountryId, false);
    }

    @Override
    public void onRestaurantListLoaded(boolean isAreaSplitted) {
        homeView.stopLodingPopup();
        // The view is told whether the shared restaurant array is non-null and non-empty.
        homeView.onRestaurantListLoaded(GlobalDataModel.restaurants != null && GlobalDataModel.restaurants.length > 0);
    }

    // ---- recent orders

    @Override
    public void manageDashboardOrderList() {
        // Guests get the signed-out view and no request goes out.
        if (!Customer.getInstance().isLoggedIn()) {
            homeView.setNotLoggedinView();
            return;
        }
        // opened from a push: the orders wait until the customer asks for them
        if (GlobalDataModel.DASHBOARDDATA.fromPush && GlobalDataModel.DASHBOARDDATA.disableMyOrdersFromPush) {
            // fromPush is cleared, so only the first call after a push is held back and the next
            // one requests the list.
            GlobalDataModel.DASHBOARDDATA.fromPush = false;
            homeView.setFromPushView();
            return;
        }
        homeView.setOrderListResquestSent();
        // Stays true until onOrdersListRecieved or onOrdersListErrorResponse, which is what
        // onResume checks before asking again.
        orderListRequested = true;
        homeInteractor.getOrderList();
    }

    @Override
    public void onOrdersListRecieved(DashboardOrderListRM response) {
        orderListRequested = false;
        // Caches the list and the server time in the shared dashboard data; orderListReceived then
        // keeps onResume from asking again.
        GlobalDataModel.DASHBOARDDATA.orderListReceived = true;
        GlobalDataModel.DASHBOARDDATA.serverTime = response.timestamp;
        GlobalDataModel.DASHBOARDDATA.orderInfo = response.result;
        homeView.onOrderListLoaded(response.result);
    }

    @Override
    public void onOrdersListErrorResponse() {
        // Only the pending flag is cleared and orderListReceived stays false, so the next onResume
        // asks again.
        orderListRequested = false;
        homeView.setErrorsOrdersView();
    }

    // Asks for the current status of the orders that are still on their way.
    @Override
    public void refreshOrderStatus(DashboardOrderList[] orders) {
        // A null or empty list sends no request.
        if (orders == null || orders.length == 0) {
            return;
        }
        try {
            homeInteractor.getOrderStatus(orders);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdatedStatusReceived(DashboardOrderList[] orders, String timestamp) {
        if (orders == null) {
            return;
        }
        // The old list is kept aside before the cache is replaced, because the comparison below
        // needs it. If any order is new the view gets the positions and both lists so it can
        // insert rows, otherwise just the new statuses. E.g. old ids [a, b] and new ids [c, a, b]
        // give positions [0].
        DashboardOrderList[] old = GlobalDataModel.DASHBOARDDATA.orderInfo;
        GlobalDataModel.DASHBOARDDATA.serverTime = timestamp;
        GlobalDataModel.DASHBOARDDATA.orderInfo = orders;
        int[] inserted = insertedPositions(old, orders);
        if (inserted.length > 0) {
            homeView.onOrderDataChanged(inserted, old, orders);
        } else {
            homeView.onRefreshStatusLoaded(orders);
        }
    }

    // the positions of the orders that were not in the list before
    private static int[] insertedPositions(DashboardOrderList[] old, DashboardOrderList[] orders) {
        Set<String> known = new HashSet<>();
        if (old != null) {
            for (DashboardOrderList order : old) {
                known.add(order.encryptedOrderId);
            }
        }
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < orders.length; i++) {
            if (!known.contains(orders[i].encryptedOrderId)) {
                positions.add(i);
            }
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = positions.get(i);
        }
        return result;
    }

    /**
     * The detail, rating and reason calls below only pass the request to the interactor and its
     * answer on to the view.
     */
    @Override
    public void showOrderDetails(String encryptedOrderId) {
        homeInteractor.getOrderDetails(encryptedOrderId);
    }

    @Override
    public void onOrderDetailsRecieved(OrderDetails orderDetails) {
        homeView.onOrderDetailsRecieved(orderDetails);
    }

    @Override
    public void rateOrder(String encryptedOrderId) {
        homeInteractor.rateOrder(encryptedOrderId);
    }

    @Override
    public void onRateOrderDataRecieved(RateOrderReq rateOrderReq) {
        homeView.onRateOrderDataRecieved(rateOrderReq);
    }

    @Override
    public void loadOrderReasons(String encryptedOrderId, RateOrderReq rateOrderReq, float rating) {
        homeInteractor.loadRateReasons(encryptedOrderId, rateOrderReq, rating);
    }

    @Override
    public void onRateReasonResponse(ArrayList<RateReason> vendorReasons, ArrayList<RateReason> deliveryReasons, RateOrderReq rateOrderReq, float rating) {
        homeView.onRateReasonsResponse(vendorReasons, deliveryReasons, rateOrderReq, rating);
    }

    @Override
    public void onRateReasonFail() {
        homeView.onRateReasonsFail();
    }

    // ---- reorder: the restaurant's areas, then the branch (address-code and McDonald's restaurants), then the cart

    @Override
    public void reorder(int restaurantId, String encryptedOrderId, boolean isGlrEnabled, String restaurantName) {
        // The later reorder steps read these fields rather than taking arguments, so a second
        // reorder before the first finishes replaces them.
        reorderRestaurantId = restaurantId;
        reorderOrderId = encryptedOrderId;
        reorderGlrEnabled = isGlrEnabled;
        reorderRestaurantName = restaurantName;
        homeInteractor.getReorderAreas(encryptedOrderId);
    }

    @Override
    public void onReorderAreasRecieved(DeliveryArea[] deliveryAreas) {
        // With no delivery areas the restaurant cannot deliver: the no-delivery message is shown
        // and the reorder stops.
        if (deliveryAreas == null || deliveryAreas.length == 0) {
            homeView.showCartLoadingError(homeView.getContext().getString(com.welnobex.R.string.reorder_no_delivery));
            return;
        }
        // On the map flow the area check is skipped: a customer with saved addresses picks one,
        // anyone else goes to the map, and the reorder ids go along with the redirect.
        if (GlobalDataModel.Apptimize.MapInFunnelEnabled) {
            Customer customer = Customer.getInstance();
            if (customer.isLoggedIn() && customer.hasAddresses()) {
                homeView.redirectoChooseSavedAddressScreenFromReorder(customer.getSelectedCustomerAddress(), reorderOrderId, reorderRestaurantId, reorderRestaurantName);
            } else {
                homeView.redirectoHomeMapScreenFromReorder(GlobalDataModel.SelectedAreaId > 0, "", false, reorderOrderId, reorderRestaurantId, reorderRestaurantName);
            }
            return;
        }
        // Otherwise the cart loads at once if the selected area is one of the restaurant's areas,
        // with areaChanged false.
        for (DeliveryArea area : deliveryAreas) {
            if (area.getId() == GlobalDataModel.SelectedAreaId) {
                loadReorderCart(GlobalDataModel.SelectedAreaId, false);
                return;
            }
        }
        // the restaurant does not deliver to the selected area: the customer picks one of its areas
        homeView.onRedirectToAreaSelection(deliveryAreas, true);
    }

    @Override
    public void reorderAreaSelected(int areaId) {
        // An area picked from the restaurant's list counts as a change, so the cart request sends
        // 1.
        loadReorderCart(areaId, true);
    }

    private void loadReorderCart(int areaId, boolean areaChanged) {
        // Glr restaurants need a branch before the cart: countries with either Mcd option go to
        // showGoogleMapMcd with the selected address, others to showinforMap. Branch answers
        // arrive in mcdBranchReceived and grlBranchIdReceived, which pass the branch on to
        // loadReorderCartWithGrl. Other restaurants ask for the cart directly, sending 1 when the
        // area changed and 0 when it did not.
        if (reorderGlrEnabled) {
            if (GlobalDataModel.isMcdBlockMenuEnabledCountry() || GlobalDataModel.isMcdLatLngEnabledCountry()) {
                homeView.showGoogleMapMcd(areaId, reorderRestaurantName, reorderRestaurantId, Customer.getInstance().getSelectedCustomerAddress());
            } else {
                homeView.showinforMap(areaId, reorderRestaurantId, reorderRestaurantName);
            }
        } else {
            homeInteractor.getReorderCart(reorderOrderId, areaChanged ? 1 : 0);
        }
    }

    @Override
    public void loadReorderCartWithGrl(int areaId, int branchId) {
        // Uses the saved reorderOrderId, so reorder or loadReOrderCartFromMap must have set it
        // first.
        homeInteractor.getGrlReorderCart(reorderOrderId, areaId, branchId);
    }

    @Override
    public void loadReOrderCartFromMap(int areaId, String reOrderId, int deliveryAreaBranchId) {
        // A null id keeps the one saved by reorder; a branch id above 0 asks for the branch cart,
        // otherwise the plain cart is requested with the area-changed flag 1.
        if (reOrderId != null) {
            reorderOrderId = reOrderId;
        }
        if (deliveryAreaBranchId > 0) {
            homeInteractor.getGrlReorderCart(reorderOrderId, areaId, deliveryAreaBranchId);
        } else {
            homeInteractor.getReorderCart(reorderOrderId, 1);
        }
    }

    @Override
    public void getMcdBranchIdFromBlock(McdBranchRequest mcdBranchRequest) {
        homeInteractor.getBranchIdFromBlock(mcdBranchRequest);
    }

    @Override
    public void mcdBranchReceived(int areaId, McdStoresResponse branch) {
        loadReorderCartWithGrl(areaId, branch.branchId);
    }

    @Override
    public void mcdBranchFailed() {
        // Both branch failures stop the popup and show the same server error.
        homeView.stopLodingPopup();
        homeView.mcdServerError();
    }

    @Override
    public void grlBranchIdReceived(int areaId, int branchId) {
        loadReorderCartWithGrl(areaId, branchId);
    }

    @Override
    public void grlBranchIdfailed() {
        homeView.stopLodingPopup();
        homeView.mcdServerError();
    }

    @Override
    public void onReorderItemRecieved(ReorderRM.Result reorderCart) {
        // An answer with no restaurant or no items counts as a failure: the server's errorMessage
        // is shown when there is one, otherwise the generic server error string.
        if (reorderCart == null || reorderCart.restaurant == null || reorderCart.items == null || reorderCart.items.length == 0) {
            homeView.showCartLoadingError(reorderCart != null && !WelnobexUtils.isNullOrEmpty(reorderCart.errorMessage)
                    ? reorderCart.errorMessage : homeView.getContext().getString(com.welnobex.R.string.server_error_msg));
            return;
        }
        Cart cart = Cart.getInstance();
        // A cart holding another restaurant's items is not replaced silently: the answer waits in
        // pendingReorderCart until the customer confirms. An empty cart, or one from the same
        // restaurant, is filled at once and its items replaced.
        if (cart.hasItems() && cart.getRestaurant() != null && cart.getRestaurant().id != reorderCart.restaurant.id) {
            pendingReorderCart = reorderCart;
            homeView.showCartClearAlert();
            return;
        }
        fillCart(reorderCart);
    }

    @Override
    public void proceedReorderClearingCart() {
        // The cart is cleared even when nothing is pending; fillCart then clears it once more
        // before adding.
        Cart.getInstance().clearCart(homeView.getContext());
        if (pendingReorderCart != null) {
            fillCart(pendingReorderCart);
            pendingReorderCart = null;
        }
    }

    /**
     * Replaces the cart's content: clears it, adds each item under the answer's restaurant, ties
     * the cart to the currently selected area, and makes that restaurant the selected one before
     * the view refreshes the cart count and opens the restaurant.
     */
    private void fillCart(ReorderRM.Result reorderCart) {
        Cart cart = Cart.getInstance();
        cart.clearCart(homeView.getContext());
        for (CartMenuItem item : reorderCart.items) {
            cart.addItem(reorderCart.restaurant, item);
        }
        cart.updateCartAreaInfo(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);
        GlobalDataModel.SELECTED.restaurant = reorderCart.restaurant;
        homeView.refreshCartCount();
        homeView.onReorderCartRecieved(reorderCart.restaurant);
    }

    // ---- locating the customer

    @Override
    public void locationRecieved(Location location) {
        // The coordinates are kept as strings for later API calls before the reverse lookup; its
        // answer arrives in gpsToAddressResult.
        GlobalDataModel.LATLONGFORAPI.latitude = String.valueOf(location.getLatitude());
        GlobalDataModel.LATLONGFORAPI.longitude = String.valueOf(location.getLongitude());
        homeInteractor.gpsToAddress(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void gpsToAddressResult(String message, Address address, Area area, City city) {
        // The short callback is sent only when an area was found; the full one always, with area
        // possibly null.
        if (area != null) {
            homeView.gpsToAddressResult(message, address, area);
        }
        homeView.gpsToAddressResultRecieved(message, address, area, city);
    }

    @Override
    public void listenCurrentLocationFromBegining() {
        homeView.setCurrentLocationFromBeginning();
    }

    @Override
    public void LocationBasedAddressSelection(LatLng latLng) {
        homeView.fetchingLocationLoading();
        homeInteractor.fetchAddressBasedOnLatLng(latLng);
    }

    @Override
    public void trackAddressSnappingWithoutGps() {
        // Logs a snapping event tagged without_gps with empty detail fields.
        AppTracker.onSnappingGpsInfo(homeView.getContext(), "without_gps", "", "", "");
    }

    // The customer's location at start picks the area, unless it lies in another country.
    @Override
    public void onGeoAddressReceieved(GeoAddressRequest.Result result, LatLng latLng) {
        // A countryId of 0 or below counts as unknown and does not stop the flow; only a different
        // known country does. E.g. selected 1 and result 2 goes to outSideCountry(2), while result
        // 0 with an area picks that area.
        if (result.countryId > 0 && result.countryId != GlobalDataModel.SelectedCountryId) {
            homeView.resetCurrentLocationObserver();
            homeView.outSideCountry(result.countryId);
            return;
        }
        // An answer with no area is handled the same way as a failed lookup.
        if (result.area == null) {
            onReverseGeoAddressError();
            return;
        }
        // Area, city and coordinates are replaced together; the city name is looked up from the
        // area's city id, and the coordinates saved are the passed point.
        GlobalDataModel.SelectedAreaId = result.area.id;
        GlobalDataModel.SelectedAreaName = result.area.areaName;
        GlobalDataModel.SelectedCityId = result.area.cityId;
        GlobalDataModel.SelectedCityName = WelnobexUtils.getCityName(result.area.cityId);
        GlobalDataModel.LATLONGFORAPI.latitude = String.valueOf(latLng.latitude);
        GlobalDataModel.LATLONGFORAPI.longitude = String.valueOf(latLng.longitude);
        homeView.resetCurrentLocationObserver();
        homeView.reInitiaitveHomeView();
        homeView.setAreaName(result.area.areaName, true);
        homeView.setAreaNameforMessage(result.area.areaName);
    }

    @Override
    public void onReverseGeoAddressError() {
        // Stops listening for the location and clears the address label; the selection stays as it
        // was.
        homeView.resetCurrentLocationObserver();
        homeView.resetAddressName();
    }

    @Override
    public void onResBasedDeliverAddressLoaded(Address[] addresses) {
    }

    @Override
    public void onResCompleted() {
        homeView.stopLodingPopup();
    }

    @Override
    public void onResponseError() {
        homeView.stopLodingPopup();
    }

    // ---- errors

    @Override
    public void onServerError(VolleyError error) {
        // Each error callback passes straight to the view's matching method.
        homeView.onServerError(error);
    }

    @Override
    public void onNetworkError() {
        homeView.onNetworkError();
    }

    @Override
    public void onAuthFailure() {
        homeView.onAuthError();
    }

    @Override
    public void onDataError() {
        homeView.onDataError();
    }
}
