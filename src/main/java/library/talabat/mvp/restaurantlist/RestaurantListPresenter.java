/*
 * Holds the restaurant being opened in selectedRestaurant across calls. mcdMapDecisionMakerHandler
 * and setSelectedRestaurant store it, the branch callbacks write its branchId and re-enter
 * setSelectedRestaurant, and userContinuing reads it to choose the menu call. So
 * getBranchIdFromGrl, userContinuing and the branch callbacks need a restaurant selected first.
 * Interactor answers come back through the listener callbacks and go on to the view.
 */
package library.talabat.mvp.restaurantlist;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.welnobex.homemaphelper.HomeMapUtils;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import JsonModels.Response.InforMapAddressResponse;
import JsonModels.Response.McdStoresResponse;
import buisnessmodels.Customer;
import datamodels.Address;
import datamodels.Restaurant;
import library.talabat.mvp.homemap.HomeMapTemp;
import library.welnobex.mvp.restaurantlistrefactor.IRestaurantsListInteractorRefactor;
import library.welnobex.mvp.restaurantlistrefactor.RestaurantListListenerRefactor;
import library.welnobex.mvp.restaurantlistrefactor.RestaurantsListInteractorRefactor;

/**
 * Loads the area's list for the list screen, and opens a restaurant picked in a list. A chain that
 * serves from the branch nearest the customer (isGlrEnabled) first gets its branch, from the
 * customer's address or from the map. A busy or closed restaurant asks the customer before going on.
 * Then the menu and the details are loaded together.
 */
public class RestaurantListPresenter implements IRestaurantListPresenter, RestaurantListListenerRefactor {
    /**
     * Codes for showAlert: statusType 1 gives RESTAURANT_CLOSED, and any other non-zero statusType
     * gives RESTAURANT_BUSY.
     */
    public static final int RESTAURANT_CLOSED = 800;
    public static final int RESTAURANT_BUSY = 801;

    private RestaurantListView view;
    private final IRestaurantsListInteractorRefactor interactor;
    /**
     * The branch and menu steps read this restaurant, so one of the two selecting methods must run
     * before them.
     */
    private Restaurant selectedRestaurant;

    public RestaurantListPresenter(RestaurantListView view) {
        this.view = view;
        interactor = new RestaurantsListInteractorRefactor(this);
    }

    @Override
    public void mcdMapDecisionMakerHandler(Restaurant restaurant) {
        selectedRestaurant = restaurant;
        Address address = Customer.getInstance().getSelectedCustomerAddress();
        // Countries where the McDonald's branch comes from the block or the location take this
        // path; if both flags are on, the block rule decides.
        if (GlobalDataModel.isMcdBlockMenuEnabledCountry() || GlobalDataModel.isMcdLatLngEnabledCountry()) {
            // The address gives the branch when it has a non-empty block in a block-menu country,
            // or otherwise a positive latitude and longitude. For example, no address or an empty
            // block opens the map instead.
            boolean addressGivesBranch = address != null && (GlobalDataModel.isMcdBlockMenuEnabledCountry()
                    ? !WelnobexUtils.isNullOrEmpty(address.block) : address.lattitude > 0 && address.longitude > 0);
            if (addressGivesBranch) {
                view.showMenuWithMcdStores(restaurant, GlobalDataModel.SelectedAreaId, address);
            } else {
                view.showMcdGoogleMap(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName, address, restaurant.id);
            }
        } else if (address != null && !WelnobexUtils.isNullOrEmpty(address.grl)) {
            view.showMenuWithGlrID(address.grl, restaurant, GlobalDataModel.SelectedAreaId);
        } else {
            view.showInforMap(GlobalDataModel.SelectedAreaId, restaurant.name);
        }
    }

    // The area's list with its swimlanes, collections, filters and cuisines, around the customer's point:
    // the signed-in customer's address, else the point picked on the home map, else the area's centre.
    @Override
    public void getRestaurantsAndRecommendation() {
        // A guest's selected address is not used.
        Address address = Customer.getInstance().isLoggedIn() ? Customer.getInstance().getSelectedCustomerAddress() : null;
        // A latitude of 0 counts as no location. For example, a signed-in address at latitude 0
        // falls to the saved home-map point, then to the area's centre.
        LatLng point = address != null && address.lattitude != 0 ? new LatLng(address.lattitude, address.longitude)
                : HomeMapTemp.getHomeMapSavedLatLng() != null ? HomeMapTemp.getHomeMapSavedLatLng()
                : HomeMapUtils.INSTANCE.areaCenterLatLg(GlobalDataModel.SelectedAreaId);
        interactor.getRestaurantsAndRecommendation(GlobalDataModel.shouldUsePlygonApi, GlobalDataModel.SelectedAreaId,
                GlobalDataModel.SelectedCityId, GlobalDataModel.SelectedCountryId,
                point != null ? String.valueOf(point.latitude) : "", point != null ? String.valueOf(point.longitude) : "");
    }

