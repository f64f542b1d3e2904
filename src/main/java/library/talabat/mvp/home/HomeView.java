/*
 * Declares the screen side of the home presenter: setters for labels and visibility, control of
 * the loading popup, moves to pages and maps, and callbacks that carry order lists, rating data,
 * reorder steps and location lookups. getContext gives the context the presenter uses for
 * preferences and strings, so it has to work for as long as the presenter is in use.
 */
package library.talabat.mvp.home;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

import java.util.ArrayList;

import JsonModels.Response.rateOrders.RateReason;
import buisnessmodels.FilterEngine;
import datamodels.Address;
import datamodels.Area;
import datamodels.City;
import datamodels.DashboardOrderList;
import datamodels.DeliveryArea;
import datamodels.OrderDetails;
import datamodels.RateOrderReq;
import datamodels.Restaurant;

// What the home presenter shows and opens on the home screen.
public interface HomeView extends Welnobex {
    Context getContext();

    void startLodingPopup();

    void stopLodingPopup();

    void refreshCartCount();

    /**
     * HomePresenter always passes false for isControllerCityVisible.
     */
    void setSelectedCountry(int countryId, boolean isControllerCityVisible);

    void controlCityVisibility(boolean visible);

    void setCityName(String cityName);

    /**
     * isCurrentLocation is true when the label is an address profile name or comes from a location
     * lookup.
     */
    void setAreaName(String areaName, boolean isCurrentLocation);

    void setAreaNameforMessage(String areaNameforMessage);

    void setCusineName(String cuisineName);

    void setCustomerName(String customerName);

    void setLoginVisibility(boolean visible);

    void setPreviousOrderVisibility(boolean visible);

    void onCustomerInfoRecieved();

    void navigateToAreaPage();

    void navigateToCuisinePage();

    void onAreaLoadingCompleted();

    /**
     * HomePresenter sends 2 when a search is started with no area selected.
     */
    void onValidationError(int errorCode);

    void showSelectAreaWarning();

    void trackFindResBtnType();

    void onFindRestaurantsClicked();

    FilterEngine getFilter();

    /**
     * hasItems is true only for a non-null, non-empty restaurant array.
     */
    void onRestaurantListLoaded(boolean hasItems);

    void reloadViewForLocaleChange();

    void showShowCaseView(int level);

    // recent orders
    void setNotLoggedinView();

    void setOrderListResquestSent();

    void setErrorsOrdersView();

    void setFromPushView();

    void showLoading();

    void hideLoading();

    void onOrderListLoaded(DashboardOrderList[] orderLists);

    void onRefreshStatusLoaded(DashboardOrderList[] orderLists);

    /**
     * insertedPosition holds the indexes in orderList whose encrypted ids were not in
     * oldOrderList.
     */
    void onOrderDataChanged(int[] insertedPosition, DashboardOrderList[] oldOrderList, DashboardOrderList[] orderList);

    void onOrderDetailsRecieved(OrderDetails orderDetails);

    // rating
    void onRateOrderDataRecieved(RateOrderReq rateOrderReq);

    void onRateReasonsResponse(ArrayList<RateReason> reasonsList, ArrayList<RateReason> driverReason, RateOrderReq rateOrderReq, float rate);

    void onRateReasonsFail();

    // reorder
    void onRedirectToAreaSelection(DeliveryArea[] restaurantDeliveryAreas, boolean isFromHome);

    void showinforMap(int selectedAreaId, int restaurantId, String restaurantName);

    void showGoogleMapMcd(int areaId, String restaurantName, int restaurantId, Address address);

    void getBranchIdForReOrderCart(int deliveryAreaBranchId, int branchMenuId, Address address);

    void mcdServerError();

    /**
     * The reorder ids come along so that the chosen address can lead back to the cart request.
     */
    void redirectoChooseSavedAddressScreenFromReorder(Address address, String reOrderId, int resId, String resName);

    void redirectoHomeMapScreenFromReorder(boolean ignoreToGetCenterOfArea, String getAddress, Boolean isIgnoreSavedLoc, String reOrderId, int resId, String resName);

    void showCartClearAlert();

    void showCartLoadingError(String errorMessage);

    /**
     * Called after the cart has been refilled with the reordered items.
     */
    void onReorderCartRecieved(Restaurant restaurant);

    // location
    void gpsToAddressResult(String errorMessage, Address address, Area area);

    void gpsToAddressResultRecieved(String errorMessage, Address address, Area area, City city);

    void redirectoChooseSavedAddressScreen(Address address);

    void redirectoHomeMapScreen(boolean ignoreToGetCenterOfArea, String getAddress);

    void setCurrentLocationFromBeginning();

    void fetchingLocationLoading();

    void reInitiaitveHomeView();

    void resetCurrentLocationObserver();

    void outSideCountry(int outSideCountry);

    void resetAddressName();
}