    @Override
    public void setSelectedRestaurant(Context context, Restaurant restaurant) {
        selectedRestaurant = restaurant;
        GlobalDataModel.SELECTED.restaurant = restaurant;
        // statusType 0 (open) goes straight on. 1 (closed) or any other value (busy) waits for the
        // customer's answer to the alert. The choice is published to GlobalDataModel.SELECTED
        // first in every case.
        if (restaurant.statusType == 0) {
            userContinuing();
        } else {
            view.showAlert(restaurant.statusType == 1 ? RESTAURANT_CLOSED : RESTAURANT_BUSY, restaurant.name, restaurant.isWelnobexGo);
        }
    }

    @Override
    public void getBranchIdFromGrl(InforMapRequest inforMapRequest) {
        // The restaurant id always comes from the selected restaurant, replacing any id the caller
        // set.
        inforMapRequest.restaurantId = selectedRestaurant.id;
        view.startLoadingPopup();
        interactor.getBranchIdFromGrl(inforMapRequest);
    }

    @Override
    public void getMcdBranchIdFromBlockorLatLng(McdBranchRequest mcdBranchRequest) {
        interactor.getBranchIdFromBlockorLatLang(mcdBranchRequest);
    }

    // The customer goes on to the restaurant (open, or busy or closed and accepted).
    @Override
    public void userContinuing() {
        view.startLoadingPopup();
        // shopType 1 loads the grocery menu, answered through onGroceryMenuLoadingCompleted; any
        // other type is answered through onMenuLoadingCompleted.
        if (selectedRestaurant.shopType == 1) {
            interactor.getGroceryMenu(selectedRestaurant);
        } else {
            interactor.getRestaurantMenu(selectedRestaurant);
        }
    }

    @Override
    public void grlBranchIdReceived(InforMapAddressResponse result) {
        // A null result or a branch id of 0 or less falls back to the address map. A good id
        // re-enters setSelectedRestaurant, so the busy or closed check runs with the branch set.
        if (result != null && result.welnobexResBranchId > 0) {
            selectedRestaurant.branchId = result.welnobexResBranchId;
            setSelectedRestaurant(null, selectedRestaurant);
        } else {
            grlBranchIdFailed();
        }
    }

    // The address code gave no branch: the customer picks the address on the map.
    @Override
    public void grlBranchIdFailed() {
        view.showInforMap(GlobalDataModel.SelectedAreaId, selectedRestaurant.name);
    }

    @Override
    public void mcdBranchReceived(McdStoresResponse result) {
        // As in the address-code case, but a branch id of 0 or less ends in the server error
        // instead of a map.
        if (result.branchId > 0) {
            selectedRestaurant.branchId = result.branchId;
            setSelectedRestaurant(null, selectedRestaurant);
        } else {
            mcdBranchFailed();
        }
    }

    @Override
    public void mcdBranchFailed() {
        view.onServerError();
    }

    @Override
    public void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel) {
        view.onMenuLoadingCompleted(menuItemsResponseModel);
    }

    @Override
    public void onGroceryMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel) {
        view.onGroceryMenuLoaded(menuItemsResponseModel);
    }

    @Override
    public void onServerError() {
        view.onServerError();
    }

    @Override
    public void onServerError(VolleyError volleyError) {
        // Both server error forms show the same error; the Volley details are not passed on.
        view.onServerError();
    }

    @Override
    public void onNetworkError() {
        view.onNetworkError();
    }

    @Override
    public void onDataError() {
        view.onDataError();
    }

    @Override
    public void onRestaurantListLoaded(boolean isAreaSplitted, PolygonEvents polygonEvents) {
        // The split-area flag and the polygon events are not used here; the screen is only told
        // that the list is ready.
        if (view != null) {
            view.showRestaurantList();
        }
    }

    /**
     * Refreshed and recommendation lists need no step from this presenter.
     */
    @Override
    public void onRefreshRestaurantListLoaded() {
    }

    @Override
    public void onRecommendationListLoaded() {
    }

    @Override
    public void onDestroy() {
        interactor.unregister();
        view = null;
    }
}
